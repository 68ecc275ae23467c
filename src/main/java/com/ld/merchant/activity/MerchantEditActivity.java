/*
 * Edits the current merchant's profile: it fills a form from the merchant held in LocalStore, then
 * asks the presenter for a fresh copy (request 5) and refills when it arrives. Notice,
 * description, logo image and available time are edited on separate pages and come back through
 * onEvent, where they wait in four pending fields that drive the "new edit" tips and override
 * stored values. Saving checks that some available time exists, uploads a pending image on a
 * worker thread first, copies non-empty inputs onto the merchant and sends it with updateMerchant
 * (request 4). A successful save clears the pending fields, caches the returned merchant and
 * refills the form.
 */
package com.ld.merchant.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.helper.ImageUploader;
import com.ld.merchant.helper.MerchantHelper;
import com.ld.merchant.storage.LocalStore;
import com.lib.ui.app.d.ActivityStack;
import com.lib.ui.app.d.Dialogs;
import com.lib.util.StringUtils;
import com.lib.tiny3rd.event.EventMessage;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsUpdateMerchantResponse;
import com.ralledor.protocol.csBean.CsMerchant;

import java.math.BigDecimal;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_merchant_edit)
public class MerchantEditActivity extends BaseActivity {

    @ViewInject(R.id.et_merchant_name)
    private EditText nameInput;

    @ViewInject(R.id.et_merchant_phone)
    private EditText phoneInput;

    @ViewInject(R.id.et_max_deliver_distance)
    private EditText distanceInput;

    @ViewInject(R.id.et_play_price)
    private EditText playPriceInput;

    @ViewInject(R.id.et_user_deliver_money)
    private EditText deliveryMoneyInput;

    @ViewInject(R.id.tv_merchant_city_and_county)
    private TextView cityCountyText;

    @ViewInject(R.id.tv_merchant_address)
    private TextView addressText;

    @ViewInject(R.id.et_merchant_detail_address)
    private EditText detailAddressInput;

    @ViewInject(R.id.tv_available_date)
    private TextView availableDateText;

    @ViewInject(R.id.tv_merchant_desc_tip)
    private TextView descTipText;

    @ViewInject(R.id.tv_merchant_notice_tip)
    private TextView noticeTipText;

    @ViewInject(R.id.tv_merchant_img_tip)
    private TextView imgTipText;

    @ViewInject(R.id.tv_available_time_tip)
    private TextView availableTimeTipText;

    /**
     * Pending values from the sub-pages, set in onEvent by message types 0 to 3 and cleared after
     * a successful save; while non-empty each one is used instead of the stored merchant value
     * when shown, opened or saved. imagePath is a local file path read at save time.
     */
    private String imagePath;
    private String notice;
    private String description;
    private String availableTime;

    /**
     * Set by any text change in the six watched inputs, and reset once initView has filled them.
     * It decides whether leaving asks for confirmation.
     */
    private boolean edited = false;

