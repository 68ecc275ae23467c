/*
 * Drives the takeaway order list, the delivery settings, the Bluetooth printer screen, and the
 * push and keep-alive services for merchant 1001. Each effect is checked in the views and by
 * asking the server directly. List helpers find a tab's RecyclerView through the fragment whose
 * status argument matches, and read the orders from its adapter; act taps an order's row button
 * and answer taps a dialog button. Robolectric only records started services, so the test pulls
 * each intent with started and runs it itself. The printer helpers reach the printer manager
 * singleton by reflection and decode its written bytes as GBK.
 */
package com.ld.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.adapter.WmOrderAdapter;
import com.ld.merchant.fragment.OrderListFragment;
import com.ld.merchant.helper.MerchantHelper;
import com.ld.merchant.request.HttpClient;
import com.ld.merchant.service.BLTService;
import com.ld.merchant.service.NotificationService;
import com.ld.merchant.service.PushIntentService;
import com.ld.merchant.storage.LocalStore;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.app.service.PlayNoticeService;
import com.printer.sdk.bluetooth.BluetoothPrefs;
import com.printer.sdk.bluetooth.ConnectionManager;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsGetOrderListResponse;
import com.ralledor.protocol.CsGetOrderResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsResponse;
import com.ralledor.protocol.csBean.CsMerchant;
import com.ralledor.protocol.csBean.CsWmOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okio.Buffer;

