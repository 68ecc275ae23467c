// Part of the stub server (see StubServer): what each action of the protocol does to the data.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsChangePasswordRequest;
import com.ralledor.protocol.CsChangePasswordResponse;
import com.ralledor.protocol.CsGetHomeOverviewResponse;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsMandatoryRequest;
import com.ralledor.protocol.CsMerchantLoginRequest;
import com.ralledor.protocol.CsMerchantLoginResponse;
import com.ralledor.protocol.CsMerchantLogoutResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsStartupResponse;
import com.ralledor.protocol.CsUpdateClientIdRequest;
import com.ralledor.protocol.CsUpdateClientIdResponse;
import com.ralledor.protocol.CsUpdateMerchantStatusRequest;
import com.ralledor.protocol.CsUpdateMerchantStatusResponse;
import com.ralledor.protocol.csBean.CsMerchant;
import com.ralledor.protocol.csBean.CsWmOrder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class Actions {
    private final Store store;

    /** The actions of one part of the app: null for an action that isn't its own. */
    interface Area {
        AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body);
    }

    private final Area[] areas;

    Actions(Store store) {
        this.store = store;
        areas = new Area[]{new ProductActions(store), new OrderActions(store), new PromotionActions(store), new PaymentActions(store), new ShopActions(store), new TableActions(store), new ServiceActions(store), new DineInActions(store)};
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
                break;
        }
        synchronized (store) {
            Store.Shop shop = shop(mandatory);
            switch (request.getAction()) {
                case MerchantLogout:
                    shop.clientId = null;
                    return ok(new CsMerchantLogoutResponse());
                case UpdateClientId:
                    shop.clientId = parse(body, CsUpdateClientIdRequest.class).getClientId();
                    return ok(new CsUpdateClientIdResponse());
                case ChangePassword:
                    return changePassword(shop, parse(body, CsChangePasswordRequest.class));
                case GetHomeOverview:
                    return homeOverview(shop);
                case GetMerchant:
                    CsGetMerchantResponse merchant = new CsGetMerchantResponse();
                    merchant.setCsMerchant(shop.merchant);
                    return ok(merchant);
                case UpdateMerchantStatus:
                    return updateStatus(shop, parse(body, CsUpdateMerchantStatusRequest.class));
                default:
                    break;
            }
            for (Area area : areas) {
                AbstractActionResponse response = area.handle(shop, request.getAction(), body);
                if (response != null) {
                    return response;
                }
            }
            throw new StubServer.ProtocolException("不支持的请求: " + request.getAction());
        }
    }

    private Store.Shop shop(CsMandatoryRequest mandatory) {
        Store.Shop shop = mandatory == null ? null : store.shopById(mandatory.getMerchantId());
        if (shop == null) {
            throw new StubServer.ProtocolException("请先登录");
        }
        return shop;
    }

    static <T> T parse(String body, Class<T> type) {
        T request = StubServer.GSON.fromJson(body, type);
        if (request == null) {
            throw new StubServer.ProtocolException("请求内容为空");
        }
        return request;
    }

    static <T extends AbstractActionResponse> T ok(T response) {
        response.setResponseCode(0);
        return response;
    }

    static <T extends AbstractActionResponse> T refuse(T response, int code, String message) {
        response.setResponseCode(code);
        response.setResponseMessage(message);
        return response;
    }

    /** The page of the list that the request asks for; hasMore tells whether more follow it. */
    static <T> List<T> page(List<T> all, Integer startIndex, Integer pageSize, boolean[] hasMore) {
        int from = Math.min(startIndex == null ? 0 : Math.max(0, startIndex), all.size());
        int to = pageSize == null ? all.size() : Math.min(all.size(), from + pageSize);
        hasMore[0] = to < all.size();
        return new ArrayList<>(all.subList(from, to));
    }

    private CsStartupResponse startup(CsMandatoryRequest mandatory) {
        CsStartupResponse response = new CsStartupResponse();
        synchronized (store) {
            response.setServicePhone(store.servicePhone);
            response.setDeliverTypeList(store.deliverTypes);
            response.setCsAppUpdateInfo(store.appUpdateInfo);
            Store.Shop shop = mandatory == null ? null : store.shopById(mandatory.getMerchantId());
            if (shop != null) {
                response.setCsMerchant(shop.merchant);
            }
        }
        return ok(response);
    }

    private CsMerchantLoginResponse login(CsMerchantLoginRequest request) {
        CsMerchantLoginResponse response = new CsMerchantLoginResponse();
        Store.Shop shop = store.shopByLoginName(request.getLoginName());
        if (shop == null || !shop.password.equals(request.getPassword())) {
            return refuse(response, 1, "用户名或密码错误");
        }
        response.setCsMerchant(shop.merchant);
        return ok(response);
    }

    private CsChangePasswordResponse changePassword(Store.Shop shop, CsChangePasswordRequest request) {
        CsChangePasswordResponse response = new CsChangePasswordResponse();
        if (!shop.password.equals(request.getOldPassword())) {
            return refuse(response, 1, "原密码错误");
        }
        if (request.getNewPassword() == null || request.getNewPassword().isEmpty()) {
            return refuse(response, 2, "新密码不能为空");
        }
        shop.password = request.getNewPassword();
        response.setResponseMessage("密码已修改");
        return ok(response);
    }

    /** Today's orders waiting and done, and the income of those done: what the customers paid. */
    private CsGetHomeOverviewResponse homeOverview(Store.Shop shop) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long waiting = 0;
        long done = 0;
        int income = 0;
        for (CsWmOrder order : shop.orders) {
            if (order.getCreateTime() < midnight.getTimeInMillis()) {
                continue;
            }
            if (order.getStatus() == 1) {
                waiting++;
            } else if (order.getStatus() == 4) {
                done++;
                income += paid(order);
            }
        }
        CsGetHomeOverviewResponse response = new CsGetHomeOverviewResponse();
        response.setTodayWaitAcceptOrderCount(waiting);
        response.setTodayDoneOrderCount(done);
        response.setTodayIncome(income);
        response.setNoticeList(shop.notices);
        response.setChannelList(store.channels);
        return ok(response);
    }

    static int paid(CsWmOrder order) {
        return value(order.getGoodsMoney()) + value(order.getUserDeliveryMoney())
                - value(order.getActivityMoney()) - value(order.getCouponMoney());
    }

    static int value(Integer money) {
        return money == null ? 0 : money;
    }

    private CsUpdateMerchantStatusResponse updateStatus(Store.Shop shop, CsUpdateMerchantStatusRequest request) {
        CsUpdateMerchantStatusResponse response = new CsUpdateMerchantStatusResponse();
        CsMerchant merchant = shop.merchant;
        switch (request.getOperation()) {
            case OpenMerchant:
            case CloseMerchant:
                // Only a shop in service (1 open, 2 closed) may change between open and closed.
                if (merchant.getStatus() != 1 && merchant.getStatus() != 2) {
                    refuse(response, 1, "当前状态无法操作，请联系客服");
                    break;
                }
                merchant.setStatus((byte) (request.getOperation() == CsUpdateMerchantStatusRequest.Operation.OpenMerchant ? 1 : 2));
                ok(response);
                break;
            case OpenAutoAcceptOrder:
                merchant.setAutoAcceptOrder((byte) 1);
                ok(response).setResponseMessage("已开启自动接单");
                break;
            case CloseAutoAcceptOrder:
                merchant.setAutoAcceptOrder((byte) 0);
                ok(response).setResponseMessage("已关闭自动接单");
                break;
        }
        response.setCsMerchant(merchant);
        return response;
    }

}
