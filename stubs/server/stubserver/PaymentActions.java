// Part of the stub server (see StubServer): the actions of bills, recharge and the balance.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetBillListRequest;
import com.ralledor.protocol.CsGetBillListResponse;
import com.ralledor.protocol.CsGetMerchantMoneyLogListRequest;
import com.ralledor.protocol.CsGetMerchantMoneyLogListResponse;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsGetRechargeItemListResponse;
import com.ralledor.protocol.CsRechargeOrderRequest;
import com.ralledor.protocol.CsRechargeOrderResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsBill;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.Actions.page;
import static stubserver.Actions.parse;
import static stubserver.Actions.ok;
import static stubserver.Actions.refuse;

/**
 * Answers the bill, balance-log, recharge-item and balance actions from the shop's in-memory
 * lists. For a recharge, or for an unpaid bill, it records a pay order with a randomly made prepay
 * id. It then returns the WeChat APP pay parameters, signed with HMAC-SHA256.
 */
class PaymentActions implements Actions.Area {
    /** The server's WeChat Pay account: the app's id, the merchant (partner) number and the signing key. */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String WX_KEY = "stub-wxpay-key-0123456789abcdefg";

    private final Store store;
    private final SecureRandom random = new SecureRandom();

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
            case RechargeOrder:
                return rechargeOrder(shop, parse(body, CsRechargeOrderRequest.class));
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

    /**
     * Makes a WeChat pay order for a recharge of an amount or for one of the shop's unpaid bills and
     * answers the parameters the app hands to WeChat, signed as WeChat wants them.
     */
    private CsRechargeOrderResponse rechargeOrder(Store.Shop shop, CsRechargeOrderRequest request) {
        CsRechargeOrderResponse response = new CsRechargeOrderResponse();
        Store.PayOrder order = new Store.PayOrder();
        Integer type = request.getType();
        if (type != null && type == CsRechargeOrderRequest.TYPE_PAY_BILL) {
            Store.Bill bill = null;
            for (Store.Bill b : shop.bills) {
                if (b.bill.getId().equals(request.getBillId())) {
                    bill = b;
                }
            }
            if (bill == null) {
                return refuse(response, 1, "账单不存在");
            }
            if (bill.paid) {
                return refuse(response, 2, "账单已支付");
            }
            order.billId = bill.bill.getId();
            order.money = bill.bill.getMoney();
            order.body = bill.bill.getDescription();
        } else if (type != null && type == CsRechargeOrderRequest.TYPE_RECHARGE) {
            if (request.getRechargeMoney() == null || request.getRechargeMoney() <= 0) {
                return refuse(response, 3, "充值金额必须大于 0");
            }
            order.money = request.getRechargeMoney();
            order.body = request.getBody();
        } else {
            return refuse(response, 4, "不支持的支付方式");
        }
        order.type = type;
        order.outTradeNumber = String.valueOf(store.nextId());
        // This prepay id is random text, not one issued by WeChat's unified order API. WeChat will
        // therefore not start a real payment with these parameters.
        order.prepayId = "wx" + randomHex(14);
        shop.payOrders.add(order);

        String nonce = randomHex(16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        response.setWxPartnerid(WX_PARTNER_ID);
        response.setWxPrepayid(order.prepayId);
        response.setWxNoncestr(nonce);
        response.setWxTimestamp(timestamp);
        response.setWxPackage("Sign=WXPay");
        response.setWxOutTradeNumber(order.outTradeNumber);
        // WeChat's APP pay sign: the parameters in name order, then the key, HMAC-SHA256, upper-case hex.
        response.setWxSign(sign("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_PARTNER_ID
                + "&prepayid=" + order.prepayId + "&timestamp=" + timestamp + "&key=" + WX_KEY));
        return ok(response);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(WX_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