import static com.ralledor.protocol.CsRequest.ActionType.*;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Takeaway orders, delivery settings, the printer and push messages, against the stub server's shop1. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * TABS[i] shows list i, and the first test asserts that tabs 0 to 3 hold orders of status i +
     * 1.
     */
    private static final int[] TABS = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4, R.id.tv_tab_5};
    private static final Charset GBK = Charset.forName("GBK");

    private static <T> T server(CsRequest.ActionType action, Object request, Class<T> type) {
        return AppDriver.call(action, 1001, request, type);
    }

    /**
     * Takes alternating names and values; for example, request("wmOrderId", W + 5, "deliverType",
     * 2) gives a two-entry map. An odd count throws on the missing value.
     */
    private static Map<String, Object> request(Object... namesAndValues) {
        Map<String, Object> request = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            request.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return request;
    }

    /** Orders are numbered W + n, shown as WM followed by the number. */
    private static final long W = 20261216000L;

    private static String id(int n) {
        return "WM" + (W + n);
    }

    /**
     * Reads order W + n from the server rather than from a list, so waits can confirm that an
     * action reached the server.
     */
    private static CsWmOrder order(int n) {
        return server(GetOrder, request("orderId", W + n), CsGetOrderResponse.class).getCsWmOrder();
    }

    /**
     * GetMerchant is sent with a null request.
     */
    private static CsMerchant merchant() {
        return server(GetMerchant, null, CsGetMerchantResponse.class).getCsMerchant();
    }

    /**
     * Logs in first, then opens the list with the url's tabIndex selecting the first tab shown.
     */
    private static WmOrderListActivity openList(int tab) {
        AppDriver.logIn("shop1", "123456");
        return AppDriver.open(WmOrderListActivity.class, new Intent().putExtra("url", "ralledor://merchant/order_list?tabIndex=" + tab));
    }

    private static RecyclerView list(WmOrderListActivity screen, int tab) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // Returns null until that tab's fragment has a view; rows turns that into an empty
            // list.
            if (page instanceof OrderListFragment && page.getArguments().getInt("INTENT_KEY_ORDER_STATUS") == tab && page.getView() != null) {
                return (RecyclerView) page.getView().findViewById(R.id.rv);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<CsWmOrder> rows(WmOrderListActivity screen, int tab) {
        RecyclerView list = list(screen, tab);
        // The adapter's data is copied, so a list the test holds, like first in the paging test,
        // doesn't change when the adapter does.
        return list == null ? Collections.emptyList() : new ArrayList<>(((WmOrderAdapter<CsWmOrder>) list.getAdapter()).getData());
    }

    private static List<String> ids(WmOrderListActivity screen, int tab) {
        return rows(screen, tab).stream().map(CsWmOrder::getDisplayId).collect(Collectors.toList());
    }

    /**
     * Tapping the tab and waiting for the id both switches tabs and proves the order has arrived
     * in that tab.
     */
    private static void showsIn(WmOrderListActivity screen, int tab, String id) {
        AppDriver.click(screen.findViewById(TABS[tab]));
        AppDriver.waitUntil(id + " in tab " + tab, () -> ids(screen, tab).contains(id));
    }

    /** Opens the tab, waits for the order in it and taps the button of the order's row. */
    private static void act(WmOrderListActivity screen, int tab, String id, int button) {
        showsIn(screen, tab, id);
        RecyclerView list = list(screen, tab);
        int position = ids(screen, tab).indexOf(id);
        list.scrollToPosition(position);
        // 100 ms of time lets the scroll lay the row out before its view holder is read.
        AppDriver.passTime(Duration.ofMillis(100));
        AppDriver.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(button));
    }

    /**
     * Taps the given button of the most recent dialog, then idles so the button's handler finishes
     * its work.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        AppDriver.idle();
    }

    /**
     * String.valueOf turns a null message into "null", so a poll before any dialog exists fails
     * the comparison instead of throwing.
     */
    private static String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** A touch on the switch (code that sets it is told apart by isPressed). */
    private static void press(Switch toggle) {
        // Pressed is set only around the click, so later programmatic changes to the switch see it
        // as not pressed.
        toggle.setPressed(true);
        AppDriver.click(toggle);
        toggle.setPressed(false);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void tabsListOrdersByStatusPagingAppendsAndPullingReloads() throws Exception {
        // Tab 4 is compared with the server's Cancelled list, whose size caps how many rows the
        // second page can add.
        WmOrderListActivity screen = openList(4);
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.hfl)).getCurrentItem());
        AppDriver.waitUntil("the first page", () -> ids(screen, 4).size() == 10);
        List<String> first = ids(screen, 4);
        int cancelled = server(GetOrderList, request("requestStatus", "Cancelled"), CsGetOrderListResponse.class)
                .getCsWmOrders().size();
        RecyclerView list = list(screen, 4);
        // Scrolling to row 8 and on past it reaches the end of the ten loaded rows, which asks for
        // the next page.
        list.scrollToPosition(8);
        AppDriver.passTime(Duration.ofMillis(100));
        list.scrollBy(0, 200);
        // Expects two pages of ten, or fewer when the server holds fewer; for example, 14
        // cancelled orders give 14 rows.
        AppDriver.waitUntil("the next page", () -> ids(screen, 4).size() == Math.min(20, cancelled));
        // The first ten are unchanged, so the second page was appended after them.
        assertEquals(first, ids(screen, 4).subList(0, 10));

        // The order is cancelled elsewhere; pulling the list reloads its first page.
        assertEquals(0, (int) server(CancelOrder, request("wmOrderId", W + 55), CsGetOrderResponse.class).getResponseCode());
        // SwipeRefreshLayout keeps its listener in the private mListener field. The list's parent
        // is taken as that layout, and calling the listener runs what a pull would.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(list.getParent())).onRefresh();
        // The reload must bring back one page of ten that now includes W + 55.
        AppDriver.waitUntil("the reloaded first page", () -> ids(screen, 4).size() == 10 && ids(screen, 4).contains(id(55)));

        // Tabs 0 to 3 must each list only orders of status tab + 1, so tab 0 holds status 1 and
        // tab 3 holds status 4.
        for (int tab = 0; tab < 4; tab++) {
            int shown = tab;
            AppDriver.click(screen.findViewById(TABS[tab]));
            AppDriver.waitUntil("tab " + tab, () -> !rows(screen, shown).isEmpty());
            for (CsWmOrder order : rows(screen, tab)) {
                assertEquals(tab + 1, (int) order.getStatus());
            }
        }
    }

    @Test
    public void eachActionMovesItsOrderOnTheServerAndAcrossTheTabs() {
        WmOrderListActivity screen = openList(0);
        // W + 50 is accepted, sent out and finished, each time from the tab the previous step
        // moved it to, while its server status goes 2, 3, 4.
        act(screen, 0, id(50), R.id.tv_accept_order);
        AppDriver.waitUntil("the accepted order", () -> order(50).getStatus() == 2 && "接单成功".equals(dialogMessage()));
        act(screen, 1, id(50), R.id.tv_start_deliver_order);
        AppDriver.waitUntil("the delivering order", () -> order(50).getStatus() == 3);
        act(screen, 2, id(50), R.id.tv_finish_order);
        AppDriver.waitUntil("the finished order", () -> order(50).getStatus() == 4);

        // Reject and cancel both ask for confirmation first, and both end in status 5.
        act(screen, 0, id(51), R.id.tv_reject_order);
        assertEquals("您确定要拒绝此订单？", dialogMessage());
        answer(BUTTON_POSITIVE);
        AppDriver.waitUntil("the rejected order", () -> order(51).getStatus() == 5);
        act(screen, 1, id(52), R.id.tv_cancel_order);
        answer(BUTTON_POSITIVE);
        AppDriver.waitUntil("the cancelled order", () -> order(52).getStatus() == 5);

        // A partner courier has taken this order: the screen warns before it offers the types.
        act(screen, 1, id(53), R.id.tv_change_deliver_type);
        assertTrue(dialogMessage().startsWith("由于第三方配送员已接单"));
        answer(BUTTON_POSITIVE);
        // Choosing the first listed type must make the server record type 1 with no partner
        // courier left.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppDriver.waitUntil("the order delivered by the shop", () -> order(53).getDeliverType() == 1);
        assertNull(order(53).getPartnerDeliver());
        // The list row is checked separately, because the row must reload to show the new type.
        AppDriver.waitUntil("the new type listed", () -> rows(screen, 1).stream().anyMatch(o -> o.getId() == W + 53 && o.getDeliverType() == 1));

        // At the end the finished order must be in tab 3, and the rejected and cancelled ones in
        // tab 4.
        showsIn(screen, 3, id(50));
        showsIn(screen, 4, id(51));
        assertTrue(ids(screen, 4).contains(id(52)));
    }

    @Test
    public void aMoveTheServerRefusesShowsWhyAndTheListCatchesUp() {
        WmOrderListActivity screen = openList(0);
        AppDriver.waitUntil("the order", () -> ids(screen, 0).contains(id(54)));
        // The order is accepted on the server after the list has loaded, so the screen still
        // offers accept for it.
        server(MerchantAcceptWmOrder, request("wmOrderId", W + 54), CsGetOrderResponse.class);
        Application app = screen.getApplication();
        // Each getNextStartedService call removes one intent, so the empty loop empties the queue
        // before the tap.
        while (shadowOf(app).getNextStartedService() != null) {
            // only what the refused accept starts counts below
        }
        act(screen, 0, id(54), R.id.tv_accept_order);
        AppDriver.waitUntil("the refusal", () -> "订单已接单，无法接单".equals(dialogMessage()));
        // The refusal must reload the list, which then isn't empty and no longer holds W + 54.
        AppDriver.waitUntil("the reloaded list", () -> !ids(screen, 0).isEmpty() && !ids(screen, 0).contains(id(54)));
        assertNull("a refused accept prints nothing", shadowOf(app).getNextStartedService());
    }

    /**
     * Every action's answer is decoded as CsGetOrderResponse, and only its code and message are
     * read; a non-zero code marks a refusal.
     */
    private static String refusal(CsRequest.ActionType action, Object... namesAndValues) {
        CsGetOrderResponse response = server(action, request(namesAndValues), CsGetOrderResponse.class);
        assertNotEquals(0, (int) response.getResponseCode());
        return response.getResponseMessage();
    }

    @Test
    public void theServerRefusesMovesTheOrdersStatusDoesNotAllow() {
        // Each target's seeded status rules the move out; for example, W + 3 is already accepted,
        // so it can't be accepted again.
        assertEquals("订单已接单，无法接单", refusal(MerchantAcceptWmOrder, "wmOrderId", W + 3));
        assertEquals("订单已完成，无法拒单", refusal(MerchantRejectWmOrder, "wmOrderId", W + 6));
        assertEquals("订单待接单，无法开始配送", refusal(MerchantStartDeliver, "wmOrderId", W + 1));
        assertEquals("该订单不是商家自送，无法开始配送", refusal(MerchantStartDeliver, "wmOrderId", W + 4));
        assertEquals("订单已接单，无法完成订单", refusal(FinishOrder, "wmOrderId", W + 3));
        assertEquals("订单已完成，无法取消订单", refusal(CancelOrder, "wmOrderId", W + 6));
        assertEquals("订单配送中，无法更改配送方式", refusal(SetDeliverType, "wmOrderId", W + 5, "deliverType", 2));
        // No order id is sent here, so only the unsupported type 9 is at stake.
        assertEquals("不支持的配送方式", refusal(SetDeliverType, "deliverType", 9));
        assertEquals("订单不存在", refusal(GetOrder, "orderId", 42L));
        // seedStatuses[i] is the expected status of order W + 1 + i, so W + 1 must be 1 and W + 9
        // must be 5. The refusals must leave these, and the shop's delivery type 1, unchanged.
        byte[] seedStatuses = {1, 1, 2, 2, 3, 4, 4, 4, 5};
        for (int i = 0; i < seedStatuses.length; i++) {
            assertEquals(seedStatuses[i], (byte) order(1 + i).getStatus());
        }
        assertEquals(1, (int) merchant().getDeliverType());
    }

    @Test
    public void autoAcceptIsSwitchedOnAndOffOnTheServer() {
        WmOrderListActivity screen = openList(0);
        // Here Bluetooth is enabled and the printer flag is set, unlike the next test, which gets
        // the printer-setup dialog instead.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothPrefs.setPrinterEnabled(screen, true);
        Switch toggle = (Switch) screen.findViewById(R.id.sw_auto_accept_order);
        press(toggle);
        // A dialog follows each press and the test answers with the negative button, yet the
        // change must still reach the server.
        answer(BUTTON_NEGATIVE);
        AppDriver.waitUntil("auto-accept on", () -> toggle.isChecked() && merchant().getAutoAcceptOrder() == 1);
        // The locally stored merchant must follow the server, with 1 for on and 0 for off.
        assertEquals(1, (int) LocalStore.getMerchant().getAutoAcceptOrder());
        press(toggle);
        answer(BUTTON_NEGATIVE);
        AppDriver.waitUntil("auto-accept off", () -> !toggle.isChecked() && merchant().getAutoAcceptOrder() == 0);
        assertEquals(0, (int) LocalStore.getMerchant().getAutoAcceptOrder());
    }

    @Test
    public void autoAcceptWithoutAPrinterSendsToThePrinterSetupInstead() {
        WmOrderListActivity screen = openList(0);
        // Only the location permission is granted; Bluetooth and the printer flag are left as they
        // start.
        shadowOf(screen.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        Switch toggle = (Switch) screen.findViewById(R.id.sw_auto_accept_order);
        press(toggle);
        assertEquals("启动自动接单需要先连接打印机，请设置并确保打印机连接成功", dialogMessage());
        answer(BUTTON_NEGATIVE);
        // The negative answer must lead to BLTPairActivity, with the switch left off both on
        // screen and on the server.
        AppDriver.next(screen, BLTPairActivity.class);
        assertFalse(toggle.isChecked());
        assertEquals(0, (int) merchant().getAutoAcceptOrder());
    }

    @Test
    public void deliverySettingsShowTheBalanceAndSaveTheShopsDeliveryType() {
        AppDriver.logIn("shop1", "123456");
        DeliverManagementActivity screen = AppDriver.open(DeliverManagementActivity.class);
        // The expected balance text is built from the server's money formatted by MerchantHelper,
        // so it must match the screen's formatting exactly.
        int money = server(GetMerchantMoney, null, CsGetMerchantMoneyResponse.class).getMoney();
        AppDriver.waitUntil("the balance", () -> text(screen, R.id.tv_release_money)
                .equals("账户余额：" + MerchantHelper.getInstance().formatCentsAsYuan(money) + "元"));
        assertEquals("配送方式：商家自送", text(screen, R.id.tv_deliver_type));
        AppDriver.click(screen.findViewById(R.id.ll_release_money));
        AppDriver.next(screen, RechargeActivity.class);

        AppDriver.click(screen.findViewById(R.id.ll_deliver_type));
        DeliverTypeManagementActivity types = AppDriver.next(screen, DeliverTypeManagementActivity.class);
        RadioGroup group = (RadioGroup) types.findViewById(R.id.rg_deliver_type);
        // The checked button's id is 1, the shop's delivery type.
        assertEquals(1, group.getCheckedRadioButtonId());
        try {
            // Child 1 is chosen and saved; finally sets the server back to type 1 for other tests.
            AppDriver.click(group.getChildAt(1));
            AppDriver.click(types.findViewById(R.id.tv_save));
            AppDriver.waitUntil("the saved type", () -> LocalStore.getMerchant().getDeliverType() == 2);
            assertEquals(2, (int) merchant().getDeliverType());
            assertEquals("配送方式已修改", dialogMessage());
            // A freshly opened settings screen must show the new type.
            assertEquals("配送方式：平台配送", text(AppDriver.open(DeliverManagementActivity.class), R.id.tv_deliver_type));
        } finally {
            server(SetDeliverType, request("deliverType", 1), CsGetOrderResponse.class);
        }

        // A type the list doesn't hold leaves nothing checked: saving asks for one.
        CsMerchant stored = LocalStore.getMerchant();
        // Type 9 matches no radio button, so nothing is checked and -1 is expected.
        stored.setDeliverType((byte) 9);
        LocalStore.setMerchant(stored);
        DeliverTypeManagementActivity none = AppDriver.open(DeliverTypeManagementActivity.class);
        assertEquals(-1, ((RadioGroup) none.findViewById(R.id.rg_deliver_type)).getCheckedRadioButtonId());
        AppDriver.click(none.findViewById(R.id.tv_save));
        assertEquals("请选择配送方式", AppDriver.lastToast());
    }

    /**
     * Makes a private field readable and writable; getDeclaredField looks only in the given class,
     * not in its superclasses.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * With null, returns the ConnectionManager singleton from its static instance field; otherwise
     * returns the named field of that singleton. Reflective failures become AssertionError, so
     * callers need no throws clause.
     */
    private static Object printer(String field) {
        try {
            Object printer = field(ConnectionManager.class, "instance").get(null);
            return field == null ? printer : field(ConnectionManager.class, field).get(printer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The tickets the printer has been sent, as the text it prints. */
    private static String printed() {
        // The bytes are copied while holding the stream's own monitor.
        ByteArrayOutputStream written = (ByteArrayOutputStream) printer("written");
        synchronized (written) {
            return new String(written.toByteArray(), GBK);
        }
    }

    private static int tickets() {
        // Counts tickets by a marker text each ticket holds. Split with limit -1 keeps trailing
        // empty parts, so n markers give n + 1 parts; for example, two tickets give 3 parts and a
        // count of 2.
        return printed().split("小程序外卖订单", -1).length - 1;
    }

    /** Once connected, the printer reads what the socket passes on, so a long ticket doesn't fill the pipe. */
    private static void printerReads() {
        // The socket field is read only once the manager reports connected.
        AppDriver.waitUntil("the printer's connection", () -> ((ConnectionManager) printer(null)).getState() == ConnectionManager.STATE_CONNECTED);
        InputStream sink = shadowOf((BluetoothSocket) printer("socket")).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            try {
                while (sink.read(new byte[4096]) >= 0) {
                    // printed
                }
            } catch (IOException closed) {
                // the connection ended
            }
        });
        // As a daemon, the reader can't keep the JVM alive after the test, and an IOException ends
        // it when the socket closes.
        reader.setDaemon(true);
        reader.start();
    }

    /** The next service of this type that was started, for the test to run as the system would. */
    private static Intent started(Application app, Class<?> service) {
        // Each call removes one intent, so intents of other services skipped here are gone for
        // later lookups; fail ends the test when no intent matches.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        fail("no " + service.getSimpleName() + " started");
        return null;
    }

    private static void push(Application app, String payload) {
        // The payload goes in as UTF-8 bytes under the push action, and the intent service is
        // created and run at once on the test's thread.
        Intent intent = new Intent(app, PushIntentService.class).setAction("com.igexin.sdk.action.TRANSMIT")
                .putExtra("payload", payload.getBytes(Charset.forName("UTF-8")));
        Robolectric.buildIntentService(PushIntentService.class, intent).create().handleIntent();
    }

    private static void print(Intent intent) {
        Robolectric.buildIntentService(BLTService.class, intent).create().handleIntent();
    }

    @Test
    public void withoutBluetoothThePrinterScreenSaysSoAndStaysOpen() {
        AppDriver.logIn("shop1", "123456");
        // The flag is static shadow state, so finally restores it for other tests.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            BLTPairActivity pair = AppDriver.open(BLTPairActivity.class);
            assertEquals("您的设备不支持蓝牙", AppDriver.lastToast());
            assertFalse(pair.isFinishing());
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    @Test
    public void aPairedPrinterPrintsOneOrderAllOrdersAndAPushedOrder() throws Exception {
        Application app = AppDriver.logIn("shop1", "123456").getApplication();
        // The printer manager outlives a test, and each test has its own Bluetooth.
        field(ConnectionManager.class, "instance").set(null, null);
        // One device is already bonded and the other is only found by discovery, with a name; the
        // list must show the bonded one first.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bonded = bluetooth.getRemoteDevice("00:11:22:33:44:01");
        BluetoothDevice found = bluetooth.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(found).setName("票据打印机");
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Collections.singletonList(bonded)));

        BLTPairActivity pair = AppDriver.open(BLTPairActivity.class);
        // Opening the screen asks the system to enable Bluetooth; that intent is checked here but
        // not run.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(pair).getNextStartedActivityForResult().intent.getAction());
        press((Switch) pair.findViewById(R.id.sw_open_bl));
        assertTrue(bluetooth.isEnabled() && bluetooth.isDiscovering());
        // A hand-sent ACTION_FOUND broadcast delivers the discovery result the screen listens for.
        pair.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        AppDriver.idle();
        ListView devices = (ListView) pair.findViewById(R.id.lv_device_list);
        assertEquals(Arrays.asList(bonded, found), Arrays.asList(devices.getItemAtPosition(0), devices.getItemAtPosition(1)));
        // Tapping the found device and confirming must connect, after which the screen shows the
        // connected state and the device's name.
        shadowOf(devices).performItemClick(1);
        answer(BUTTON_POSITIVE);
        AppDriver.waitUntil("the connected printer", () -> text(pair, R.id.tv_status_now).equals("已连接"));
        assertEquals("票据打印机", text(pair, R.id.tv_device_name));

        // The order list hands the printer to the printing service and connects again. Robolectric
        // gives out one socket, closed with the first connection; a device makes one per connection.
        ShadowBluetoothDevice.reset();
        WmOrderListActivity screen = AppDriver.open(WmOrderListActivity.class, new Intent().putExtra("url", "ralledor://merchant/order_list?tabIndex=1"));
        printerReads();
        AppDriver.waitUntil("the accepted orders", () -> !rows(screen, 1).isEmpty());
        // The first accepted order is printed from its row, and the test then runs the print
        // service that the tap started.
        CsWmOrder first = rows(screen, 1).get(0);
        act(screen, 1, first.getDisplayId(), R.id.tv_print);
        answer(BUTTON_POSITIVE);
        print(started(app, BLTService.class));
        assertEquals(1, tickets());
        // Each line must be followed directly by a newline, so a longer line that merely starts
        // with it doesn't count.
        for (String line : new String[]{"#" + first.getSequenceNumber(), "订单编号：" + first.getDisplayId(), first.getReceiverAddress(),
                "已付：￥" + MerchantHelper.getInstance().formatCentsAsYuan(first.getUserDeliveryMoney() + first.getGoodsMoney())}) {
            assertTrue(line, printed().contains(line + "\n"));
        }

        // An order with no delivery fee (picked up, or delivered free) prints in full.
        CsWmOrder noFee = order(7);
        // The fee is cleared only on the local copy sent to the printer; the server's order is
        // untouched.
        noFee.setUserDeliveryMoney(null);
        // The print-all action takes a JSON list under one_order; two orders add two tickets, so 1
        // + 2 = 3.
        print(new Intent(app, BLTService.class).setAction("intent_action_print_all_ticket")
                .putExtra("one_order", JsonUtils.toJson(Arrays.asList(order(6), noFee))));
        assertEquals(3, tickets());
        assertTrue(printed().contains("订单编号：WM20261216006\n") && printed().contains("订单编号：WM20261216007\n"));
        // With no fee, the paid line must show the goods money alone, and the receiver's phone
        // must be printed.
        for (String line : new String[]{"已付：￥" + MerchantHelper.getInstance().formatCentsAsYuan(noFee.getGoodsMoney()), noFee.getReceiverPhone()}) {
            assertTrue(line, printed().contains(line + "\n"));
        }
        assertTrue(printed().contains("活动减免：-" + MerchantHelper.getInstance().formatCentsAsYuan(500) + "\n"));

        // A type 4 push for W + 5 starts a print service; running it adds the fourth ticket.
        push(app, "{\"type\":4,\"orderId\":20261216005,\"messageId\":40,\"title\":\"已自动接单\",\"message\":\"#5\"}");
        print(started(app, BLTService.class));
        AppDriver.waitUntil("the pushed order's ticket", () -> tickets() == 4);
        assertTrue(printed().contains("订单编号：WM20261216005\n"));

        // A second press turns Bluetooth off, and the printer manager must drop to STATE_NONE.
        press((Switch) pair.findViewById(R.id.sw_open_bl));
        assertEquals(ConnectionManager.STATE_NONE, ((ConnectionManager) printer(null)).getState());
    }

    @Test
    public void pushesShowTheirNotificationWithSoundAndOrderTabAndHomeKeepsItsServiceNotification() throws Exception {
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        Application app = home.getApplication();
        // The push service got its client id as the app started; then Home started its service.
        Intent register = started(app, PushIntentService.class);
        // The keep-alive service is created from the intent Home started, and must have posted
        // notification 10011.
        ServiceController<NotificationService> keepAlive = Robolectric.buildService(NotificationService.class,
                started(app, NotificationService.class)).create();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("正在为您服务。", String.valueOf(shadowOf(notifications).getNotification(10011).extras.getCharSequence(Notification.EXTRA_TEXT)));

        List<Integer> answers = Collections.synchronizedList(new ArrayList<>());
        // The HTTP client is swapped for one whose interceptor copies each request body, passes
        // the request on, and records the answer code of an UpdateClientId request carrying this
        // client id. finally puts the original client back.
        Field client = field(HttpClient.class, "client");
        OkHttpClient plain = (OkHttpClient) client.get(HttpClient.getInstance());
        client.set(HttpClient.getInstance(), plain.newBuilder().addInterceptor(chain -> {
            Buffer sent = new Buffer();
            chain.request().body().writeTo(sent);
            String request = sent.readUtf8();
            okhttp3.Response response = chain.proceed(chain.request());
            if (request.contains("\"action\":\"UpdateClientId\"") && request.contains(register.getStringExtra("clientid"))) {
                // peekBody reads up to 1 MiB without consuming the body, so the app still gets the
                // whole response. The outer response holds the action's answer as a JSON string,
                // which is decoded again for its code.
                String answer = JsonUtils.fromJson(response.peekBody(1 << 20).string(), CsResponse.class).getResponse();
                answers.add(JsonUtils.fromJson(answer, AbstractActionResponse.class).getResponseCode());
            }
            return response;
        }).build());
        try {
            Robolectric.buildIntentService(PushIntentService.class, register).create().handleIntent();
            // A code of 0 means the server accepted the client id.
            AppDriver.waitUntil("the server's answer to the client id", () -> answers.contains(0));
        } finally {
            client.set(HttpClient.getInstance(), plain);
        }

        // The long alarm option is chosen before the pushes; every sound below is expected with
        // playCount 3.
        AppDriver.click(AppDriver.open(MessageSoundActivity.class).findViewById(R.id.tv_long_alarm));
        // Each row gives push type, expected sound resource and the order tab the notification
        // opens: types 1 and 5 open tab 0, and types 2 to 4 open tab 1.
        int[][] pushes = {{1, R.raw.new_order, 0}, {2, R.raw.partner_cancel, 1}, {3, R.raw.partner_deliver_fail, 1},
                {4, R.raw.auto_accept_order, 1}, {5, R.raw.auto_accept_fail, 0}};
        for (int[] expected : pushes) {
            int type = expected[0];
            // messageId 100 + type becomes the notification id; for example, type 3 shows as
            // notification 103.
            push(app, "{\"type\":" + type + ",\"orderId\":20261216001,\"messageId\":" + (100 + type) + ",\"title\":\"订单消息" + type + "\"}");
            Notification shown = shadowOf(notifications).getNotification(100 + type);
            assertEquals("订单消息" + type, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
            // The content PendingIntent can hold a stack of intents, and the last one is the
            // screen that opens.
            Intent[] link = shadowOf(shown.contentIntent).getSavedIntents();
            Intent target = link[link.length - 1];
            assertEquals(WmOrderListActivity.class.getName(), target.getComponent().getClassName());
            assertEquals(expected[2], ((ViewPager) AppDriver.open(WmOrderListActivity.class, target).findViewById(R.id.hfl)).getCurrentItem());
            Intent sound = started(app, PlayNoticeService.class);
            assertEquals(expected[1], sound.getIntExtra("raw", 0));
            assertEquals(3, sound.getIntExtra("playCount", 0));
            // Only type 4 also starts the print service, for the pushed order W + 1.
            if (type == 4) {
                assertEquals(W + 1, started(app, BLTService.class).getLongExtra("push_order_id", 0));
            }
        }
        // Type 9 carries no order, so its notification opens Home and no sound service may start.
        push(app, "{\"type\":9,\"messageId\":109,\"title\":\"平台公告\",\"message\":\"春节放假通知\"}");
        Intent[] link = shadowOf(shadowOf(notifications).getNotification(109).contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), link[link.length - 1].getComponent().getClassName());
        // Every service started since is drained, and none may be the sound service.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            assertNotEquals(PlayNoticeService.class.getName(), intent.getComponent().getClassName());
        }

        // Home stops the service only on its way out of the app, which ends the process (not here);
        // the stopped service takes its notification away.
        keepAlive.destroy();
        // Destroying the service must remove notification 10011.
        assertNull(shadowOf(notifications).getNotification(10011));
    }
}
