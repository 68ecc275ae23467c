/*
 * Prints takeaway order tickets through PrintHelper as an IntentService, which takes intents one
 * at a time on its worker thread. printOneTicket passes the whole order as JSON; printPushTicket
 * passes only an order id, and the order is then fetched with MerchantApi before printing. Both
 * paths end in printTicket, which streams formatting commands and text lines. The printer
 * connection lives in a static field that each service instance picks up when it is created.
 */
package com.ld.merchant.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.request.ApiRequest;
import com.ld.merchant.request.MerchantApi;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.helper.MerchantHelper;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.app.d.ActivityNavigator;
import com.lib.util.DateFormatter;
import com.ralledor.protocol.CsGetOrderResponse;
import com.ralledor.protocol.csBean.CsWmOrder;
import com.ralledor.protocol.csBean.CsWmOrderItem;
import com.printer.sdk.bluetooth.ConnectionManager;
import com.printer.sdk.bluetooth.PrintHelper;
import com.printer.sdk.bluetooth.format.PrintFormat;

import java.util.ArrayList;
import java.util.List;

public class BLTService extends IntentService {

    /**
     * Shared across service instances and read only in onCreate, so a printer set later is used
     * from the next service creation on.
     */
    private static ConnectionManager printerInstance = null;
    private PrintHelper printHelper;
    private MerchantHelper merchantHelper;
    private ActivityNavigator navigator;

    /**
     * Only the id travels in the intent; the order is fetched when the intent is handled, and an
     * id of 0 is skipped.
     */
    public static void printPushTicket(Context context, Long orderId) {
        Intent intent = new Intent(context, BLTService.class);
        intent.setAction("intent_action_print_push_ticket");
        intent.putExtra("push_order_id", orderId);
        context.startService(intent);
    }

    /**
     * The order is serialized to JSON under "one_order" and parsed back in onHandleIntent.
     */
    public static void printOneTicket(Context context, CsWmOrder order) {
        Intent intent = new Intent(context, BLTService.class);
        intent.setAction("intent_action_print_one_ticket");
        intent.putExtra("one_order", JsonUtils.toJson(order));
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without an action, and actions not listed below, are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case "intent_action_print_one_ticket": {
                CsWmOrder order = JsonUtils.fromJson(intent.getStringExtra("one_order"), CsWmOrder.class);
                printTicket(order);
            } break;
            case "intent_action_print_all_ticket": {
                // Reads a JSON array of orders from the same "one_order" key that holds a single
                // order.
                ArrayList<CsWmOrder> orders = (ArrayList<CsWmOrder>) JsonUtils.fromJsonList(intent.getStringExtra("one_order"), CsWmOrder.class);
                printAllTickets(orders);
            } break;
            case "intent_action_print_push_ticket": {
                // A missing extra reads as 0, and the check below then sends no request.
                long orderId = intent.getLongExtra("push_order_id", 0);
                MerchantApi merchantApi = new MerchantApi(null, new ApiRequest.ResponseCallback() {
                    @Override
                    public void onSuccess(int tag, Object result) {
                        CsWmOrder order = ((CsGetOrderResponse) result).getCsWmOrder();
                        printTicket(order);
                    }

                    @Override
                    public void onFailure(int tag, Object result) {
                        // The toast uses the server message when there is one, and a fixed text
                        // otherwise.
                        CsGetOrderResponse response = (CsGetOrderResponse) result;
                        if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                            navigator.showToast(response.getResponseMessage());
                        } else {
                            navigator.showToast("拉取打印订单信息失败");
                        }
                    }
                });

                if (orderId != 0) {
                    merchantApi.getOrder(orderId);
                }
            } break;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        navigator = new ActivityNavigator(this);
        merchantHelper = MerchantHelper.getInstance();
        // PrintHelper receives the static printer as it is at this moment.
        printHelper = new PrintHelper(this, printerInstance);

        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public static void setPrinterInstance(ConnectionManager connectionManager) {
        // Only the field is replaced; PrintHelper objects already built keep the connection they
        // were given.
        if (connectionManager != printerInstance) {
            printerInstance = connectionManager;
        }
    }

    /**
     * The system needs a no-argument constructor to create an IntentService; the name given here
     * is the worker thread's name.
     */
    public BLTService() {
        super("BLTThreadService");
    }

    public BLTService(String name) {
        super(name);
    }

    private void printAllTickets(ArrayList<CsWmOrder> orders) {
        // A null or empty list prints nothing; otherwise tickets print in list order.
        if (orders == null || orders.size() == 0) {
            return;
        }

        for (CsWmOrder order : orders) {
            printTicket(order);
        }
    }

