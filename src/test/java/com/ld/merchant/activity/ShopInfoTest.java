/*
 * Drives the shop-info screens end to end through the shared AppDriver helpers, logging in as a
 * test shop and clicking, typing and picking times as a user would. The edit screen hands off to
 * sub-pages for the notice, the logo and the business hours, and each sub-page returns its value
 * as a pending edit flagged by a tip label. A save sends those edits to the server, and the tests
 * read the record back with a direct GetMerchant call to check what arrived. Each test starts with
 * a log-in, and the After hook lets queued work settle before the next test runs.
 */
package com.ld.merchant.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.CsGetMerchantRequest;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsMerchant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.ld.merchant.AppDriver.editContent;
import static com.ld.merchant.AppDriver.pickTime;
import static com.ld.merchant.AppDriver.type;
import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    /**
     * Reads the current text of a TextView on the given screen; it fails with a ClassCastException
     * if the id names another kind of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Asks the server for a merchant by id directly, skipping every screen, so the assertions see
     * what was actually stored and not what the form still shows.
     */
    private static CsMerchant serverMerchant(int merchantId) {
        return AppDriver.call(CsRequest.ActionType.GetMerchant, merchantId, new CsGetMerchantRequest(), CsGetMerchantResponse.class)
                .getCsMerchant();
    }

    @After
    public void settle() {
        // Runs after every test, including failed ones, so pending work from one test can't leak
        // into the next.
        AppDriver.settle();
    }

    @Test
    public void editsTheShopInfoSavesItAndShowsItAgain() throws Exception {
        AppDriver.logIn("shop8", "888888");
        MerchantEditActivity edit = AppDriver.open(MerchantEditActivity.class);
        // The form fills in only after the shop loads, so the test waits for the name before
        // reading any other field.
        AppDriver.waitUntil("the shop", () -> text(edit, R.id.et_merchant_name).equals("八方小厨"));
        assertEquals("15", text(edit, R.id.et_play_price));
        assertEquals("江南大道 8 号", text(edit, R.id.tv_merchant_address));
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        // A save before any business hours are set is refused with a toast and sends nothing.
        assertEquals("请设置营业时间后再保存信息", AppDriver.lastToast());

        editContent(edit, R.id.rl_merchant_notice, "本周八折");
        editContent(edit, R.id.rl_merchant_desc, "江浙小炒");
        // Editing through a sub-page marks the field as a pending edit with the tip label.
        assertEquals("有新编辑", text(edit, R.id.tv_merchant_notice_tip));

        // The logo: a photo from the camera.
        AppDriver.click(edit.findViewById(R.id.rl_merchant_img));
        EditImgByNewPageActivity img = AppDriver.next(edit, EditImgByNewPageActivity.class);
        // The 40-pixel width is checked again after the upload, so it shows that the logo served
        // back is this very picture.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // takePhoto answers the camera request with the JPEG bytes and returns the intent the
        // screen started; its action proves the camera was asked for.
        Intent capture = AppDriver.takePhoto(img, img.findViewById(R.id.iv_img_icon), jpeg.toByteArray());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        AppDriver.click(img.findViewById(R.id.tv_submit));
        assertEquals("有新编辑", text(edit, R.id.tv_merchant_img_tip));

        // Business hours: two half-hour spans on Monday and Wednesday.
        AppDriver.click(edit.findViewById(R.id.rl_available_time));
        EditAvailableTimeActivity hours = AppDriver.next(edit, EditAvailableTimeActivity.class);
        ViewGroup rows = (ViewGroup) hours.findViewById(R.id.ll_time_bg);
        // The picker steps by half hours, so 12:01 goes up to 12:30, which is the end time saved
        // below.
        pickTime(rows.getChildAt(0).findViewById(R.id.rl_merchant_open_time_start_time), 9, 0);
        pickTime(rows.getChildAt(0).findViewById(R.id.rl_merchant_open_time_end_time), 12, 1);
        AppDriver.click(hours.findViewById(R.id.tv_add_time));
        pickTime(rows.getChildAt(1).findViewById(R.id.rl_merchant_open_time_start_time), 17, 0);
        pickTime(rows.getChildAt(1).findViewById(R.id.rl_merchant_open_time_end_time), 21, 0);
        AppDriver.click(hours.findViewById(R.id.tv_gzr_1));
        AppDriver.click(hours.findViewById(R.id.tv_gzr_3));
        AppDriver.click(hours.findViewById(R.id.ll_app_bar_menu1));
        // Only the ticked weekdays, Monday and Wednesday, are summed up on the edit screen.
        assertEquals("周一、周三", text(edit, R.id.tv_available_date));

        type(edit, R.id.et_play_price, "25.5");
        type(edit, R.id.et_user_deliver_money, "3.05");
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        waitForToast("门店信息已保存");

        // The record is read from the server, so a save that only changed the form would fail
        // here.
        CsMerchant saved = serverMerchant(1008);
        assertEquals("本周八折", saved.getNotice());
        assertEquals("江浙小炒", saved.getDescription());
        // Each ticked day is keyed by its number and gets every span: day 1 and day 3 both hold
        // 09:00-12:30,17:00-21:00, joined by a semicolon.
        assertEquals("1=09:00-12:30,17:00-21:00;3=09:00-12:30,17:00-21:00", saved.getAvailableTime());
        // Prices are stored in hundredths: 25.5 typed becomes 2550, and 3.05 becomes 305.
        assertEquals(2550, (int) saved.getPlayPrice());
        assertEquals(305, (int) saved.getUserDeliveryMoney());
        // Downloads the stored logo by its file name and decodes it to confirm the width survived
        // the round trip.
        try (InputStream logo = new URL(MerchantHelper.getInstance().getImageUrl(saved.getLogoPhotoName())).openStream()) {
            assertEquals(40, BitmapFactory.decodeStream(logo).getWidth());
        }

        // A fresh edit screen loads from the server, so these values prove the save, and the empty
        // notice tip shows no pending edits are left over.
        MerchantEditActivity again = AppDriver.open(MerchantEditActivity.class);
        AppDriver.waitUntil("the saved shop", () -> text(again, R.id.et_play_price).equals("25.5"));
        assertEquals("3.05", text(again, R.id.et_user_deliver_money));
        assertEquals("周一、周三", text(again, R.id.tv_available_date));
        assertEquals("", text(again, R.id.tv_merchant_notice_tip));
    }

    @Test
    public void mineInfoShowsTheShopDialsTheServiceAndOpensItsScreens() {
        AppDriver.logIn("shop1", "123456");
        MineInfoActivity mine = AppDriver.open(MineInfoActivity.class);
        // The info screen lists the shop name, the login name, the state, two figures and the
        // version line among its visible texts.
        assertTrue(AppDriver.visibleTexts(mine).containsAll(Arrays.asList("星河小馆", "shop1", "开店", "2000", "300", "版本号：1.0")));
        AppDriver.click(mine.findViewById(R.id.ll_customer_service));
        // getNextStartedActivity pops the intent the click started, so it is read only once.
        Intent dial = shadowOf(mine.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        shadowOf(mine.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A LinkedHashMap keeps the rows in the order put, so they are clicked in that order, each
        // opening its own screen.
        Map<Integer, Class<? extends Activity>> rows = new LinkedHashMap<>();
        rows.put(R.id.ll_merchant_info, MerchantEditActivity.class);
        rows.put(R.id.fl_qr_code, SmallProgramQRActivity.class);
        rows.put(R.id.ll_message_sound, MessageSoundActivity.class);
        rows.put(R.id.ll_password, ModifyPasswordActivity.class);
        rows.put(R.id.ll_bluetooth, BLTPairActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> row : rows.entrySet()) {
            AppDriver.click(mine.findViewById(row.getKey()));
            AppDriver.next(mine, row.getValue());
        }
    }

    /**
     * Joins a time row's two labels with a dash, e.g. 10:00 and 14:00 give 10:00-14:00.
     */
    private static String row(ViewGroup rows, int index) {
        View row = rows.getChildAt(index);
        return ((TextView) row.findViewById(R.id.tv_time1)).getText() + "-" + ((TextView) row.findViewById(R.id.tv_time2)).getText();
    }

    /**
     * Clicks confirm and expects the given refusal as the latest toast, with the hours screen
     * still open.
     */
    private static void confirmHours(EditAvailableTimeActivity hours, String refusal) {
        AppDriver.click(hours.findViewById(R.id.ll_app_bar_menu1));
        assertEquals(refusal, AppDriver.lastToast());
        assertFalse(hours.isFinishing());
    }

    @Test
    public void businessHoursRefuseBlankCrossingOrReversedSpansAndNoWeekdayAndSnapToHalfHours() {
        AppDriver.logIn("shop1", "123456");
        EditAvailableTimeActivity blank = AppDriver.open(EditAvailableTimeActivity.class);
        // Opened on its own, the hours screen starts with a single blank row, and confirming it
        // blank is refused.
        assertEquals(1, ((ViewGroup) blank.findViewById(R.id.ll_time_bg)).getChildCount());
        confirmHours(blank, "请完善营业时间");

        MerchantEditActivity edit = AppDriver.open(MerchantEditActivity.class);
        AppDriver.click(edit.findViewById(R.id.rl_available_time));
        EditAvailableTimeActivity hours = AppDriver.next(edit, EditAvailableTimeActivity.class);
        ViewGroup rows = (ViewGroup) hours.findViewById(R.id.ll_time_bg);
        // Opened from the edit screen, it shows the shop's stored spans, one row each.
        assertEquals("10:00-14:00 17:00-21:00", row(rows, 0) + " " + row(rows, 1));
        View secondStart = rows.getChildAt(1).findViewById(R.id.rl_merchant_open_time_start_time);
        // A second span starting at 13:00 overlaps the first, which ends at 14:00, so it is
        // refused as crossing.
        pickTime(secondStart, 13, 0);
        confirmHours(hours, "营业时间必须是相邻的，不能交叉的时间段");
        // Starting at 21:00, the second span would end at the same time it starts, which is
        // refused as well.
        pickTime(secondStart, 21, 0);
        confirmHours(hours, "结束时间必须大于开始时间");
        // The picker steps by half hours: one minute down from :30 goes to :00; cancelling keeps the time.
        pickTime(secondStart, 16, 29);
        assertEquals("16:00-21:00", row(rows, 1));
        AppDriver.click(secondStart);
        // Cancelling the picker dialog leaves the row's time untouched.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("16:00-21:00", row(rows, 1));

        // Each click toggles one weekday; after all seven are clicked none is left ticked, and
        // confirming is refused.
        for (int day : new int[]{R.id.tv_gzr_1, R.id.tv_gzr_2, R.id.tv_gzr_3, R.id.tv_gzr_4, R.id.tv_gzr_5, R.id.tv_gzr_6, R.id.tv_gzr_7}) {
            AppDriver.click(hours.findViewById(day));
        }
        confirmHours(hours, "至少选择一个工作日");
        // The first delete removes a row; the second is refused because at least one row must
        // stay.
        AppDriver.click(hours.findViewById(R.id.tv_del_time));
        AppDriver.click(hours.findViewById(R.id.tv_del_time));
        assertEquals("至少填写一栏", AppDriver.lastToast());
        assertEquals(1, rows.getChildCount());

        // A row left blank is skipped.
        AppDriver.click(hours.findViewById(R.id.tv_add_time));
        AppDriver.click(hours.findViewById(R.id.tv_gzr_6));
        AppDriver.click(hours.findViewById(R.id.tv_gzr_7));
        // The new blank row is skipped, so this confirm goes through with the remaining span and
        // just the weekend days.
        AppDriver.click(hours.findViewById(R.id.ll_app_bar_menu1));
        assertTrue(hours.isFinishing());
        assertEquals("周六、周日", text(edit, R.id.tv_available_date));
        assertEquals("有新编辑", text(edit, R.id.tv_available_time_tip));
    }

    @Test
    public void subPagesRefuseEmptyInputAndARefusedSaveKeepsThePendingEdits() {
        AppDriver.logIn("shop1", "123456");
        MerchantEditActivity edit = AppDriver.open(MerchantEditActivity.class);
        AppDriver.waitUntil("the shop", () -> text(edit, R.id.et_merchant_name).equals("星河小馆"));
        AppDriver.click(edit.findViewById(R.id.rl_merchant_notice));
        EditContentByNewPageActivity notice = AppDriver.next(edit, EditContentByNewPageActivity.class);
        // The sub-page opens with the shop's current notice already filled in.
        assertEquals("欢迎光临", text(notice, R.id.et_content));
        // Clearing the text and submitting is refused with a toast, and the page stays open for a
        // retry.
        type(notice, R.id.et_content, "");
        AppDriver.click(notice.findViewById(R.id.tv_submit));
        assertEquals("请输入后再提交", AppDriver.lastToast());
        type(notice, R.id.et_content, "暂停营业一天");
        AppDriver.click(notice.findViewById(R.id.tv_submit));

        AppDriver.click(edit.findViewById(R.id.rl_merchant_img));
        EditImgByNewPageActivity img = AppDriver.next(edit, EditImgByNewPageActivity.class);
        // Submitting with no picture chosen is refused with a toast.
        AppDriver.click(img.findViewById(R.id.tv_submit));
        assertEquals("请选择图片后再点击提交", AppDriver.lastToast());
        // The camera comes back without having written a picture.
        shadowOf(img).receiveResult(AppDriver.openCamera(img, img.findViewById(R.id.iv_img_icon)), Activity.RESULT_OK, null);
        assertEquals("拍照失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A distance of zero makes the save fail; the toast is awaited, not read at once.
        type(edit, R.id.et_max_deliver_distance, "0");
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        waitForToast("最大配送距离必须大于 0");
        // The refused save keeps the notice edit pending, while the logo, never accepted, shows no
        // tip.
        assertEquals("有新编辑", text(edit, R.id.tv_merchant_notice_tip));
        assertEquals("", text(edit, R.id.tv_merchant_img_tip));
        // The server still holds the old notice and the old distance of 5, so the refused save
        // stored nothing.
        CsMerchant stored = serverMerchant(1001);
        assertEquals("欢迎光临", stored.getNotice());
        assertEquals(5.0, stored.getMaxDeliveryDistance(), 0);

        // Going back with pending edits asks for confirmation, and the positive button closes the
        // screen.
        edit.onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要放弃此次编辑?", shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's queued work run before checking that the screen is finishing.
        AppDriver.idle();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aFractionalDistanceAndTheDetailAddressAreSavedAndShownAsTyped() {
        MerchantEditActivity edit = AppDriver.openAsShop7WithHours(MerchantEditActivity.class);
        type(edit, R.id.et_max_deliver_distance, "2.5");
        type(edit, R.id.et_merchant_detail_address, "3 楼 301");
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        waitForToast("门店信息已保存");
        CsMerchant saved = serverMerchant(1007);
        assertEquals(2.5, saved.getMaxDeliveryDistance(), 0);
        assertEquals("3 楼 301", saved.getDetailAddress());
        // The field keeps 2.5 as typed rather than any reformatted value.
        assertEquals("2.5", text(edit, R.id.et_max_deliver_distance));
    }

    @Test
    public void aNumberFieldHoldingOnlyAPointIsRefusedAndTheFormStays() {
        MerchantEditActivity edit = AppDriver.openAsShop7WithHours(MerchantEditActivity.class);
        // A lone point is refused at once with a toast, so lastToast is read straight away.
        type(edit, R.id.et_max_deliver_distance, ".");
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        assertEquals("请输入正确的数字", AppDriver.lastToast());
        // With the distance fixed, the second refusal can only come from the price field, showing
        // each number field is checked.
        type(edit, R.id.et_max_deliver_distance, "2");
        type(edit, R.id.et_play_price, ".");
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        assertEquals("请输入正确的数字", AppDriver.lastToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aFailedLogoUploadIsToldAndKeepsTheLogoPending() throws Exception {
        // The photo store fails every put, as over a broken network.
        HttpServer store = AppDriver.photoStore(exchange -> {
            // Answers every request with status 500 and no body; a length of -1 tells HttpServer
            // there is none.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            MerchantEditActivity edit = AppDriver.openAsShop7WithHours(MerchantEditActivity.class);
            AppDriver.click(edit.findViewById(R.id.rl_merchant_img));
            EditImgByNewPageActivity img = AppDriver.next(edit, EditImgByNewPageActivity.class);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            AppDriver.takePhoto(img, img.findViewById(R.id.iv_img_icon), jpeg.toByteArray());
            AppDriver.click(img.findViewById(R.id.tv_submit));
            AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
            // The failed upload is reported to the user, and the logo stays a pending edit.
            waitForToast("上传图片失败，请稍后再试");
            assertEquals("有新编辑", text(edit, R.id.tv_merchant_img_tip));
        } finally {
            // In finally, so the failing store is handed back to the driver even when an assertion
            // above fails.
            AppDriver.stubPhotoStore(store);
        }
    }
}
