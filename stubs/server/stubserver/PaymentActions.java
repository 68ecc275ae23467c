// Part of the stub server (see StubServer): the actions of bills, recharge and the balance.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetBillListRequest;
import com.ralledor.protocol.CsGetBillListResponse;
import com.ralledor.protocol.CsGetMerchantMoneyLogListRequest;
import com.ralledor.protocol.CsGetMerchantMoneyLogListResponse;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsGetRechargeItemListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsBill;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Actions.page;
import static stubserver.Actions.parse;
import static stubserver.Actions.ok;

class PaymentActions implements Actions.Area {
    private final Store store;

    PaymentActions(Store store) {
        this.store = store;
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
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
                return null;
        }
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