    /**
     * Writes one ticket from top to bottom: a title, then the shop name and sequence number
     * centered, order details, the note, an item table, fees, the paid total, the receiver block
     * and a footer. Any exception stops the ticket at that point, and whatever was already sent
     * stays printed.
     */
    private void printTicket(CsWmOrder order) {
        try {
            printHelper.print(PrintFormat.LINE_FEED);
            printHelper.print(PrintFormat.titleLine("小程序外卖订单"));
            printHelper.print(PrintFormat.ALIGN_CENTER);

            //获取商家信息
            printHelper.print(LocalStore.getMerchant().getName());
            // The sequence number is printed only when present, in large font; the font is set
            // back to normal further down.
            if (!ObjectUtils.isEmpty(order.getSequenceNumber())) {
                printHelper.print(PrintFormat.FONT_LARGE);
                printHelper.print("#" + order.getSequenceNumber());
            }
            printHelper.print(PrintFormat.ALIGN_LEFT);

            printHelper.print(PrintFormat.FONT_NORMAL);
            printHelper.print("订单编号：" + order.getDisplayId());

            printHelper.print("下单时间：" + merchantHelper.formatDateTime(order.getCreateTime().longValue()));

            String deliverTime = null;
            // A null delivery time prints a fixed text; otherwise the delivery date and time are
            // formatted separately and joined with a space.
            if (order.getDeliverTime() == null) {
                deliverTime = "尽快送";
            } else {
                String monthDay = DateFormatter.formatMonthDay(order.getDeliverDate().longValue());
                String time = DateFormatter.formatTime(order.getDeliverTime().longValue());
                deliverTime = monthDay + " " + time;
            }
            printHelper.print("期望送达时间：" + deliverTime);

            String comment = order.getComment();
            // An empty note is skipped; a note is printed in large font after a separator line and
            // followed by a line feed.
            if (!ObjectUtils.isEmpty(comment)) {
                printHelper.print(PrintFormat.titleLine("-"));
                printHelper.print(PrintFormat.FONT_LARGE);
                printHelper.print("备注：" + comment);
                printHelper.print(PrintFormat.FONT_NORMAL);
                printHelper.print(PrintFormat.LINE_FEED);
            }

            printHelper.print(PrintFormat.titleLine("菜单"));
            List<CsWmOrderItem> orderItems = order.getOrderItems();
            printHelper.printRow(PrintFormat.tableHeader("商品", "数量", "单价"));
            // The package fee adds up per item as fee times count, with a null fee counted as 0;
            // for example a fee of 100 with a count of 3 adds 300.
            int packageFee = 0;
            if (orderItems != null && orderItems.size() > 0) {
                for (CsWmOrderItem item : orderItems) {
                    int count = item.getCount();
                    String price = merchantHelper.formatCentsAsYuan(item.getSalePrice());
                    printHelper.printRow(PrintFormat.tableRow(item.getName(), "X" + count, price));
                    packageFee += ObjectUtils.getOrDefault(item.getPackageFee(), 0) * count;
                }
            }
            // A null discount or delivery fee counts as 0; a discount is printed only when nonzero.
            int activityMoney = ObjectUtils.getOrDefault(order.getActivityMoney(), 0);
            int couponMoney = ObjectUtils.getOrDefault(order.getCouponMoney(), 0);
            printHelper.print(PrintFormat.titleLine("-"));
            // The package fee is printed only when it is nonzero; the delivery fee line is always
            // printed.
            if (packageFee != 0) {
                printHelper.print("餐盒费：" + merchantHelper.formatCentsAsYuan(packageFee));
            }
            if (activityMoney != 0) {
                printHelper.print("活动减免：-" + merchantHelper.formatCentsAsYuan(activityMoney));
            }
            if (couponMoney != 0) {
                printHelper.print("优惠券抵扣：-" + merchantHelper.formatCentsAsYuan(couponMoney));
            }
            int userDeliveryMoney = ObjectUtils.getOrDefault(order.getUserDeliveryMoney(), 0);
            printHelper.print("配送费：" + merchantHelper.formatCentsAsYuan(userDeliveryMoney));
            printHelper.print(PrintFormat.titleLine("-"));
            printHelper.print(PrintFormat.ALIGN_RIGHT);
            // The paid total is delivery + goods − activity − coupon, for example 300 + 2500 − 500
            // − 0 = 2300, before it is formatted.
            printHelper.print("已付：￥" + merchantHelper.formatCentsAsYuan(userDeliveryMoney+ order.getGoodsMoney() - activityMoney - couponMoney));
            printHelper.print(PrintFormat.ALIGN_LEFT);

            printHelper.print(PrintFormat.LINE_FEED);
            // Address, name and phone print in large font, each on its own line.
            printHelper.print(PrintFormat.FONT_LARGE);
            printHelper.print(order.getReceiverAddress());

            printHelper.print(PrintFormat.LINE_FEED);
            printHelper.print(order.getReceiverName());

            printHelper.print(PrintFormat.LINE_FEED);
            printHelper.print(order.getReceiverPhone());
            printHelper.print(PrintFormat.LINE_FEED);

            printHelper.print(PrintFormat.FONT_NORMAL);
            printHelper.print(PrintFormat.titleLine("星河提供技术支持"));
            printHelper.print(PrintFormat.LINE_FEED);
            printHelper.print(PrintFormat.LINE_FEED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
