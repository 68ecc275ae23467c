package com.ld.merchant.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.CsGetMerchantRequest;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsMerchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static CsMerchant serverMerchant(int merchantId) {
        return AppDriver.call(CsRequest.ActionType.GetMerchant, merchantId, new CsGetMerchantRequest(), CsGetMerchantResponse.class)
                .getCsMerchant();
    }

    /** Picks a time in the half-hour picker that tapping the cell opens. */
    private static void pickTime(View cell, int hour, int minute) {
        AppDriver.click(cell);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static void editContent(MerchantEditActivity edit, int row, String content) {
        AppDriver.click(edit.findViewById(row));
        EditContentByNewPageActivity page = AppDriver.next(edit, EditContentByNewPageActivity.class);
        type(page, R.id.et_content, content);
        AppDriver.click(page.findViewById(R.id.tv_submit));
    }

    @Test
    public void editsTheShopInfoSavesItAndShowsItAgain() throws Exception {
        AppDriver.logIn("shop8", "888888");
        MerchantEditActivity edit = AppDriver.open(MerchantEditActivity.class);
        AppDriver.waitUntil("the shop", () -> text(edit, R.id.et_merchant_name).equals("八方小厨"));
        assertEquals("15", text(edit, R.id.et_play_price));
        assertEquals("江南大道 8 号", text(edit, R.id.tv_merchant_address));
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        assertEquals("请设置营业时间后再保存信息", AppDriver.lastToast());

        editContent(edit, R.id.rl_merchant_notice, "本周八折");
        editContent(edit, R.id.rl_merchant_desc, "江浙小炒");
        assertEquals("有新编辑", text(edit, R.id.tv_merchant_notice_tip));

        // The logo: a photo from the camera.
        AppDriver.click(edit.findViewById(R.id.rl_merchant_img));
        EditImgByNewPageActivity img = AppDriver.next(edit, EditImgByNewPageActivity.class);
        shadowOf(img.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(img.findViewById(R.id.iv_img_icon));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(img).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The camera writes to the file behind the shared Uri: TakePhoto's file in the cache dir.
        Uri shared = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cache = img.getExternalCacheDir() != null ? img.getExternalCacheDir() : img.getCacheDir();
        try (OutputStream out = new FileOutputStream(new File(new File(cache, "takephoto"), shared.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(img).receiveResult(capture, Activity.RESULT_OK, null);
        AppDriver.click(img.findViewById(R.id.tv_submit));
        assertEquals("有新编辑", text(edit, R.id.tv_merchant_img_tip));

        // Business hours: two half-hour spans on Monday and Wednesday.
        AppDriver.click(edit.findViewById(R.id.rl_available_time));
        EditAvailableTimeActivity hours = AppDriver.next(edit, EditAvailableTimeActivity.class);
        ViewGroup rows = (ViewGroup) hours.findViewById(R.id.ll_time_bg);
        pickTime(rows.getChildAt(0).findViewById(R.id.rl_merchant_open_time_start_time), 9, 0);
        pickTime(rows.getChildAt(0).findViewById(R.id.rl_merchant_open_time_end_time), 12, 1);
        AppDriver.click(hours.findViewById(R.id.tv_add_time));
        pickTime(rows.getChildAt(1).findViewById(R.id.rl_merchant_open_time_start_time), 17, 0);
        pickTime(rows.getChildAt(1).findViewById(R.id.rl_merchant_open_time_end_time), 21, 0);
        AppDriver.click(hours.findViewById(R.id.tv_gzr_1));
        AppDriver.click(hours.findViewById(R.id.tv_gzr_3));
        AppDriver.click(hours.findViewById(R.id.ll_app_bar_menu1));
        assertEquals("周一、周三", text(edit, R.id.tv_available_date));

        type(edit, R.id.et_play_price, "25.5");
        type(edit, R.id.et_user_deliver_money, "3.05");
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        AppDriver.waitUntil("the save", () -> "门店信息已保存".equals(AppDriver.lastToast()));

        CsMerchant saved = serverMerchant(1008);
        assertEquals("本周八折", saved.getNotice());
        assertEquals("江浙小炒", saved.getDescription());
        assertEquals("1=09:00-12:30,17:00-21:00;3=09:00-12:30,17:00-21:00", saved.getAvailableTime());
        assertEquals(2550, (int) saved.getPlayPrice());
        assertEquals(305, (int) saved.getUserDeliveryMoney());
        try (InputStream logo = new URL(MerchantHelper.getInstance().getImageUrl(saved.getLogoPhotoName())).openStream()) {
            assertEquals(40, android.graphics.BitmapFactory.decodeStream(logo).getWidth());
        }

        MerchantEditActivity again = AppDriver.open(MerchantEditActivity.class);
        AppDriver.waitUntil("the saved shop", () -> text(again, R.id.et_play_price).equals("25.5"));
        assertEquals("3.05", text(again, R.id.et_user_deliver_money));
        assertEquals("周一、周三", text(again, R.id.tv_available_date));
        assertEquals("", text(again, R.id.tv_merchant_notice_tip));
    }
}
