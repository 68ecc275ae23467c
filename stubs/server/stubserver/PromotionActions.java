// Part of the stub server (see StubServer): the actions of activities and coupons.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsAddActivityRequest;
import com.ralledor.protocol.CsAddActivityResponse;
import com.ralledor.protocol.CsAddCouponRequest;
import com.ralledor.protocol.CsAddCouponResponse;
import com.ralledor.protocol.CsDeleteActivityRequest;
import com.ralledor.protocol.CsDeleteActivityResponse;
import com.ralledor.protocol.CsDeleteCouponRequest;
import com.ralledor.protocol.CsDeleteCouponResponse;
import com.ralledor.protocol.CsGetActivityListRequest;
import com.ralledor.protocol.CsGetActivityListResponse;
import com.ralledor.protocol.CsGetCouponListRequest;
import com.ralledor.protocol.CsGetCouponListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsActivity;
import com.ralledor.protocol.csBean.CsActivityItem;
import com.ralledor.protocol.csBean.CsCoupon;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Actions.page;
import static stubserver.Actions.parse;
import static stubserver.Actions.ok;
import static stubserver.Actions.refuse;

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
            case AddActivity:
                return addActivity(shop, parse(body, CsAddActivityRequest.class).getCsActivity());
            case DeleteActivity:
                return deleteActivity(shop, parse(body, CsDeleteActivityRequest.class).getActivityId());
            case GetCouponList:
                return couponList(shop, parse(body, CsGetCouponListRequest.class));
            case AddCoupon:
                return addCoupon(shop, parse(body, CsAddCouponRequest.class).getCsCoupon());
            case DeleteCoupon:
                return deleteCoupon(shop, parse(body, CsDeleteCouponRequest.class).getCouponId());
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

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** What is wrong with the dates of a new activity or coupon, or null. */
    private static String checkDates(Long start, Long end) {
        if (start == null || end == null) {
            return "请选择开始和结束时间";
        }
        if (end < start) {
            return "结束时间不能早于开始时间";
        }
        if (end < System.currentTimeMillis()) {
            return "不能创建已过期的活动";
        }
        return null;
    }

    private static String checkActivity(CsActivity activity) {
        if (activity == null || blank(activity.getName())) {
            return "请输入活动名称";
        }
        String dates = checkDates(activity.getStartTime(), activity.getEndTime());
        if (dates != null) {
            return dates;
        }
        List<CsActivityItem> items = activity.getActivityItemList();
        if (items == null || items.isEmpty() || items.size() > 3) {
            return "满减规则须有 1 到 3 条";
        }
        for (CsActivityItem item : items) {
            if (item.getFullMoney() == null || item.getMinusMoney() == null || item.getMinusMoney() <= 0) {
                return "请完善满减金额";
            }
            if (item.getMinusMoney() >= item.getFullMoney()) {
                return "减免金额须小于满额";
            }
        }
        return null;
    }

    private CsAddActivityResponse addActivity(Store.Shop shop, CsActivity activity) {
        CsAddActivityResponse response = new CsAddActivityResponse();
        String problem = checkActivity(activity);
        if (problem != null) {
            return refuse(response, 1, problem);
        }
        activity.setId(store.nextId());
        activity.setMerchantId(shop.merchant.getId());
        shop.activities.add(activity);
        response.setCsActivity(activity);
        response.setResponseMessage("活动已创建");
        return ok(response);
    }

    private CsDeleteActivityResponse deleteActivity(Store.Shop shop, Integer activityId) {
        CsDeleteActivityResponse response = new CsDeleteActivityResponse();
        for (CsActivity activity : shop.activities) {
            if (activity.getId().equals(activityId)) {
                shop.activities.remove(activity);
                response.setCsActivity(activity);
                response.setResponseMessage("活动已取消");
                return ok(response);
            }
        }
        return refuse(response, 1, "活动不存在");
    }

    private static String checkCoupon(CsCoupon coupon) {
        if (coupon == null || blank(coupon.getName())) {
            return "请输入优惠券名称";
        }
        String dates = checkDates(coupon.getStartTime(), coupon.getEndTime());
        if (dates != null) {
            return dates;
        }
        if (coupon.getValidDays() == null || coupon.getValidDays() <= 0) {
            return "有效期须大于 0 天";
        }
        if (coupon.getRequiredMoney() == null || coupon.getRequiredMoney() < 0) {
            return "请输入使用条件";
        }
        Integer top;
        if (Byte.valueOf(CsCoupon.MONEY_TYPE_FIXED_MONEY).equals(coupon.getMoneyType())) {
            top = coupon.getFixedMoney();
            if (top == null || top <= 0) {
                return "请输入优惠金额";
            }
        } else if (Byte.valueOf(CsCoupon.MONEY_TYPE_RANDOM_MONEY).equals(coupon.getMoneyType())) {
            Integer min = coupon.getMinRandomMoney();
            top = coupon.getMaxRandomMoney();
            if (min == null || top == null || min <= 0 || min > top) {
                return "随机金额的范围不对";
            }
        } else {
            return "请选择优惠金额";
        }
        // A required money of 0 is a coupon without threshold.
        if (coupon.getRequiredMoney() > 0 && top >= coupon.getRequiredMoney()) {
            return "优惠金额须小于使用条件";
        }
        if (!Byte.valueOf(CsCoupon.COUNT_TYPE_FIXED_AMOUNT).equals(coupon.getCountType())
                && !Byte.valueOf(CsCoupon.COUNT_TYPE_FIXED_DAILY).equals(coupon.getCountType())) {
            return "请选择发放数量";
        }
        if (coupon.getTotalMaxCount() == null || coupon.getTotalMaxCount() <= 0) {
            return "发放数量须大于 0";
        }
        if (!Byte.valueOf(CsCoupon.USER_TYPE_TOTAL).equals(coupon.getUserGetType())
                && !Byte.valueOf(CsCoupon.USER_TYPE_DAILY).equals(coupon.getUserGetType())) {
            return "请选择领取数量";
        }
        return null;
    }

    private CsAddCouponResponse addCoupon(Store.Shop shop, CsCoupon coupon) {
        CsAddCouponResponse response = new CsAddCouponResponse();
        String problem = checkCoupon(coupon);
        if (problem != null) {
            return refuse(response, 1, problem);
        }
        coupon.setId(store.nextId());
        coupon.setMerchantId(shop.merchant.getId());
        coupon.setStatus(CsCoupon.STATUS_VALID);
        shop.coupons.add(coupon);
        response.setCsCoupon(coupon);
        response.setResponseMessage("优惠券已创建");
        return ok(response);
    }

    private CsDeleteCouponResponse deleteCoupon(Store.Shop shop, Integer couponId) {
        CsDeleteCouponResponse response = new CsDeleteCouponResponse();
        for (CsCoupon coupon : shop.coupons) {
            if (coupon.getId().equals(couponId)) {
                shop.coupons.remove(coupon);
                response.setCsCoupon(coupon);
                response.setResponseMessage("优惠券已取消");
                return ok(response);
            }
        }
        return refuse(response, 1, "优惠券不存在");
    }
}
