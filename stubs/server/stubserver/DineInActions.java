// Part of the stub server (see StubServer): the actions of the dine-in orders (the shop's tcOrders):
// the list by status, one order, serving and returning a dish, cancelling and paying offline; and
// where the courier of a takeaway order is.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsCancelTcOrderRequest;
import com.ralledor.protocol.CsCancelTcOrderResponse;
import com.ralledor.protocol.CsGetCourierPositionRequest;
import com.ralledor.protocol.CsGetCourierPositionResponse;
import com.ralledor.protocol.CsGetTcOrderListRequest;
import com.ralledor.protocol.CsGetTcOrderListResponse;
import com.ralledor.protocol.CsGetTcOrderRequest;
import com.ralledor.protocol.CsGetTcOrderResponse;
import com.ralledor.protocol.CsPayOfflineRequest;
import com.ralledor.protocol.CsPayOfflineResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsReturnFoodRequest;
import com.ralledor.protocol.CsReturnFoodResponse;
import com.ralledor.protocol.CsServeFoodRequest;
import com.ralledor.protocol.CsServeFoodResponse;
import com.ralledor.protocol.csBean.CsTcOrder;
import com.ralledor.protocol.csBean.CsTcOrderItem;
import com.ralledor.protocol.csBean.CsWmOrder;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Actions.ok;
import static stubserver.Actions.page;
import static stubserver.Actions.parse;
import static stubserver.Actions.refuse;

/**
 * Answers the dine-in order actions from the shop's in-memory tcOrders list: it pages orders by
 * status, serves and returns dishes, and cancels or marks orders paid offline. It changes order
 * and dish statuses in place, and a returned dish also lowers the order's total. For a takeaway
 * order, it gives the courier position kept in the shop's courierPositions map.
 */
class DineInActions implements Actions.Area {
    private static final byte EATING = 0;
    private static final byte PAID = 1;
    private static final byte CANCELLED = -1;
    private static final byte WAITING = 0;
    private static final byte SERVED = 1;
    private static final byte RETURNED = -1;

    private final Store store;

