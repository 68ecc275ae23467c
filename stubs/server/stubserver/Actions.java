// Part of the stub server (see StubServer): what each action of the protocol does to the data.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsChangePasswordRequest;
import com.ralledor.protocol.CsChangePasswordResponse;
import com.ralledor.protocol.CsGetActivityListRequest;
import com.ralledor.protocol.CsGetActivityListResponse;
import com.ralledor.protocol.CsGetCategoryListRequest;
import com.ralledor.protocol.CsGetBillListRequest;
import com.ralledor.protocol.CsGetBillListResponse;
import com.ralledor.protocol.CsGetCategoryListResponse;
import com.ralledor.protocol.CsGetCouponListRequest;
import com.ralledor.protocol.CsGetCouponListResponse;
import com.ralledor.protocol.CsGetHomeOverviewResponse;
import com.ralledor.protocol.CsGetMerchantMoneyLogListRequest;
import com.ralledor.protocol.CsGetMerchantMoneyLogListResponse;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsGetOrderListRequest;
import com.ralledor.protocol.CsGetOrderListResponse;
import com.ralledor.protocol.CsGetProductListRequest;
import com.ralledor.protocol.CsGetProductListResponse;
import com.ralledor.protocol.CsGetRechargeItemListResponse;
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
import com.ralledor.protocol.csBean.CsActivity;
import com.ralledor.protocol.csBean.CsBill;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsCoupon;
import com.ralledor.protocol.csBean.CsMerchant;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;
import com.ralledor.protocol.csBean.CsProduct;
import com.ralledor.protocol.csBean.CsWmOrder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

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
                case GetCategoryList:
                    return categoryList(shop, parse(body, CsGetCategoryListRequest.class));
                case GetProductList:
                    return productList(shop, parse(body, CsGetProductListRequest.class));
                case GetOrderList:
                    return orderList(shop, parse(body, CsGetOrderListRequest.class));
                case GetActivityList:
                    return activityList(shop, parse(body, CsGetActivityListRequest.class));
                case GetCouponList:
                    return couponList(shop, parse(body, CsGetCouponListRequest.class));
                case GetBillList:
                    return billList(shop, parse(body, CsGetBillListRequest.class));
                case GetMerchantMoneyLogList:
                    return moneyLogList(shop, parse(body, CsGetMerchantMoneyLogListRequest.class));
                case GetRechargeItemList:
                    CsGetRechargeItemListResponse items = new CsGetRechargeItemListResponse();
                    items.setRechargeItemList(store.rechargeItems);
                    return ok(items);
                case GetMerchantMoney:
                    CsGetMerchantMoneyResponse money = new CsGetMerchantMoneyResponse();
                    money.setMoney(shop.money);
                    return ok(money);
                default:
                    throw new StubServer.ProtocolException("不支持的请求: " + request.getAction());
            }
        }
    }

    private Store.Shop shop(CsMandatoryRequest mandatory) {
        Store.Shop shop = mandatory == null ? null : store.shopById(mandatory.getMerchantId());
        if (shop == null) {
            throw new StubServer.ProtocolException("请先登录");
        }
        return shop;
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
                ok(response);
                break;
            case CloseAutoAcceptOrder:
                merchant.setAutoAcceptOrder((byte) 0);
                ok(response);
                break;
        }
        response.setCsMerchant(merchant);
        return response;
    }

    private CsGetCategoryListResponse categoryList(Store.Shop shop, CsGetCategoryListRequest request) {
        List<CsCategory> categories = new ArrayList<>();
        for (CsCategory category : shop.categories) {
            if (request.getStatuses() == null || request.getStatuses().contains(category.getStatus())) {
                categories.add(category);
            }
        }
        categories.sort(Comparator.comparing(CsCategory::getPriority));
        CsGetCategoryListResponse response = new CsGetCategoryListResponse();
        response.setCategories(categories);
        return ok(response);
    }

    private CsGetProductListResponse productList(Store.Shop shop, CsGetProductListRequest request) {
        List<CsProduct> products = new ArrayList<>();
        for (CsProduct product : shop.products) {
            if (product.getCategoryId().equals(request.getCategoryId())
                    && (request.getStatuses() == null || request.getStatuses().contains(product.getStatus()))) {
                products.add(product);
            }
        }
        CsGetProductListResponse response = new CsGetProductListResponse();
        response.setCsProducts(products);
        return ok(response);
    }

    /** Orders of one status, newest first; status 5 is cancelled. */
    private CsGetOrderListResponse orderList(Store.Shop shop, CsGetOrderListRequest request) {
        byte status = (byte) (request.getRequestStatus().ordinal() + 1);
        List<CsWmOrder> orders = new ArrayList<>();
        for (CsWmOrder order : shop.orders) {
            if (order.getStatus() == status) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing(CsWmOrder::getCreateTime).reversed());
        boolean[] hasMore = new boolean[1];
        CsGetOrderListResponse response = new CsGetOrderListResponse();
        response.setCsWmOrders(page(orders, request.getStartIndex(), request.getPageSize(), hasMore));
        response.setHasMore(hasMore[0]);
        return ok(response);
    }

    /** Activities by their dates against the server's clock: not started, ongoing or finished. */
    private CsGetActivityListResponse activityList(Store.Shop shop, CsGetActivityListRequest request) {
        long now = System.currentTimeMillis();
        List<CsActivity> activities = new ArrayList<>();
        for (CsActivity activity : shop.activities) {
            CsGetActivityListRequest.RequestStatus status = activity.getStartTime() > now
                    ? CsGetActivityListRequest.RequestStatus.WAITING_START
                    : activity.getEndTime() < now ? CsGetActivityListRequest.RequestStatus.FINISHED
                    : CsGetActivityListRequest.RequestStatus.ON_GOING;
            if (status == request.getStatus()) {
                activities.add(activity);
            }
        }
        boolean[] hasMore = new boolean[1];
        CsGetActivityListResponse response = new CsGetActivityListResponse();
        response.setCsActivities(page(activities, request.getStartIndex(), request.getPageSize(), hasMore));
        response.setHasMore(hasMore[0]);
        return ok(response);
    }

    /** Coupons by their dates against the server's clock, like activities. */
    private CsGetCouponListResponse couponList(Store.Shop shop, CsGetCouponListRequest request) {
        long now = System.currentTimeMillis();
        List<CsCoupon> coupons = new ArrayList<>();
        for (CsCoupon coupon : shop.coupons) {
            CsGetCouponListRequest.RequestStatus status = coupon.getStartTime() > now
                    ? CsGetCouponListRequest.RequestStatus.WAITING_START
                    : coupon.getEndTime() < now ? CsGetCouponListRequest.RequestStatus.FINISHED
                    : CsGetCouponListRequest.RequestStatus.ON_GOING;
            if (status == request.getStatus()) {
                coupons.add(coupon);
            }
        }
        boolean[] hasMore = new boolean[1];
        CsGetCouponListResponse response = new CsGetCouponListResponse();
        response.setCsCoupons(page(coupons, request.getStartIndex(), request.getPageSize(), hasMore));
        response.setHasMore(hasMore[0]);
        return ok(response);
    }

    /** Bills waiting to be paid, or the paid ones (history), newest first. */
    private CsGetBillListResponse billList(Store.Shop shop, CsGetBillListRequest request) {
        boolean history = request.getRequestStatus() == CsGetBillListRequest.RequestStatus.HISTORY;
        List<CsBill> bills = new ArrayList<>();
        for (Store.Bill bill : shop.bills) {
            if (bill.paid == history) {
                bills.add(0, bill.bill);
            }
        }
        boolean[] hasMore = new boolean[1];
        CsGetBillListResponse response = new CsGetBillListResponse();
        response.setBillList(page(bills, request.getStartIndex(), request.getPageSize(), hasMore));
        response.setHasMore(hasMore[0]);
        return ok(response);
    }

    /** The changes of the shop's balance, newest first. */
    private CsGetMerchantMoneyLogListResponse moneyLogList(Store.Shop shop, CsGetMerchantMoneyLogListRequest request) {
        List<CsMerchantMoneyUpdateLog> logs = new ArrayList<>(shop.moneyLogs);
        logs.sort(Comparator.comparing(CsMerchantMoneyUpdateLog::getCreateTime).reversed());
        boolean[] hasMore = new boolean[1];
        CsGetMerchantMoneyLogListResponse response = new CsGetMerchantMoneyLogListResponse();
        response.setCsMerchantMoneyUpdateLogs(page(logs, request.getStartIndex(), request.getPageSize(), hasMore));
        response.setHasMore(hasMore[0]);
        return ok(response);
    }
}
