/*
 * Exercises the older shop editor, the delivery-fee editor and the express delivery-type screen,
 * then reads what the server stored. The fee editor builds one fee row per kilometre of the
 * maximum distance and stores prices in a smaller unit, so the saved values are checked as
 * numbers. The photo tests mark each JPEG by its width and later fetch the stored files to tell
 * logo and scene photos apart by width. Two tests swap in their own photo store through the store
 * field to hold back uploads or fail them, and settle hands that store back to AppDriver after
 * each test.
 */
package com.ld.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.ralledor.protocol.CsGetMerchantRequest;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsDeliverFeeModelItem;
import com.ralledor.protocol.csBean.CsMerchant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.ld.merchant.AppDriver.editContent;
import static com.ld.merchant.AppDriver.pickTime;
import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older shop editor and the delivery-fee screens, saved on shop9 and shop7. */
@RunWith(RobolectricTestRunner.class)
public class ShopEditorTest {

    private static CsMerchant merchantOnServer() {
        // Reads shop9 (id 1009) straight from the server, to see what a save stored.
        return AppDriver.call(CsRequest.ActionType.GetMerchant, 1009, new CsGetMerchantRequest(), CsGetMerchantResponse.class).getCsMerchant();
    }

    private static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    private static void enterDistance(EditDeliverFeeModelActivity screen, String value) {
        // The distance field opens a dialog instead of taking typing. The value is typed there and
        // confirmed, and confirming rebuilds the fee rows.
        AppDriver.click(screen.findViewById(R.id.et_distance));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(value);
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Photo store started by a test. It stays null when a test uses AppDriver's default store, and
     * settle passes it to stubPhotoStore after each test.
     */
    private HttpServer store;

    @After
    public void settle() {
        AppDriver.settle();
        AppDriver.stubPhotoStore(store);
    }

    @Test
    public void theDeliveryFeeModelKeepsOneRowPerKilometreAndIsSaved() {
        AppDriver.logIn("shop9", "999999");
        EditDeliverFeeModelActivity screen = AppDriver.open(EditDeliverFeeModelActivity.class);
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.ll_content);
        // shop9 starts with a distance of 3, a base price of 15 and three fee rows, the last one
        // for 2-3 km.
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.et_distance));
        assertEquals("15", text(screen.getWindow().getDecorView(), R.id.et_price));
        assertEquals(3, rows.getChildCount());
        assertEquals("2-3", text(rows.getChildAt(2), R.id.et_distance));

        // A non-numeric distance is refused with a toast. A distance of 2 then leaves two rows.
        enterDistance(screen, "2a");
        assertEquals("配送距离只能是数字", AppDriver.lastToast());
        enterDistance(screen, "2");
        assertEquals(2, rows.getChildCount());
        // Saving with empty row fees is refused.
        AppDriver.click(screen.findViewById(R.id.btn_ok));
        assertEquals("请完善配送费", AppDriver.lastToast());

        ((EditText) rows.getChildAt(0).findViewById(R.id.et_price)).setText("2");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_price)).setText("3.5");
        AppDriver.click(screen.findViewById(R.id.btn_ok));
        // Success shows as a dialog message, not a toast, so the test waits for the latest
        // dialog's text.
        AppDriver.waitUntil("the save", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "更新成功".equals(((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString()));
        CsMerchant saved = merchantOnServer();
        assertEquals(2.0, saved.getMaxDeliveryDistance(), 0);
        // The base price of 15 is stored as 1500.
        assertEquals(Integer.valueOf(1500), saved.getPlayPrice());
        List<Integer> fees = new ArrayList<>();
        for (CsDeliverFeeModelItem item : saved.getDeliverFeeItemList()) {
            // Each row is packed as kilometre × 1000 + fee in the smaller unit: km 1 with fee 2
            // (200) gives 1200, and km 2 with fee 3.5 (350) gives 2350.
            fees.add(item.getKilometer() * 1000 + item.getDeliverFee());
        }
        assertEquals(List.of(1200, 2350), fees);
    }

    @Test
    public void aFeeHoldingOnlyAPointOrAnOverlongDistanceIsRefusedAndTheFormStays() {
        AppDriver.logIn("shop9", "999999");
        EditDeliverFeeModelActivity screen = AppDriver.open(EditDeliverFeeModelActivity.class);
        enterDistance(screen, "1");
        EditText fee = (EditText) ((LinearLayout) screen.findViewById(R.id.ll_content)).getChildAt(0).findViewById(R.id.et_price);
        // A fee of a lone point is refused with the same toast as the base price below.
        fee.setText(".");
        AppDriver.click(screen.findViewById(R.id.btn_ok));
        assertEquals("请输入正确的数字", AppDriver.lastToast());
        fee.setText("2");
        ((EditText) screen.findViewById(R.id.et_price)).setText(".");
        AppDriver.click(screen.findViewById(R.id.btn_ok));
        assertEquals("请输入正确的数字", AppDriver.lastToast());
        // A distance too long for the number type is refused, and the form stays open after all
        // three refusals.
        enterDistance(screen, "99999999999");
        assertEquals("请输入正确的数字", AppDriver.lastToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theExpressDeliveryTypeScreenChecksTheShopsTypeAndCloses() {
        AppDriver.logIn("shop9", "999999");
        DeliverTypeForExpressManagementActivity screen = AppDriver.open(DeliverTypeForExpressManagementActivity.class);
        RadioGroup group = (RadioGroup) screen.findViewById(R.id.rg_deliver_type);
        // The shop's stored types leave a single choice, and it is already checked.
        assertEquals(1, group.getChildCount());
        RadioButton only = (RadioButton) group.getChildAt(0);
        assertEquals("商家配送", only.getText().toString());
        assertTrue(only.isChecked());
        assertTrue(AppDriver.visibleTexts(screen).contains("同城快送配送方式"));
        // Saving closes the screen.
        AppDriver.click(screen.findViewById(R.id.tv_save));
        assertTrue(screen.isFinishing());

        // Without the stored list of types the screen says so and offers none.
        LocalStore.setDeliverTypes(null);
        DeliverTypeForExpressManagementActivity none = AppDriver.open(DeliverTypeForExpressManagementActivity.class);
        assertEquals("获取配送方式失败，请重新打开app再试～", AppDriver.lastToast());
        assertEquals(0, ((RadioGroup) none.findViewById(R.id.rg_deliver_type)).getChildCount());
    }

    private static byte[] jpeg(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The height is three quarters of the width. The width is the marker that later tells the
        // photos apart: 64 for the logo, 80, 96 and 112 for scene photos.
        Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The width of the picture that the images host serves under the shop's photo name. */
    private static int servedWidth(String name) throws Exception {
        byte[] picture = AppDriver.fetch("https://images.example/1009/logo/" + name);
        // The stored file is decoded, and only its width is compared.
        return BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth();
    }

    /** Takes a photo for the scene editor's slot. */
    private static void takeScenePhoto(EditSceneImgActivity scene, int slot, int width) {
        // The slot number is the child position in the scene list.
        LinearLayout slots = (LinearLayout) scene.findViewById(R.id.ll_scene);
        AppDriver.takePhoto(scene, slots.getChildAt(slot).findViewById(R.id.iv_img_icon), jpeg(width));
    }

    @Test
    public void theOlderShopEditorSavesItsFieldsLogoScenePhotosAndHoursAndShowsThePhotosAgain() throws Exception {
        AppDriver.logIn("shop9", "999999");
        EditMerchantActivity edit = AppDriver.open(EditMerchantActivity.class);
        // Waits for the shop to load from the server before editing it.
        AppDriver.waitUntil("the shop", () -> text(edit.getWindow().getDecorView(), R.id.et_merchant_name).equals("九号面馆"));
        // Saving without business hours is refused before anything is sent.
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        assertEquals("请设置营业时间后再保存信息", AppDriver.lastToast());

        ((EditText) edit.findViewById(R.id.et_merchant_name)).setText("九号面馆二店");
        ((EditText) edit.findViewById(R.id.et_merchant_phone)).setText("13900000009");
        editContent(edit, R.id.rl_merchant_notice, "开业八折");
        editContent(edit, R.id.rl_merchant_desc, "现做手工面");

        // Two scene photos leave three slots, the extra one being empty for adding more.
        EditSceneImgActivity scene = pickPhotos(edit, 80, 96);
        assertEquals(3, ((LinearLayout) scene.findViewById(R.id.ll_scene)).getChildCount());
        AppDriver.click(scene.findViewById(R.id.tv_submit));
        // Submitting the scene editor marks the scene photos in the shop editor as newly edited.
        assertEquals("有新编辑", ((android.widget.TextView) edit.findViewById(R.id.tv_merchant_img_tip_scene)).getText().toString());

        AppDriver.click(edit.findViewById(R.id.rl_available_time));
        EditAvailableTimeActivity hours = AppDriver.next(edit, EditAvailableTimeActivity.class);
        // The first time span is set to 10:00-20:00 and day 2 is toggled, which the server later
        // stores as "2=10:00-20:00".
        View span = ((android.view.ViewGroup) hours.findViewById(R.id.ll_time_bg)).getChildAt(0);
        pickTime(span.findViewById(R.id.rl_merchant_open_time_start_time), 10, 0);
        pickTime(span.findViewById(R.id.rl_merchant_open_time_end_time), 20, 0);
        AppDriver.click(hours.findViewById(R.id.tv_gzr_2));
        AppDriver.click(hours.findViewById(R.id.ll_app_bar_menu1));

        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        waitForToast("门店信息已保存");
        CsMerchant saved = merchantOnServer();
        assertEquals("九号面馆二店", saved.getName());
        assertEquals("13900000009", saved.getPhoneNumber());
        assertEquals("开业八折", saved.getNotice());
        assertEquals("现做手工面", saved.getDescription());
        assertEquals("2=10:00-20:00", saved.getAvailableTime());
        // The stored logo is the 64-wide picture, and two scene names are stored, separated by
        // commas.
        assertEquals(64, servedWidth(saved.getLogoPhotoName()));
        assertEquals(2, saved.getScenePhotoName().split(",").length);

        // On a re-edit the scene editor shows the saved photos; one more is added and saved.
        AppDriver.click(edit.findViewById(R.id.rl_merchant_scene_img));
        EditSceneImgActivity again = AppDriver.next(edit, EditSceneImgActivity.class);
        LinearLayout shown = (LinearLayout) again.findViewById(R.id.ll_scene);
        // Two saved photos plus one empty slot.
        assertEquals(3, shown.getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView photo = (ImageView) shown.getChildAt(i).findViewById(R.id.iv_img_icon);
            // Saved photos are shown once Glide has loaded them from the images host into the
            // views.
            AppDriver.waitUntil("saved photo " + i, () -> photo.getDrawable() instanceof GlideDrawable);
        }
        takeScenePhoto(again, 2, 112);
        AppDriver.click(again.findViewById(R.id.tv_submit));
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        // The save runs asynchronously, so the test waits until the server holds three scene
        // names.
        AppDriver.waitUntil("the second save", () -> merchantOnServer().getScenePhotoName().split(",").length == 3);
        CsMerchant resaved = merchantOnServer();
        List<String> names = new ArrayList<>(List.of(resaved.getLogoPhotoName()));
        names.addAll(List.of(resaved.getScenePhotoName().split(",")));
        // Four distinct names: each uploaded photo is stored under its own name.
        assertEquals(4, new HashSet<>(names).size());
        List<Integer> widths = new ArrayList<>();
        for (String name : names) {
            assertTrue(name, name.matches("\\d+\\.jpg"));
            widths.add(servedWidth(name));
        }
        // Logo first, then the scene photos in slot order, each identified by its width.
        assertEquals(List.of(64, 80, 96, 112), widths);
    }

    private static CsMerchant shop7() {
        // Reads shop7 (id 1007) from the server.
        return AppDriver.call(CsRequest.ActionType.GetMerchant, 1007, new CsGetMerchantRequest(), CsGetMerchantResponse.class).getCsMerchant();
    }

    /** shop7 with business hours in the older editor, with a new logo and one scene photo picked. */
    private static EditMerchantActivity shop7WithPhotos() {
        EditMerchantActivity edit = AppDriver.openAsShop7WithHours(EditMerchantActivity.class);
        // One scene photo 80 wide is picked after the 64-wide logo, and the scene editor is
        // submitted.
        AppDriver.click(pickPhotos(edit, 80).findViewById(R.id.tv_submit));
        return edit;
    }

    /** Picks a new logo 64 wide in the older editor, then scene photos of the widths; returns the scene editor. */
    private static EditSceneImgActivity pickPhotos(EditMerchantActivity edit, int... sceneWidths) {
        // The logo is edited on its own page, which takes the photo and submits before returning
        // to the editor.
        AppDriver.click(edit.findViewById(R.id.rl_merchant_img));
        EditImgByNewPageActivity img = AppDriver.next(edit, EditImgByNewPageActivity.class);
        AppDriver.takePhoto(img, img.findViewById(R.id.iv_img_icon), jpeg(64));
        AppDriver.click(img.findViewById(R.id.tv_submit));
        AppDriver.click(edit.findViewById(R.id.rl_merchant_scene_img));
        EditSceneImgActivity scene = AppDriver.next(edit, EditSceneImgActivity.class);
        for (int i = 0; i < sceneWidths.length; i++) {
            takeScenePhoto(scene, i, sceneWidths[i]);
        }
        return scene;
    }

    @Test
    public void theOlderShopEditorStaysLiveWhileItsPhotosUploadAndSavesTheDetailAddress() throws Exception {
        // The latch holds each upload answer for up to 5 seconds, and answered records whether any
        // upload has been answered yet.
        CountDownLatch slowNetwork = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        store = AppDriver.photoStore(exchange -> {
            try {
                slowNetwork.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            answered.set(true);
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        EditMerchantActivity edit = shop7WithPhotos();
        ((EditText) edit.findViewById(R.id.et_merchant_detail_address)).setText("3 楼 302");
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        // The click has to return before any upload is answered, which shows the save does not
        // block on the uploads.
        assertFalse("the tap waited for the uploads", answered.get());
        // Releasing the latch lets the uploads finish so the save can complete.
        slowNetwork.countDown();
        waitForToast("门店信息已保存");
        assertEquals("3 楼 302", shop7().getDetailAddress());
    }

    @Test
    public void aSaveRetriedAfterAFailedScenePhotoUploadKeepsTheUploadedLogo() throws Exception {
        List<String> logos = Collections.synchronizedList(new ArrayList<>());
        store = AppDriver.photoStore(exchange -> {
            // The logo's name is millis, a scene photo's one digit longer: only the logo gets through.
            String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
            // Thirteen digits before .jpg marks the logo. Every other name gets a 500.
            boolean logo = name.matches("\\d{13}\\.jpg");
            if (logo) {
                logos.add(name);
            }
            exchange.sendResponseHeaders(logo ? 200 : 500, -1);
            exchange.close();
        });
        EditMerchantActivity edit = shop7WithPhotos();
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        // A failed scene upload shows the retry dialog and a toast, while the logo went up exactly
        // once.
        AppDriver.waitUntil("the failed upload", () -> "图片上传失败，请重试".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("上传实景图片失败，请稍后再试", AppDriver.lastToast());
        assertEquals(1, logos.size());

        // The test returns its store here and clears the field, so settle has nothing left to
        // return and the retry uses the default store.
        AppDriver.stubPhotoStore(store);
        store = null;
        AppDriver.click(edit.findViewById(R.id.ll_app_bar_menu1));
        waitForToast("门店信息已保存");
        // The retried save keeps the logo name from the first upload, and it stores the one scene
        // photo.
        assertEquals(logos.get(0), shop7().getLogoPhotoName());
        assertEquals(1, shop7().getScenePhotoName().split(",").length);
    }
}
