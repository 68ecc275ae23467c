// Part of the stub server (see StubServer): the actions of takeaway orders.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetOrderListRequest;
import com.ralledor.protocol.CsGetOrderListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsWmOrder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Actions.page;
import static stubserver.Actions.parse;
import static stubserver.Actions.ok;

class OrderActions implements Actions.Area {
    private final Store store;

    OrderActions(Store store) {
        this.store = store;
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
            case GetOrderList:
                return orderList(shop, parse(body, CsGetOrderListRequest.class));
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
}
