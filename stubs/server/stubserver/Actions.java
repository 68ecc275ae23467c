// Part of the stub server (see StubServer): what each action of the protocol does to the data.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsMandatoryRequest;
import com.ralledor.protocol.CsMerchantLoginRequest;
import com.ralledor.protocol.CsMerchantLoginResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsStartupResponse;

class Actions {
    private final Store store;

    Actions(Store store) {
        this.store = store;
    }

    AbstractActionResponse handle(CsRequest request) {
        CsMandatoryRequest mandatory = request.getMandatoryRequest();
        String body = request.getRequest();
        switch (request.getAction()) {
            case Startup:
                return startup(mandatory);
            case MerchantLogin:
                return login(parse(body, CsMerchantLoginRequest.class));
            default:
                throw new StubServer.ProtocolException("不支持的请求: " + request.getAction());
        }
    }

    private static <T> T parse(String body, Class<T> type) {
        T request = StubServer.GSON.fromJson(body, type);
        if (request == null) {
            throw new StubServer.ProtocolException("请求内容为空");
        }
        return request;
    }

    private static <T extends AbstractActionResponse> T ok(T response) {
        response.setResponseCode(0);
        return response;
    }

    private static <T extends AbstractActionResponse> T refuse(T response, int code, String message) {
        response.setResponseCode(code);
        response.setResponseMessage(message);
        return response;
    }

    private CsStartupResponse startup(CsMandatoryRequest mandatory) {
        CsStartupResponse response = new CsStartupResponse();
        synchronized (store) {
            response.setServicePhone(store.servicePhone);
            response.setDeliverTypeList(store.deliverTypes);
            response.setCsAppUpdateInfo(store.appUpdateInfo);
            Store.Account account = mandatory == null ? null : store.accountById(mandatory.getMerchantId());
            if (account != null) {
                response.setCsMerchant(account.merchant);
            }
        }
        return ok(response);
    }

    private CsMerchantLoginResponse login(CsMerchantLoginRequest request) {
        CsMerchantLoginResponse response = new CsMerchantLoginResponse();
        Store.Account account = store.accountByLoginName(request.getLoginName());
        if (account == null || !account.password.equals(request.getPassword())) {
            return refuse(response, 1, "用户名或密码错误");
        }
        response.setCsMerchant(account.merchant);
        return ok(response);
    }
}
