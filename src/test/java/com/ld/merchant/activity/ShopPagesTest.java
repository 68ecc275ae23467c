/*
 * Exercises the shop's other pages: a web page opened from a typed link and its JavaScript bridge,
 * saving the QR code image to storage, and the in-app update prompt. Pages load from the test
 * server's files folder, and the After hook settles queued work between tests. The update tests
 * put an update record in LocalStore and then open the home screen, which decides from that record
 * whether to show the new-version dialog, how it behaves, and where the downloaded file goes.
 */
package com.ld.merchant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.web.JsBridge;
import com.ralledor.protocol.csBean.CsAppUpdateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.ld.merchant.AppDriver.fetch;
import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {
    /**
     * Base address on the test server from which the web page, the update package and the missing
     * package are fetched.
     */
    private static final String FILES = "http://merchant-server.example:8080/files/";

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void aWebLinkOpensThePageWhoseBridgeKeepsItemsGivesTheDeviceIdAndCloses() throws Exception {
        AppDriver.logIn("shop1", "123456");
        SecretActivity secret = AppDriver.open(SecretActivity.class);
        ((EditText) secret.findViewById(R.id.et_h5_url)).setText(FILES + "jsbridge.html");
        AppDriver.click(secret.findViewById(R.id.btnGoToH5));
        WebViewActivity page = AppDriver.next(secret, WebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.v_webview);
        // The shadow records the last URL loaded, which shows the page opened the link exactly as
        // typed.
        assertEquals(FILES + "jsbridge.html", shadowOf(web).getLastLoadedUrl());
        // The served page itself calls getDeviceId, so the bridge tested below is the one the page
        // relies on.
        assertTrue(new String(fetch(FILES + "jsbridge.html"), StandardCharsets.UTF_8).contains("JsBridge.getDeviceId()"));

        // The bridge is looked up by the name it was registered under in the WebView.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
        bridge.setItem("lastVisit", "2024-05-01");
        assertEquals("2024-05-01", bridge.getItem("lastVisit"));
        // getDeviceId returns whatever the secure settings hold as the device's Android id.
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2a81f0c3b94e17");
        assertEquals("5d2a81f0c3b94e17", bridge.getDeviceId());
        bridge.closePage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theQrCodeShowsAndIsSavedToTheDevice() throws Exception {
        // Marks external storage as mounted so the save has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.logIn("shop1", "123456");
        SmallProgramQRActivity screen = AppDriver.open(SmallProgramQRActivity.class);
        ImageView qr = (ImageView) screen.findViewById(R.id.iv_xcx);
        // Glide fades from the placeholder to the loaded picture.
        AppDriver.waitUntil("the QR image", () -> qr.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) qr.getDrawable()).getDrawable(1) instanceof GlideDrawable);
        AppDriver.click(screen.findViewById(R.id.btn_xcx));
        // String.valueOf turns a missing toast into the text "null", so the wait keeps polling
        // rather than failing on null.
        AppDriver.waitUntil("the saved QR", () -> String.valueOf(AppDriver.lastToast()).startsWith("图片保存成功"));
        List<Intent> broadcasts = shadowOf(screen.getApplication()).getBroadcastIntents();
        // The newest broadcast asks the media scanner to pick up the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals("1.png", saved.getName());
        // The message names the folder that the file was saved in.
        String named = AppDriver.lastToast().replaceAll("(?s).*文件夹(.*)下查看", "$1");
        assertEquals("xhShop/img/SPQRCode/1.png", named);
        assertTrue(saved.getPath().endsWith("/" + named));
        assertEquals(120, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        // No folder to save in: a file stands where the folder was.
        ShadowToast.reset();
        File folder = saved.getParentFile();
        // Each step runs only if the one before it worked, leaving a plain file where the folder
        // was.
        assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
        AppDriver.click(screen.findViewById(R.id.btn_xcx));
        waitForToast("二维码保存失败了");

        // The file can't be written: a folder stands in its place.
        ShadowToast.reset();
        // Turns the image's own path into a folder, so the file can't be written there.
        assertTrue(folder.delete() && saved.mkdirs());
        AppDriver.click(screen.findViewById(R.id.btn_xcx));
        waitForToast("二维码保存失败了");
    }

    /**
     * Builds an update record that isn't forced, with a fixed message and the given version code
     * and download address.
     */
    private static CsAppUpdateInfo updateInfo(int versionCode, String url) {
        CsAppUpdateInfo info = new CsAppUpdateInfo();
        info.setVersionCode(versionCode);
        info.setUpdateInfo("新增门店二维码");
        info.setUpdateAppUrl(url);
        info.setForceUpdate(false);
        return info;
    }

    /**
     * Returns the last shown dialog that is still showing and carries the new-version title, or
     * null when none is up.
     */
    private static AlertDialog updateDialog() {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        HomeActivity first = AppDriver.logIn("shop1", "123456");
        // After log-in, the stored record has version code 1, and no dialog appears.
        assertEquals(1, (int) LocalStore.getAppUpdateInfo().getVersionCode());
        assertNull("the same version offers nothing", updateDialog());

        LocalStore.setAppUpdateInfo(updateInfo(2, FILES + "merchant.apk"));
        HomeActivity home = AppDriver.open(HomeActivity.class);
        AlertDialog dialog = updateDialog();
        assertEquals("新增门店二维码", shadowOf(dialog).getMessage().toString());
        // The positive button starts the download, and the installer is opened once it has
        // finished.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the installer", () -> {
            Intent next = shadowOf(home.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ld.merchant.updatefileprovider", install.getData().getAuthority());
        // Falls back to the internal cache when no external cache is available, as the download's
        // location depends on it.
        File cache = home.getExternalCacheDir() != null ? home.getExternalCacheDir() : home.getCacheDir();
        // The installed file must match the served package byte for byte.
        assertArrayEquals(fetch(FILES + "merchant.apk"), Files.readAllBytes(new File(cache, install.getData().getLastPathSegment()).toPath()));
    }

    @Test
    public void anOlderOrMissingVersionOffersNothingAForcedOneCantBePutOffAndAFailedDownloadSaysSo() {
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        // A lower version code and a missing record both open the home screen without any dialog.
        LocalStore.setAppUpdateInfo(updateInfo(0, FILES + "merchant.apk"));
        AppDriver.open(HomeActivity.class);
        LocalStore.setAppUpdateInfo(null);
        AppDriver.open(HomeActivity.class);
        assertNull(updateDialog());

        LocalStore.setAppUpdateInfo(updateInfo(2, FILES + "merchant.apk"));
        AppDriver.open(HomeActivity.class);
        // The neutral button puts the update off and closes the dialog.
        updateDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppDriver.idle();
        assertNull(updateDialog());

        CsAppUpdateInfo forced = updateInfo(2, FILES + "missing.apk");
        forced.setForceUpdate(true);
        LocalStore.setAppUpdateInfo(forced);
        AppDriver.open(HomeActivity.class);
        AlertDialog dialog = updateDialog();
        // A forced update hides the put-off button and can't be dismissed.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A package missing from the server yields a 404 message, and no installer is started.
        waitForToast("下载失败: HTTP 404");
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }
}