    /**
     * Shared by the six form inputs; only onTextChanged is used, and it fires for setText calls as
     * well as for typing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            edited = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setTitleText("门店信息");
        setRightMenuText("保存");
        loadMerchant();
    }

    @Override
    protected void initView() {
        super.initView();

        playPriceInput.addTextChangedListener(textWatcher);
        nameInput.addTextChangedListener(textWatcher);
        detailAddressInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        deliveryMoneyInput.addTextChangedListener(textWatcher);
        distanceInput.addTextChangedListener(textWatcher);

        CsMerchant merchant = LocalStore.getMerchant();
        // Each field is set only when its stored value is non-empty, so on a refill a field whose
        // new value is empty keeps its previous text.
        if (!TextUtils.isEmpty(merchant.getName())) {
            nameInput.setText(merchant.getName());
        }
        if (!TextUtils.isEmpty(merchant.getPhoneNumber())) {
            phoneInput.setText(merchant.getPhoneNumber());
        }
        if (null != merchant.getPlayPrice()) {
            // Amounts are kept in hundredths and shown in whole units with up to two decimals,
            // e.g. 1250 shows as 12.5.
            playPriceInput.setText(appManager.formatCentsAsYuan(merchant.getPlayPrice()));
        }
        // City and county are shown together as "city/county" only when both are present.
        if (!TextUtils.isEmpty(merchant.getCity()) && !TextUtils.isEmpty(merchant.getCounty())) {
            cityCountyText.setText(merchant.getCity() + "/" + merchant.getCounty());
        }
        if (!TextUtils.isEmpty(merchant.getAddress())) {
            addressText.setText(merchant.getAddress());
        }
        if (!TextUtils.isEmpty(merchant.getDetailAddress())) {
            detailAddressInput.setText(merchant.getDetailAddress());
        }
        if (!ObjectUtils.isEmpty(merchant.getMaxDeliveryDistance())) {
            // The stored distance is a double and is shown whole, without a trailing zero, e.g.
            // 3.8 shows as 3.8 and 3.0 as 3.
            distanceInput.setText(BigDecimal.valueOf(merchant.getMaxDeliveryDistance()).stripTrailingZeros().toPlainString());
        }
        if (null != merchant.getUserDeliveryMoney()) {
            deliveryMoneyInput.setText(appManager.formatCentsAsYuan(merchant.getUserDeliveryMoney()));
        }
        showAvailableDays(merchant.getAvailableTime());
        // The setText calls above fire the watcher, so the flag is cleared only after all of them
        // have run.
        edited = false;
    }

    /**
     * Each non-empty pending value puts a "new edit" marker on its row and an empty one clears it;
     * the day list is then redrawn from the pending time if set, else from the stored one.
     */
    private void refreshTips() {
        if (!TextUtils.isEmpty(description)) {
            descTipText.setText("有新编辑");
        } else {
            descTipText.setText("");
        }
        if (!TextUtils.isEmpty(imagePath)) {
            imgTipText.setText("有新编辑");
        } else {
            imgTipText.setText("");
        }
        if (!TextUtils.isEmpty(notice)) {
            noticeTipText.setText("有新编辑");
        } else {
            noticeTipText.setText("");
        }
        if (!TextUtils.isEmpty(availableTime)) {
            availableTimeTipText.setText("有新编辑");
        } else {
            availableTimeTipText.setText("");
        }

        CsMerchant merchant = LocalStore.getMerchant();
        String time = TextUtils.isEmpty(availableTime) ? merchant.getAvailableTime() : availableTime;
        showAvailableDays(time);
    }

    @Event(R.id.ll_app_bar_back)
    private void llAppBarBackOnClick(View view) {
        // With unsaved typing a confirm dialog is shown; only its positive button finishes the
        // page, and the negative button leaves it open. Without edits the page finishes at once.
        if (edited) {
            Dialogs.showConfirmWithMessage(MerchantEditActivity.this, "提示", "您确定要放弃此次编辑?",
                    "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityStack.getInstance().finishActivity(MerchantEditActivity.class);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else {
            ActivityStack.getInstance().finishActivity(MerchantEditActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the app-bar back, including the confirmation; the
        // view argument is not used there.
        llAppBarBackOnClick(null);
    }

    @Event(2131230968)
    private void appBarMenu1OnClick(View view) {
        // Saving is refused when neither the stored merchant nor a pending edit has an available
        // time.
        if (TextUtils.isEmpty(LocalStore.getMerchant().getAvailableTime()) && TextUtils.isEmpty(availableTime)) {
            showToast("请设置营业时间后再保存信息");
        } else {
            loadingDialog.show("正在保存商家信息");
            // With a pending image, the file is read into bytes and uploaded under a name made of
            // the current time in milliseconds plus ".jpg"; only a true result leads to
            // saveMerchant with that name, while a false result or an exception closes the loading
            // dialog with a toast.
            if (!TextUtils.isEmpty(imagePath)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] data = FileIOUtils.readFile2BytesByStream(imagePath);
                            String imageName = System.currentTimeMillis() + ".jpg";
                            boolean result = ImageUploader.uploadShopImage(data, LocalStore.getMerchant().getId(), imageName);
                            if (result) {
                                saveMerchant(imageName);
                            } else {
                                loadingDialog.dismiss();
                                navigator.showToast("上传图片失败，请稍后再试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            navigator.showToast("上传图片失败，请重试");
                        }
                    }
                }).start();
            } else {
                // Without a new image the logo name is left as it is.
                saveMerchant(null);
            }
        }
    }


