package com.ld.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.adapter.WmOrderAdapter;
import com.ld.merchant.fragment.OrderListFragment;
import com.ld.merchant.helper.MerchantHelper;
import com.ld.merchant.storage.LocalStore;
import com.printer.sdk.bluetooth.BluetoothPrefs;
import com.ralledor.protocol.CsCancelOrderRequest;
import com.ralledor.protocol.CsCancelOrderResponse;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsGetMerchantRequest;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsGetOrderListRequest;
import com.ralledor.protocol.CsGetOrderListResponse;
import com.ralledor.protocol.CsGetOrderRequest;
import com.ralledor.protocol.CsGetOrderResponse;
import com.ralledor.protocol.CsMerchantAcceptWmOrderRequest;
import com.ralledor.protocol.CsMerchantAcceptWmOrderResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsSetDeliverTypeRequest;
import com.ralledor.protocol.CsSetDeliverTypeResponse;
import com.ralledor.protocol.csBean.CsMerchant;
import com.ralledor.protocol.csBean.CsWmOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final int[] TABS = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4, R.id.tv_tab_5};

    private static WmOrderListActivity openList(int tab) {
        AppDriver.logIn("shop1", "123456");
        return AppDriver.open(WmOrderListActivity.class, new Intent().putExtra("url", "ralledor://merchant/order_list?tabIndex=" + tab));
    }

    private static RecyclerView list(WmOrderListActivity screen, int tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderListFragment && fragment.getArguments().getInt("INTENT_KEY_ORDER_STATUS") == tab
                    && fragment.getView() != null) {
                return (RecyclerView) fragment.getView().findViewById(R.id.rv);
            }
        }
        return null;
    }

    private static List<CsWmOrder> rows(WmOrderListActivity screen, int tab) {
        RecyclerView list = list(screen, tab);
        List<CsWmOrder> rows = new ArrayList<>();
        if (list != null) {
            for (Object row : ((WmOrderAdapter<?>) list.getAdapter()).h()) {
                rows.add((CsWmOrder) row);
            }
        }
        return rows;
    }

    private static List<String> ids(WmOrderListActivity screen, int tab) {
        List<String> ids = new ArrayList<>();
        for (CsWmOrder order : rows(screen, tab)) {
            ids.add(order.getDisplayId());
        }
        return ids;
    }

    private static int serverCount(CsGetOrderListRequest.RequestStatus status) {
        CsGetOrderListRequest request = new CsGetOrderListRequest();
        request.setRequestStatus(status);
        return AppDriver.call(CsRequest.ActionType.GetOrderList, 1001, request, CsGetOrderListResponse.class).getCsWmOrders().size();
    }

    private static CsWmOrder serverOrder(long id) {
        CsGetOrderRequest request = new CsGetOrderRequest();
        request.setOrderId(id);
        return AppDriver.call(CsRequest.ActionType.GetOrder, 1001, request, CsGetOrderResponse.class).getCsWmOrder();
    }

    private static void act(WmOrderListActivity screen, int tab, String id, int button) {
        AppDriver.click(screen.findViewById(TABS[tab]));
        AppDriver.waitUntil(id + " in tab " + tab, () -> ids(screen, tab).contains(id));
        RecyclerView list = list(screen, tab);
        int position = ids(screen, tab).indexOf(id);
        list.scrollToPosition(position);
        AppDriver.passTime(Duration.ofMillis(100));
        AppDriver.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(button));
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        AppDriver.idle();
    }

    private static String dialogMessage() {
        CharSequence message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        return message == null ? null : message.toString();
    }

    @Test
    public void tabsListOrdersByStatusPagingAppendsAndPullingReloads() throws Exception {
        WmOrderListActivity screen = openList(4);
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.hfl)).getCurrentItem());
        AppDriver.waitUntil("the first page", () -> ids(screen, 4).size() == 10);
        List<String> first = ids(screen, 4);
        int cancelled = serverCount(CsGetOrderListRequest.RequestStatus.Cancelled);
        RecyclerView list = list(screen, 4);
        list.scrollToPosition(8);
        AppDriver.passTime(Duration.ofMillis(100));
        list.scrollBy(0, 200);
        AppDriver.waitUntil("the next page", () -> ids(screen, 4).size() == Math.min(20, cancelled));
        assertEquals(first, ids(screen, 4).subList(0, 10));

        // The order is cancelled elsewhere; pulling the list reloads its first page.
        CsCancelOrderRequest cancel = new CsCancelOrderRequest();
        cancel.setWmOrderId(20261216055L);
        assertEquals(0, (int) AppDriver.call(CsRequest.ActionType.CancelOrder, 1001, cancel, CsCancelOrderResponse.class).getResponseCode());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        AppDriver.waitUntil("the reloaded first page", () -> ids(screen, 4).size() == 10 && ids(screen, 4).contains("WM20261216055"));

        for (int tab = 0; tab < 4; tab++) {
            int t = tab;
            AppDriver.click(screen.findViewById(TABS[tab]));
            AppDriver.waitUntil("tab " + tab, () -> !rows(screen, t).isEmpty());
            for (CsWmOrder order : rows(screen, tab)) {
                assertEquals(tab + 1, (int) order.getStatus());
            }
        }
    }

    @Test
    public void eachActionMovesItsOrderOnTheServerAndAcrossTheTabs() {
        WmOrderListActivity screen = openList(0);
        act(screen, 0, "WM20261216050", R.id.tv_accept_order);
        AppDriver.waitUntil("the accepted order", () -> serverOrder(20261216050L).getStatus() == 2);
        AppDriver.waitUntil("the answer", () -> "接单成功".equals(dialogMessage()));
        act(screen, 1, "WM20261216050", R.id.tv_start_deliver_order);
        AppDriver.waitUntil("the delivering order", () -> serverOrder(20261216050L).getStatus() == 3);
        act(screen, 2, "WM20261216050", R.id.tv_finish_order);
        AppDriver.waitUntil("the finished order", () -> serverOrder(20261216050L).getStatus() == 4);

        act(screen, 0, "WM20261216051", R.id.tv_reject_order);
        assertEquals("您确定要拒绝此订单？", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("the rejected order", () -> serverOrder(20261216051L).getStatus() == 5);
        act(screen, 1, "WM20261216052", R.id.tv_cancel_order);
        answer(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("the cancelled order", () -> serverOrder(20261216052L).getStatus() == 5);

        // A partner courier has taken this order: the screen warns before it offers the types.
        act(screen, 1, "WM20261216053", R.id.tv_change_deliver_type);
        assertTrue(dialogMessage().startsWith("由于第三方配送员已接单"));
        answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppDriver.waitUntil("the order delivered by the shop", () -> serverOrder(20261216053L).getDeliverType() == 1);
        assertNull(serverOrder(20261216053L).getPartnerDeliver());

        AppDriver.click(screen.findViewById(TABS[3]));
        AppDriver.waitUntil("the finished order listed", () -> ids(screen, 3).contains("WM20261216050"));
        AppDriver.click(screen.findViewById(TABS[4]));
        AppDriver.waitUntil("the rejected and cancelled orders listed", () -> ids(screen, 4).containsAll(
                Arrays.asList("WM20261216051", "WM20261216052")));
        AppDriver.click(screen.findViewById(TABS[1]));
        AppDriver.waitUntil("the new delivery type shown", () -> rows(screen, 1).stream()
                .anyMatch(o -> o.getId() == 20261216053L && o.getDeliverType() == 1));
        assertFalse(ids(screen, 1).containsAll(Arrays.asList("WM20261216050", "WM20261216052")));
    }

    @Test
    public void aMoveTheServerRefusesShowsWhyAndTheListCatchesUp() {
        WmOrderListActivity screen = openList(0);
        AppDriver.waitUntil("the order", () -> ids(screen, 0).contains("WM20261216054"));
        CsMerchantAcceptWmOrderRequest accept = new CsMerchantAcceptWmOrderRequest();
        accept.setWmOrderId(20261216054L);
        AppDriver.call(CsRequest.ActionType.MerchantAcceptWmOrder, 1001, accept, CsMerchantAcceptWmOrderResponse.class);
        Application app = screen.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // only what the refused accept starts counts below
        }
        act(screen, 0, "WM20261216054", R.id.tv_accept_order);
        AppDriver.waitUntil("the refusal", () -> "订单已接单，无法接单".equals(dialogMessage()));
        AppDriver.waitUntil("the reloaded list", () -> !ids(screen, 0).isEmpty() && !ids(screen, 0).contains("WM20261216054"));
        assertNull("a refused accept prints nothing", shadowOf(app).getNextStartedService());
    }

    private static CsMerchant serverMerchant() {
        return AppDriver.call(CsRequest.ActionType.GetMerchant, 1001, new CsGetMerchantRequest(), CsGetMerchantResponse.class).getCsMerchant();
    }

    private static void press(Switch toggle) {
        toggle.setPressed(true);
        AppDriver.click(toggle);
        toggle.setPressed(false);
    }

    @Test
    public void autoAcceptIsSwitchedOnAndOffOnTheServer() {
        WmOrderListActivity screen = openList(0);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothPrefs.setPrinterEnabled(screen, true);
        Switch toggle = (Switch) screen.findViewById(R.id.sw_auto_accept_order);
        press(toggle);
        answer(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.waitUntil("auto-accept on", () -> toggle.isChecked() && serverMerchant().getAutoAcceptOrder() == 1);
        assertEquals(1, (int) LocalStore.getMerchant().getAutoAcceptOrder());

        press(toggle);
        answer(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.waitUntil("auto-accept off", () -> !toggle.isChecked() && serverMerchant().getAutoAcceptOrder() == 0);
        assertEquals(0, (int) LocalStore.getMerchant().getAutoAcceptOrder());
    }

    @Test
    public void autoAcceptWithoutAPrinterSendsToThePrinterSetupInstead() {
        WmOrderListActivity screen = openList(0);
        shadowOf(screen.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        Switch toggle = (Switch) screen.findViewById(R.id.sw_auto_accept_order);
        press(toggle);
        assertEquals("启动自动接单需要先连接打印机，请设置并确保打印机连接成功", dialogMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.next(screen, BLTPairActivity.class);
        assertFalse(toggle.isChecked());
        assertEquals(0, (int) serverMerchant().getAutoAcceptOrder());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void deliverySettingsShowTheBalanceAndSaveTheShopsDeliveryType() {
        AppDriver.logIn("shop1", "123456");
        DeliverManagementActivity screen = AppDriver.open(DeliverManagementActivity.class);
        int money = AppDriver.call(CsRequest.ActionType.GetMerchantMoney, 1001, null, CsGetMerchantMoneyResponse.class).getMoney();
        AppDriver.waitUntil("the balance", () -> text(screen, R.id.tv_release_money)
                .equals("账户余额：" + MerchantHelper.getInstance().formatCentsAsYuan(money) + "元"));
        assertEquals("配送方式：商家自送", text(screen, R.id.tv_deliver_type));
        AppDriver.click(screen.findViewById(R.id.ll_release_money));
        AppDriver.next(screen, RechargeActivity.class);

        AppDriver.click(screen.findViewById(R.id.ll_deliver_type));
        DeliverTypeManagementActivity types = AppDriver.next(screen, DeliverTypeManagementActivity.class);
        RadioGroup group = (RadioGroup) types.findViewById(R.id.rg_deliver_type);
        assertEquals(1, group.getCheckedRadioButtonId());
        try {
            AppDriver.click(group.getChildAt(1));
            AppDriver.click(types.findViewById(R.id.tv_save));
            AppDriver.waitUntil("the saved type", () -> LocalStore.getMerchant().getDeliverType() == 2);
            assertEquals(2, (int) serverMerchant().getDeliverType());
            assertEquals("配送方式已修改", dialogMessage());
            assertEquals("配送方式：平台配送", text(AppDriver.open(DeliverManagementActivity.class), R.id.tv_deliver_type));
        } finally {
            CsSetDeliverTypeRequest restore = new CsSetDeliverTypeRequest();
            restore.setDeliverType((byte) 1);
            AppDriver.call(CsRequest.ActionType.SetDeliverType, 1001, restore, CsSetDeliverTypeResponse.class);
        }
    }

    private static String refusal(CsRequest.ActionType action, Object... fieldsAndValues) {
        Map<String, Object> request = new HashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            request.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        CsGetOrderResponse response = AppDriver.call(action, 1001, request, CsGetOrderResponse.class);
        assertNotEquals(0, (int) response.getResponseCode());
        return response.getResponseMessage();
    }

    @Test
    public void theServerRefusesMovesTheOrdersStatusDoesNotAllow() {
        assertEquals("订单已接单，无法接单", refusal(CsRequest.ActionType.MerchantAcceptWmOrder, "wmOrderId", 20261216003L));
        assertEquals("订单已完成，无法拒单", refusal(CsRequest.ActionType.MerchantRejectWmOrder, "wmOrderId", 20261216006L));
        assertEquals("订单待接单，无法开始配送", refusal(CsRequest.ActionType.MerchantStartDeliver, "wmOrderId", 20261216001L));
        assertEquals("该订单不是商家自送，无法开始配送", refusal(CsRequest.ActionType.MerchantStartDeliver, "wmOrderId", 20261216004L));
        assertEquals("订单已接单，无法完成订单", refusal(CsRequest.ActionType.FinishOrder, "wmOrderId", 20261216003L));
        assertEquals("订单已完成，无法取消订单", refusal(CsRequest.ActionType.CancelOrder, "wmOrderId", 20261216006L));
        assertEquals("订单已取消，无法取消订单", refusal(CsRequest.ActionType.CancelOrder, "wmOrderId", 20261216009L));
        assertEquals("订单配送中，无法更改配送方式", refusal(CsRequest.ActionType.SetDeliverType, "wmOrderId", 20261216005L, "deliverType", 2));
        assertEquals("不支持的配送方式", refusal(CsRequest.ActionType.SetDeliverType, "deliverType", 9));
        assertEquals("订单不存在", refusal(CsRequest.ActionType.GetOrder, "orderId", 42L));
        byte[] seedStatuses = {1, 1, 2, 2, 3, 4, 4, 4, 5};
        for (int i = 0; i < seedStatuses.length; i++) {
            assertEquals(seedStatuses[i], (byte) serverOrder(20261216001L + i).getStatus());
        }
        assertEquals(1, (int) serverMerchant().getDeliverType());
        assertEquals(2, (int) serverOrder(20261216004L).getDeliverType());
    }
}
