// Part of the stub server (see StubServer): the actions of takeaway orders.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsCancelOrderRequest;
import com.ralledor.protocol.CsCancelOrderResponse;
import com.ralledor.protocol.CsFinishOrderRequest;
import com.ralledor.protocol.CsFinishOrderResponse;
import com.ralledor.protocol.CsGetOrderListRequest;
import com.ralledor.protocol.CsGetOrderListResponse;
import com.ralledor.protocol.CsGetOrderRequest;
import com.ralledor.protocol.CsGetOrderResponse;
import com.ralledor.protocol.CsMerchantAcceptWmOrderRequest;
import com.ralledor.protocol.CsMerchantAcceptWmOrderResponse;
import com.ralledor.protocol.CsMerchantRejectWmOrderRequest;
import com.ralledor.protocol.CsMerchantRejectWmOrderResponse;
import com.ralledor.protocol.CsMerchantStartDeliverRequest;
import com.ralledor.protocol.CsMerchantStartDeliverResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsSetDeliverTypeRequest;
import com.ralledor.protocol.CsSetDeliverTypeResponse;
import com.ralledor.protocol.csBean.CsPartnerDeliver;
import com.ralledor.protocol.csBean.CsWmOrder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Actions.page;
import static stubserver.Actions.parse;
import static stubserver.Actions.ok;
import static stubserver.Actions.refuse;

/**
 * Answers the takeaway order actions from the shop's in-memory orders list. Accepting, rejecting,
 * starting delivery, finishing and cancelling each go through move, which changes an order's
 * numbered status only from the statuses it is given. Setting the delivery type changes either the
 * merchant's default or the type of one accepted order.
 */
class OrderActions implements Actions.Area {
    /** The order statuses 1 to 5 by name. */
    private static final String[] STATUS_NAMES = {"", "待接单", "已接单", "配送中", "已完成", "已取消"};

    private final Store store;

    OrderActions(Store store) {
        this.store = store;
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
            case GetOrderList:
                return orderList(shop, parse(body, CsGetOrderListRequest.class));
            case GetOrder: {
                CsGetOrderResponse response = new CsGetOrderResponse();
                response.setCsWmOrder(order(shop, parse(body, CsGetOrderRequest.class).getOrderId()));
                return response.getCsWmOrder() == null ? refuse(response, 1, "订单不存在") : ok(response);
            }
            case MerchantAcceptWmOrder: {
                CsMerchantAcceptWmOrderResponse response = new CsMerchantAcceptWmOrderResponse();
                response.setCsWmOrder(move(shop, parse(body, CsMerchantAcceptWmOrderRequest.class).getWmOrderId(), response, "接单", 2, 1));
                return response;
            }
            case MerchantRejectWmOrder: {
                CsMerchantRejectWmOrderResponse response = new CsMerchantRejectWmOrderResponse();
                response.setCsWmOrder(move(shop, parse(body, CsMerchantRejectWmOrderRequest.class).getWmOrderId(), response, "拒单", 5, 1));
                return response;
            }
            case MerchantStartDeliver: {
                CsMerchantStartDeliverResponse response = new CsMerchantStartDeliverResponse();
                Long id = parse(body, CsMerchantStartDeliverRequest.class).getWmOrderId();
                CsWmOrder order = order(shop, id);
                // Only the shop's own delivery (type 1) is started by the shop; a courier starts the others.
                if (order != null && order.getDeliverType() != 1) {
                    response.setCsWmOrder(order);
                    return refuse(response, 3, "该订单不是商家自送，无法开始配送");
                }
                response.setCsWmOrder(move(shop, id, response, "开始配送", 3, 2));
                return response;
            }
            case FinishOrder: {
                CsFinishOrderResponse response = new CsFinishOrderResponse();
                response.setCsWmOrder(move(shop, parse(body, CsFinishOrderRequest.class).getWmOrderId(), response, "完成订单", 4, 3));
                return response;
            }
            case CancelOrder: {
                CsCancelOrderResponse response = new CsCancelOrderResponse();
                response.setCsWmOrder(move(shop, parse(body, CsCancelOrderRequest.class).getWmOrderId(), response, "取消订单", 5, 1, 2, 3));
                return response;
            }
            case SetDeliverType:
                return setDeliverType(shop, parse(body, CsSetDeliverTypeRequest.class));
            default:
                return null;
        }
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

    private static CsWmOrder order(Store.Shop shop, Long id) {
        for (CsWmOrder order : shop.orders) {
            if (order.getId().equals(id)) {
                return order;
            }
        }
        return null;
    }

    /**
     * Moves the order to status to when it is in one of the statuses from; else refuses, saying the
     * status it is in. Returns the order, or null when the shop has no such order.
     */
    private static CsWmOrder move(Store.Shop shop, Long id, AbstractActionResponse response, String what, int to, int... from) {
        CsWmOrder order = order(shop, id);
        if (order == null) {
            refuse(response, 1, "订单不存在");
            return null;
        }
        for (int status : from) {
            if (order.getStatus() == status) {
                order.setStatus((byte) to);
                ok(response).setResponseMessage(what + "成功");
                return order;
            }
        }
        refuse(response, 2, "订单" + STATUS_NAMES[order.getStatus()] + "，无法" + what);
        return order;
    }

    /**
     * The delivery type of an accepted order, or without an order the shop's own. Platform delivery
     * (type 2) calls a partner courier anew; the other types need none.
     */
    private CsSetDeliverTypeResponse setDeliverType(Store.Shop shop, CsSetDeliverTypeRequest request) {
        CsSetDeliverTypeResponse response = new CsSetDeliverTypeResponse();
        response.setCsMerchant(shop.merchant);
        Byte type = request.getDeliverType();
        if (store.deliverTypes.stream().noneMatch(deliverType -> deliverType.getValue().equals(type))) {
            return refuse(response, 3, "不支持的配送方式");
        }
        if (request.getWmOrderId() == null) {
            shop.merchant.setDeliverType(type);
            ok(response).setResponseMessage("配送方式已修改");
            return response;
        }
        CsWmOrder order = order(shop, request.getWmOrderId());
        response.setCsWmOrder(order);
        if (order == null) {
            return refuse(response, 1, "订单不存在");
        }
        if (order.getStatus() != 2) {
            return refuse(response, 2, "订单" + STATUS_NAMES[order.getStatus()] + "，无法更改配送方式");
        }
        order.setDeliverType(type);
        CsPartnerDeliver partner = null;
        if (type == 2) {
            partner = new CsPartnerDeliver();
            partner.setStatus((byte) 1);
        }
        order.setPartnerDeliver(partner);
        order.setPartnerOrderStatuses(null);
        ok(response).setResponseMessage("配送方式已修改");
        return response;
    }
}