    private void saveMerchant(String imageName) {
        CsMerchant merchant = LocalStore.getMerchant();
        // Fields are copied only when non-empty, so clearing an input keeps the old value instead
        // of erasing it.
        if (!TextUtils.isEmpty(imageName)) {
            merchant.setLogoPhotoName(imageName);
        }
        if (!TextUtils.isEmpty(nameInput.getText())) {
            merchant.setName(nameInput.getText().toString());
        }
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            merchant.setPhoneNumber(phoneInput.getText().toString());
        }
        if (!TextUtils.isEmpty(detailAddressInput.getText())) {
            merchant.setDetailAddress(detailAddressInput.getText().toString());
        }
        try {
            String playPrice = appManager.stripCommas(playPriceInput.getText().toString());
            if (!TextUtils.isEmpty(playPrice)) {
                // Commas are stripped and the value is scaled to hundredths, e.g. "1,012.5" becomes
                // 101250.
                merchant.setPlayPrice(appManager.parseCents(playPrice));
            }
            String deliveryFee = appManager.stripCommas(deliveryMoneyInput.getText().toString());
            if (!TextUtils.isEmpty(deliveryFee)) {
                merchant.setUserDeliveryMoney(appManager.parseCents(deliveryFee));
            }
            if (!TextUtils.isEmpty(description)) {
                merchant.setDescription(description);
            }
            if (!TextUtils.isEmpty(availableTime)) {
                merchant.setAvailableTime(availableTime);
            }
            if (!TextUtils.isEmpty(distanceInput.getText())) {
                // The distance is parsed without stripping commas. A non-numeric value makes
                // Double.valueOf throw NumberFormatException, as "." alone does in any field here.
                merchant.setMaxDeliveryDistance(Double.valueOf(distanceInput.getText().toString()));
            }
        } catch (NumberFormatException e) {
            // Nothing is sent, and the form keeps what was typed.
            hideLoading();
            navigator.showToast("请输入正确的数字");
            return;
        }

        // Reached only when every number parsed, since the catch above returns early.
        if (!TextUtils.isEmpty(notice)) {
            merchant.setNotice(notice);
        }