    DineInActions(Store store) {
        this.store = store;
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
            case GetTcOrderList:
                return list(shop, parse(body, CsGetTcOrderListRequest.class));
            case GetTcOrder:
                return get(shop, parse(body, CsGetTcOrderRequest.class).getOrderId());
            case ServeFood:
                return serve(shop, parse(body, CsServeFoodRequest.class).getItemId());
            case ReturnFood:
                return returnFood(shop, parse(body, CsReturnFoodRequest.class).getItemId());
            case CancelTcOrder:
                return settle(shop, parse(body, CsCancelTcOrderRequest.class).getOrderId(), CANCELLED, new CsCancelTcOrderResponse(), "订单已取消");
            case PayOffline:
                return settle(shop, parse(body, CsPayOfflineRequest.class).getOrderId(), PAID, new CsPayOfflineResponse(), "已确认线下付款");
            case GetCourierPosition:
                return courierPosition(shop, parse(body, CsGetCourierPositionRequest.class).getOrderId());
            default:
                return null;
        }
    }

    private static CsTcOrder order(Store.Shop shop, Long id) {
        for (CsTcOrder order : shop.tcOrders) {
            if (order.getId().equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** The order that holds the dish, or null. */
    private static CsTcOrder orderOfItem(Store.Shop shop, Long itemId) {
        for (CsTcOrder order : shop.tcOrders) {
            for (CsTcOrderItem item : order.getOrderItems()) {
                if (item.getId().equals(itemId)) {
                    return order;
                }
            }
        }
        return null;
    }

    private static CsTcOrderItem item(CsTcOrder order, Long itemId) {
        for (CsTcOrderItem item : order.getOrderItems()) {
            if (item.getId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    private CsGetTcOrderListResponse list(Store.Shop shop, CsGetTcOrderListRequest request) {
        CsGetTcOrderListResponse response = new CsGetTcOrderListResponse();
        if (request.getStatus() == null) {
            return refuse(response, 1, "请选择订单状态");
        }
        List<CsTcOrder> matching = new ArrayList<>();
        for (CsTcOrder order : shop.tcOrders) {
            if (order.getStatus().equals(request.getStatus())) {
                matching.add(order);
            }
        }
        boolean[] hasMore = new boolean[1];
        response.setCsTcOrders(page(matching, request.getStartIndex(), request.getPageSize(), hasMore));
        response.setHasMore(hasMore[0]);
        if (matching.isEmpty()) {
            response.setResponseMessage("暂无订单");
        }
        return ok(response);
    }

    private CsGetTcOrderResponse get(Store.Shop shop, Long orderId) {
        CsGetTcOrderResponse response = new CsGetTcOrderResponse();
        CsTcOrder order = order(shop, orderId);
        if (order == null) {
            return refuse(response, 1, "订单不存在");
        }
        response.setCsTcOrder(order);
        return ok(response);
    }

    private CsServeFoodResponse serve(Store.Shop shop, Long itemId) {
        CsServeFoodResponse response = new CsServeFoodResponse();
        CsTcOrder order = orderOfItem(shop, itemId);
        if (order == null) {
            return refuse(response, 1, "菜品不存在");
        }
        if (order.getStatus() != EATING) {
            return refuse(response, 2, "订单已结束，不能上菜");
        }
        CsTcOrderItem item = item(order, itemId);
        if (item.getStatus() != WAITING) {
            return refuse(response, 3, item.getStatus() == SERVED ? "该菜品已上菜" : "该菜品已退");
        }
        item.setStatus(SERVED);
        response.setResponseMessage("上菜成功");
        return ok(response);
    }

    /** A returned dish comes off the order's total. */
    private CsReturnFoodResponse returnFood(Store.Shop shop, Long itemId) {
        CsReturnFoodResponse response = new CsReturnFoodResponse();
        CsTcOrder order = orderOfItem(shop, itemId);
        if (order == null) {
            return refuse(response, 1, "菜品不存在");
        }
        if (order.getStatus() != EATING) {
            return refuse(response, 2, "订单已结束，不能退菜");
        }
        CsTcOrderItem item = item(order, itemId);
        if (item.getStatus() == RETURNED) {
            return refuse(response, 3, "该菜品已退");
        }
        item.setStatus(RETURNED);
        order.setTotalMoney(order.getTotalMoney() - item.getSalePrice() * item.getCount());
        response.setResponseMessage("退菜成功");
        return ok(response);
    }

    /** Ends an order that is still eating: paid offline or cancelled. */
    private <T extends AbstractActionResponse> T settle(Store.Shop shop, Long orderId, byte status, T response, String message) {
        CsTcOrder order = order(shop, orderId);
        if (order == null) {
            return refuse(response, 1, "订单不存在");
        }
        if (order.getStatus() != EATING) {
            return refuse(response, 2, order.getStatus() == PAID ? "订单已付款" : "订单已取消");
        }
        order.setStatus(status);
        response.setResponseMessage(message);
        return ok(response);
    }

    private CsGetCourierPositionResponse courierPosition(Store.Shop shop, Long orderId) {
        CsGetCourierPositionResponse response = new CsGetCourierPositionResponse();
        CsWmOrder order = null;
        for (CsWmOrder candidate : shop.orders) {
            if (candidate.getId().equals(orderId)) {
                order = candidate;
            }
        }
        if (order == null) {
            return refuse(response, 1, "订单不存在");
        }
        CsGetCourierPositionResponse position = shop.courierPositions.get(orderId);
        if (position == null) {
            return refuse(response, 2, "暂无骑手位置");
        }
        response.setCourierLatitude(position.getCourierLatitude());
        response.setCourierLongitude(position.getCourierLongitude());
        response.setMerchantLatitude(position.getMerchantLatitude());
        response.setMerchantLongitude(position.getMerchantLongitude());
        response.setReceiveLatitude(position.getReceiveLatitude());
        response.setReceiveLongitude(position.getReceiveLongitude());
        response.setDescription(position.getDescription());
        return ok(response);
    }
}
