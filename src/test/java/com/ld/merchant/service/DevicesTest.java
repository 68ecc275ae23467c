package com.ld.merchant.service;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.activity.BLTPairActivity;
import com.ld.merchant.activity.HomeActivity;
import com.ld.merchant.activity.MessageSoundActivity;
import com.ld.merchant.activity.WmOrderListActivity;
import com.ld.merchant.helper.MerchantHelper;
import com.ld.merchant.request.HttpClient;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.app.service.PlayNoticeService;
import com.printer.sdk.bluetooth.ConnectionManager;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetOrderRequest;
import com.ralledor.protocol.CsGetOrderResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsResponse;
import com.ralledor.protocol.csBean.CsWmOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static ConnectionManager printer() throws Exception {
        return (ConnectionManager) field(ConnectionManager.class, "instance").get(null);
    }

    /** What the printer has been sent so far, as the text it prints. */
    private static String printed() throws Exception {
        ByteArrayOutputStream written = (ByteArrayOutputStream) field(ConnectionManager.class, "written").get(printer());
        synchronized (written) {
            return new String(written.toByteArray(), Charset.forName("GBK"));
        }
    }

    private static int tickets() throws Exception {
        return printed().split("小程序外卖订单", -1).length - 1;
    }

    /** Waits for the printer's connection, then reads from it as a printer does, so a long ticket doesn't fill the pipe. */
    private static void printerReads() throws Exception {
        AppDriver.waitUntil("the printer's connection", () -> {
            try {
                return printer().getState() == ConnectionManager.STATE_CONNECTED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        PipedInputStream sink = shadowOf((BluetoothSocket) field(ConnectionManager.class, "socket").get(printer())).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                while (sink.read(buffer) >= 0) {
                    // the printer prints it
                }
            } catch (IOException closed) {
                // the connection ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** The next service started of this type, as the system would start it. */
    private static Intent started(Application app, Class<?> service) {
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        fail("no " + service.getSimpleName() + " started");
        return null;
    }

    private static void push(Application app, String payload) {
        Intent intent = new Intent(app, PushIntentService.class).setAction("com.igexin.sdk.action.TRANSMIT")
                .putExtra("payload", payload.getBytes(Charset.forName("UTF-8")));
        Robolectric.buildIntentService(PushIntentService.class, intent).create().handleIntent();
    }

    private static void handle(Intent print) {
        Robolectric.buildIntentService(BLTService.class, print).create().handleIntent();
    }

    private static CsWmOrder serverOrder(long id) {
        CsGetOrderRequest request = new CsGetOrderRequest();
        request.setOrderId(id);
        return AppDriver.call(CsRequest.ActionType.GetOrder, 1001, request, CsGetOrderResponse.class).getCsWmOrder();
    }

    private static void press(Switch toggle) {
        toggle.setPressed(true);
        AppDriver.click(toggle);
        toggle.setPressed(false);
    }

    @Test
    public void aPairedPrinterPrintsOneOrderAllOrdersAndAPushedOrder() throws Exception {
        Application app = AppDriver.logIn("shop1", "123456").getApplication();
        // The printer manager outlives a test; this test's Bluetooth is another.
        field(ConnectionManager.class, "instance").set(null, null);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bonded = bluetooth.getRemoteDevice("00:11:22:33:44:01");
        shadowOf(bonded).setName("旧打印机");
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Collections.singletonList(bonded)));
        BluetoothDevice found = bluetooth.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(found).setName("票据打印机");

        BLTPairActivity pair = AppDriver.open(BLTPairActivity.class);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(pair).getNextStartedActivityForResult().intent.getAction());
        press((Switch) pair.findViewById(R.id.sw_open_bl));
        assertTrue(bluetooth.isEnabled() && bluetooth.isDiscovering());
        pair.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        AppDriver.idle();
        ListView devices = (ListView) pair.findViewById(R.id.lv_device_list);
        assertEquals(Arrays.asList(bonded, found), Arrays.asList(devices.getItemAtPosition(0), devices.getItemAtPosition(1)));
        shadowOf(devices).performItemClick(1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the connected printer", () -> ((TextView) pair.findViewById(R.id.tv_status_now)).getText().toString().equals("已连接"));
        assertEquals("票据打印机", ((TextView) pair.findViewById(R.id.tv_device_name)).getText().toString());

        // The order list takes the printer for the printing service and connects again. Robolectric hands
        // out one socket, closed with the first connection; a device makes a new one for each.
        ShadowBluetoothDevice.reset();
        WmOrderListActivity orders = AppDriver.open(WmOrderListActivity.class,
                new Intent().putExtra("url", "ralledor://merchant/order_list?tabIndex=1"));
        printerReads();
        RecyclerView list = (RecyclerView) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("INTENT_KEY_ORDER_STATUS") == 1).findFirst().get().getView().findViewById(R.id.rv);
        AppDriver.waitUntil("the accepted orders", () -> list.getAdapter().getItemCount() > 0);
        AppDriver.passTime(Duration.ofMillis(100));
        CsWmOrder first = (CsWmOrder) ((com.d.a.a.a.b_2<?, ?>) list.getAdapter()).h().get(0);
        AppDriver.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_print));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        handle(started(app, BLTService.class));
        String ticket = printed();
        assertEquals(1, tickets());
        assertTrue(ticket, ticket.contains("#" + first.getSequenceNumber() + "\n"));
        assertTrue(ticket, ticket.contains("订单编号：" + first.getDisplayId() + "\n"));
        assertTrue(ticket, ticket.contains("已付：￥" + MerchantHelper.getInstance().formatCentsAsYuan(
                first.getUserDeliveryMoney() + first.getGoodsMoney()) + "\n"));
        assertTrue(ticket, ticket.contains(first.getReceiverAddress() + "\n") && ticket.contains(first.getReceiverPhone() + "\n"));

        List<CsWmOrder> done = Arrays.asList(serverOrder(20261216006L), serverOrder(20261216007L));
        handle(new Intent(app, BLTService.class).setAction("intent_action_print_all_ticket").putExtra("one_order", JsonUtils.toJson(done)));
        assertEquals(3, tickets());
        assertTrue(printed().contains("订单编号：WM20261216006\n") && printed().contains("订单编号：WM20261216007\n"));
        assertTrue(printed().contains("活动减免：-" + MerchantHelper.getInstance().formatCentsAsYuan(500) + "\n"));

        push(app, "{\"type\":4,\"orderId\":20261216005,\"messageId\":40,\"title\":\"已自动接单\",\"message\":\"#5\"}");
        handle(started(app, BLTService.class));
        AppDriver.waitUntil("the pushed order's ticket", () -> {
            try {
                return tickets() == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(printed().contains("订单编号：WM20261216005\n"));

        press((Switch) pair.findViewById(R.id.sw_open_bl));
        assertEquals(ConnectionManager.STATE_NONE, printer().getState());
    }

    @Test
    public void pushesShowTheirNotificationWithSoundAndOrderTabAndHomeKeepsItsServiceNotification() throws Exception {
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        Application app = home.getApplication();
        // The push service gets its client id at the app's start; the app hands it to the server. Then
        // Home starts its service.
        Intent register = started(app, PushIntentService.class);
        ServiceController<NotificationService> keepAlive = Robolectric.buildService(NotificationService.class,
                started(app, NotificationService.class)).create();
        List<String[]> exchanges = Collections.synchronizedList(new ArrayList<>());
        Field client = field(HttpClient.class, "client");
        OkHttpClient plain = (OkHttpClient) client.get(HttpClient.getInstance());
        client.set(HttpClient.getInstance(), plain.newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            Response response = chain.proceed(chain.request());
            exchanges.add(new String[]{body.readUtf8(), response.peekBody(1 << 20).string()});
            return response;
        }).build());
        try {
            Robolectric.buildIntentService(PushIntentService.class, register).create().handleIntent();
            AppDriver.waitUntil("the client id sent", () -> exchanges.stream().anyMatch(e -> e[0].contains("UpdateClientId")
                    && e[0].contains(register.getStringExtra("clientid"))
                    && JsonUtils.fromJson(JsonUtils.fromJson(e[1], CsResponse.class).getResponse(), AbstractActionResponse.class).getResponseCode() == 0));
        } finally {
            client.set(HttpClient.getInstance(), plain);
        }

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("正在为您服务。", shadowOf(notifications).getNotification(10011).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        AppDriver.click(AppDriver.open(MessageSoundActivity.class).findViewById(R.id.tv_long_alarm));
        int[][] pushes = {{1, R.raw.new_order, 0}, {2, R.raw.partner_cancel, 1}, {3, R.raw.partner_deliver_fail, 1},
                {4, R.raw.auto_accept_order, 1}, {5, R.raw.auto_accept_fail, 0}};
        for (int[] expected : pushes) {
            int type = expected[0];
            push(app, "{\"type\":" + type + ",\"orderId\":20261216001,\"messageId\":" + (100 + type) + ",\"title\":\"订单消息" + type + "\",\"message\":\"#1\"}");
            Notification shown = shadowOf(notifications).getNotification(100 + type);
            assertEquals("订单消息" + type, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent[] link = shadowOf(shown.contentIntent).getSavedIntents();
            Intent target = link[link.length - 1];
            assertEquals(WmOrderListActivity.class.getName(), target.getComponent().getClassName());
            assertTrue(target.getStringExtra("url").endsWith("tabIndex=" + expected[2]));
            Intent sound = started(app, PlayNoticeService.class);
            assertEquals(expected[1], sound.getIntExtra("raw", 0));
            assertEquals(3, sound.getIntExtra("playCount", 0));
            if (type == 4) {
                assertEquals(20261216001L, started(app, BLTService.class).getLongExtra("push_order_id", 0));
            }
            if (type == 2) {
                WmOrderListActivity tab = AppDriver.open(WmOrderListActivity.class, target);
                assertEquals(1, ((ViewPager) tab.findViewById(R.id.hfl)).getCurrentItem());
            }
        }
        push(app, "{\"type\":9,\"messageId\":109,\"title\":\"平台公告\",\"message\":\"春节放假通知\"}");
        Intent[] link = shadowOf(shadowOf(notifications).getNotification(109).contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), link[link.length - 1].getComponent().getClassName());
        while (shadowOf(app).peekNextStartedService() != null) {
            assertFalse(PlayNoticeService.class.getName().equals(shadowOf(app).getNextStartedService().getComponent().getClassName()));
        }

        // Leaving the app from Home stops the service, which takes its notification away.
        home.onBackPressed();
        home.onBackPressed();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        keepAlive.destroy();
        assertNull(shadowOf(notifications).getNotification(10011));
    }
}