        presenter.updateMerchant(merchant);
    }

    @Event(R.id.rl_merchant_notice)
    private void merchantNoticeOnClick(View view) {
        CsMerchant merchant = LocalStore.getMerchant();
        // The editor opens with the pending notice, else the stored one, else a prompt text; the
        // extra "1" is the same value onEvent treats as a notice.
        String source = TextUtils.isEmpty(this.notice) ? merchant.getNotice() : this.notice;
        source = TextUtils.isEmpty(source) ? "请输入商家公告" : source;
        navigator.startActivityWithThreeExtras(EditContentByNewPageActivity.class, String.valueOf(1), "编辑商家公告", source);
    }

    @Event(R.id.rl_merchant_desc)
    private void merchantDescOnClick(View view) {
        CsMerchant merchant = LocalStore.getMerchant();
        // Same fallback order for the description, with "2" matching the description type in
        // onEvent.
        String source = TextUtils.isEmpty(this.description) ? merchant.getDescription() : this.description;
        source = TextUtils.isEmpty(source) ? "请输入商家描述" : source;
        navigator.startActivityWithThreeExtras(EditContentByNewPageActivity.class, String.valueOf(2), "编辑商家描述", source);
    }

    @Event(R.id.rl_merchant_city_and_county)
    private void rlMerchantCityAndCountyOnClick(View view) {
    }

    @Event(R.id.rl_merchant_img)
    private void rlMerchantImgOnClick(View view) {
        CsMerchant merchant = LocalStore.getMerchant();
        // The image page gets the pending local path when there is one, else the URL built from
        // the stored logo name; "0" matches the image type in onEvent.
        navigator.startActivityWithExtras(EditImgByNewPageActivity.class, String.valueOf(0),
                TextUtils.isEmpty(imagePath) ? MerchantHelper.getInstance().getImageUrl(merchant.getLogoPhotoName()) : imagePath);
    }

    @Event(R.id.rl_available_time)
    private void availableTimeOnClick(View view) {
        CsMerchant merchant = LocalStore.getMerchant();
        // The time editor gets the pending value if set, else the stored one.
        String time = TextUtils.isEmpty(availableTime) ? merchant.getAvailableTime() : availableTime;
        navigator.startActivityWithExtra(EditAvailableTimeActivity.class, time);
    }

    /**
     * 处理菜单选择事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button finishes directly, without the unsaved-edit check used
                // for back.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Unknown types change nothing but still redraw the tips.
        if (message.getType() == 0) {
            imagePath = message.getMessage();
        } else if (message.getType() == 1) {
            notice = message.getMessage();
        } else if (message.getType() == 2) {
            description = message.getMessage();
        } else if (message.getType() == 3) {
            availableTime = message.getMessage();
        }
        refreshTips();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*------------------------------------------------------P层的操作-------------------------------------------------------------*/

    private void loadMerchant() {
        // The form is refilled when the request 5 result arrives, replacing whatever LocalStore
        // held at creation.
        loadingDialog.show("获取商家信息中");
        presenter.getMerchant();
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        // On a fresh load the cache is replaced and the form refilled; a null response or merchant
        // leaves the form as first filled.
        if (requestCode == 5) {
            hideLoading();
            CsGetMerchantResponse response = (CsGetMerchantResponse) data;
            if (response != null && response.getCsMerchant() != null) {
                LocalStore.setMerchant(response.getCsMerchant());
                initView();
                refreshTips();
            }
        } else if (requestCode == 4) {
            // Pending values are cleared before the refill so refreshTips removes every marker and
            // shows the saved time; this happens even when the response is null.
            description = null;
            notice = null;
            imagePath = null;
            availableTime = null;
            hideLoading();
            CsUpdateMerchantResponse response = (CsUpdateMerchantResponse) data;
            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                navigator.showToast(response.getResponseMessage());
            }
            if (response != null && response.getCsMerchant() != null) {
                LocalStore.setMerchant(response.getCsMerchant());
                initView();
                refreshTips();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object data) {
        super.onFailure(requestCode, data);
        // Pending edits are kept on failure, so saving again resends them.
        hideLoading();
        AbstractActionResponse response = (AbstractActionResponse) data;
        if (null != response && !TextUtils.isEmpty(response.getResponseMessage())) {
            navigator.showToast(response.getResponseMessage());
        }
    }

    /**
     * Turns an available-time string into a list of weekday names for the row, hiding the row when
     * the string is empty.
     */
    private void showAvailableDays(String availableDay) {
        String[] array = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String dayStr = "";
        if (TextUtils.isEmpty(availableDay)) {
            availableDateText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(availableDay)) {
            // 每段形如 "星期序号=时间"，以 ";" 分隔
            int count = availableDay.split(";").length;
            for (int i = 0; i < count; i++) {
                // The number before "=" in each segment picks index number minus 1, so 1 is Monday
                // and 7 is Sunday; for example "1=a;3=b" gives Monday and Wednesday joined by the
                // list separator. A number outside 1 to 7 throws ArrayIndexOutOfBoundsException
                // and a non-number throws NumberFormatException.
                dayStr += array[Integer.valueOf(availableDay.split(";")[i].split("=")[0]) - 1] + "、";
            }
            // The separator appended after the last day is removed before display.
            if (StringUtils.removeLastChar(dayStr) != null) {
                availableDateText.setVisibility(View.VISIBLE);
                availableDateText.setText(StringUtils.removeLastChar(dayStr));
            } else {
                availableDateText.setVisibility(View.GONE);
            }
        } else {
            availableDateText.setVisibility(View.GONE);
        }
    }
}
