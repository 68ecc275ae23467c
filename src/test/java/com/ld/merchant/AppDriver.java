package com.ld.merchant;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.activity.EditContentByNewPageActivity;
import com.ld.merchant.activity.HomeActivity;
import com.ld.merchant.activity.LoginActivity;
import com.ld.merchant.activity.SplashActivity;

import com.ld.merchant.config.ServerConfig;
import com.ld.merchant.request.HttpClient;
import com.ld.merchant.request.MerchantSession;
import com.ld.merchant.storage.LocalStore;
import com.lib.tiny3rd.json.JsonUtils;
import com.ralledor.protocol.CsMandatoryRequest;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsResponse;
import com.ralledor.protocol.CsUpdateMerchantRequest;
import com.ralledor.protocol.CsUpdateMerchantResponse;
import com.ralledor.protocol.csBean.CsMerchant;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric against the stub server: opens screens, follows the screens
 * they start, waits for the server's answers and reads what a screen shows.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * Asks the stub server directly, as the app does, for a check that doesn't go through a screen.
     */
    public static <T> T call(CsRequest.ActionType action, Integer merchantId, Object request, Class<T> responseType) {
        CsRequest csRequest = new CsRequest();
        CsMandatoryRequest mandatory = new CsMandatoryRequest();
        mandatory.setMerchantId(merchantId);
        csRequest.setMandatoryRequest(mandatory);
        csRequest.setAction(action);
        csRequest.setRequest(JsonUtils.toJson(request));
        try {
            String answer = HttpClient.postBytes(ServerConfig.protocolUrl, JsonUtils.toJson(csRequest).getBytes(StandardCharsets.UTF_8));
            return JsonUtils.fromJson(JsonUtils.fromJson(answer, CsResponse.class).getResponse(), responseType);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app logged out, as the launcher does, and returns the login screen it ends on. */
    public static LoginActivity startLoggedOut() {
        loggedOut();
        LocalStore.setServicePhone(null);
        SplashActivity splash = open(SplashActivity.class);
        waitUntil("the server's startup answer", () -> LocalStore.getServicePhone() != null);
        passTime(Duration.ofSeconds(3));
        waitUntil("the login screen", () -> shadowOf(splash.getApplication()).peekNextStartedActivity() != null);
        return next(splash, LoginActivity.class);
    }

    /** Starts the app, logs in through the login screen and returns the home screen that opens. */
    public static HomeActivity logIn(String loginName, String password) {
        LoginActivity login = startLoggedOut();
        ((EditText) login.findViewById(R.id.et_telephone)).setText(loginName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        waitUntil("the home screen", () -> shadowOf(login.getApplication()).peekNextStartedActivity() != null);
        return next(login, HomeActivity.class);
    }

    /** No stored merchant, as on a fresh install (the session outlives a test, the process doesn't). */
    public static void loggedOut() {
        LocalStore.setMerchant(null);
        MerchantSession.getInstance().setMerchantId(null);
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen as shop7, given business hours first so that its shop forms save, once the server's copy is in. */
    public static <T extends Activity> T openAsShop7WithHours(Class<T> type) {
        CsUpdateMerchantRequest hours = new CsUpdateMerchantRequest();
        hours.setCsMerchant(new CsMerchant());
        hours.getCsMerchant().setAvailableTime("1=09:00-18:00");
        call(CsRequest.ActionType.UpdateMerchant, 1007, hours, CsUpdateMerchantResponse.class);
        logIn("shop7", "777777");
        T screen = open(type);
        settle();
        return screen;
    }

    /** Opens the screen while the server can't be reached, so what it asks for as it opens fails. */
    public static <T extends Activity> T openOffline(Class<T> type) {
        List<T> screen = new ArrayList<>();
        offline(() -> screen.add(open(type)));
        return screen.get(0);
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return open(expected, intent);
    }

    /**
     * Runs the main thread's queue, its clock going with real time, until the condition holds,
     * waiting for the server's answers.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (true) {
            passTime(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps a view. The click binder drops a tap that comes within 300 ms of the one before, by a
     * clock that earlier tests may have moved: it is told that no tap came before.
     */
    public static void click(View view) {
        try {
            Field lastClick = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        passTime(Duration.ofMillis(350));
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    /**
     * Taps the picture and chooses the camera in the dialog that opens; returns the camera's
     * intent. Each test has data folders of its own, while FileProvider keeps the folders that it
     * saw first in a static cache: that cache is emptied first.
     */
    public static Intent openCamera(Activity screen, View picture) {
        try {
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(picture);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Opens the camera, lets it write the JPEG to the file behind its shared Uri (TakePhoto's file
     * in the cache dir) and returns to the screen; returns the camera's intent.
     */
    public static Intent takePhoto(Activity screen, View picture, byte[] jpeg) {
        Intent capture = openCamera(screen, picture);
        Uri shared = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cache = screen.getExternalCacheDir() != null ? screen.getExternalCacheDir() : screen.getCacheDir();
        try {
            Files.write(new File(cache, "takephoto/" + shared.getLastPathSegment()).toPath(), jpeg);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        return capture;
    }

    /** Picks a time in the half-hour picker that tapping the cell opens. */
    public static void pickTime(View cell, int hour, int minute) {
        click(cell);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    public static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    public static void waitForToast(String text) {
        waitUntil("the toast " + text, () -> text.equals(lastToast()));
    }

    /** Reads what a server of the stub (files, images host) serves at the address. */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Taps the row, types the content into the page that opens and submits it. */
    public static void editContent(Activity edit, int row, String content) {
        click(edit.findViewById(row));
        EditContentByNewPageActivity page = next(edit, EditContentByNewPageActivity.class);
        ((EditText) page.findViewById(R.id.et_content)).setText(content);
        click(page.findViewById(R.id.tv_submit));
    }

    /** The texts of a list's rows, one string per row. */
    public static List<String> rows(Activity screen, int listId) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", visibleTexts(list.getChildAt(i))));
        }
        return rows;
    }

    public static void waitForRows(Activity screen, int listId, String... expected) {
        waitUntil("the rows " + List.of(expected), () -> rows(screen, listId).equals(List.of(expected)));
    }

    public static View inRow(Activity screen, int listId, String text, int viewId) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i).findViewById(viewId);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(screen, listId));
    }

    /** The items behind the list R.id.rv, as its adapter holds them. */
    public static List<?> adapterRows(Activity screen) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter()).getData();
    }

    public static void awaitAdapterRows(Activity screen, int count) {
        waitUntil(count + " rows", () -> adapterRows(screen).size() == count);
    }

    /** Takes the steps with the server out of reach, as when the network drops, and lets them fail. */
    public static void offline(Runnable steps) {
        String url = ServerConfig.protocolUrl;
        ServerConfig.protocolUrl = "http://127.0.0.1:1/cserver/protocol";
        try {
            steps.run();
            passTime(Duration.ofSeconds(1));
            settle();
        } finally {
            ServerConfig.protocolUrl = url;
        }
    }

    /**
     * Pulls the list in R.id.srl_refresh down: the spinner shows and the layout's listener is asked
     * to refresh, as the layout does when its spinner's animation, not drawn here, ends.
     */
    public static SwipeRefreshLayout pull(Activity screen) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) screen.findViewById(R.id.srl_refresh);
        layout.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return layout;
    }

    /**
     * From a list's first page of 10: the next page fails offline and the rows stay, the page comes
     * when the last row shows again; a pull that fails stops its spinner.
     */
    public static void failsAndPagesAgain(Activity screen, RecyclerView rows, int all) {
        offline(() -> rows.scrollToPosition(9));
        assertTrue("the rows stay shown", rows.isShown());
        rows.scrollBy(0, -5000); // up and down again, as a finger does: the last row is bound anew
        rows.scrollToPosition(9);
        waitUntil("the next page", () -> rows.getAdapter().getItemCount() == all);
        rows.scrollToPosition(0);
        SwipeRefreshLayout[] layout = new SwipeRefreshLayout[1];
        offline(() -> layout[0] = pull(screen));
        waitUntil("the fail view", () -> !rows.isShown());
        assertFalse("the spinner stops", layout[0].isRefreshing());
    }

    private static final String STUB_PHOTO_STORE = System.getProperty("oss.endpoint");

    /** Sends the app's photo uploads to a store of the test's own, which answers each put as the handler says. */
    public static HttpServer photoStore(HttpHandler answer) throws IOException {
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", answer);
        store.start();
        System.setProperty("oss.endpoint", "127.0.0.1:" + store.getAddress().getPort());
        return store;
    }

    /** Sends the uploads to the stub server's store again and stops the test's own, if any. */
    public static void stubPhotoStore(HttpServer store) {
        System.setProperty("oss.endpoint", STUB_PHOTO_STORE);
        if (store != null) {
            store.stop(0);
        }
    }

    /**
     * Waits until none of the app's requests is on its way and lets the answers reach their
     * screens. Each test ends with it: an answer that came later would reach the next test, which
     * has a store of its own, through screens whose test is over.
     */
    public static void settle() {
        waitUntil("the app's requests to end", () -> {
            if (requestsOnTheirWay() > 0) {
                return false;
            }
            idle();
            return requestsOnTheirWay() == 0;
        });
    }

    private static int requestsOnTheirWay() {
        try {
            Field client = HttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(HttpClient.getInstance())).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void passTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
