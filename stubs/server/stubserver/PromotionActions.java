// Part of the stub server (see StubServer): the actions of activities and coupons.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetActivityListRequest;
import com.ralledor.protocol.CsGetActivityListResponse;
import com.ralledor.protocol.CsGetCouponListRequest;
import com.ralledor.protocol.CsGetCouponListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsActivity;
import com.ralledor.protocol.csBean.CsCoupon;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Actions.page;
import static stubserver.Actions.parse;
import static stubserver.Actions.ok;

class PromotionActions implements Actions.Area {
    private final Store store;

    PromotionActions(Store store) {
        this.store = store;
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
            case GetActivityList:
                return activityList(shop, parse(body, CsGetActivityListRequest.class));
            case GetCouponList:
                return couponList(shop, parse(body, CsGetCouponListRequest.class));
            default:
                return null;
        }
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
}
