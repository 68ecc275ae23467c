/*
 * Loads the merchant record, lets the user edit it, and saves it back. On create it requests the
 * merchant, and a successful load (request 5) stores it in LocalStore and fills the fields.
 * Notice, description, logo, scene photos and business hours are edited on other pages that post
 * back events; onEvent keeps those pending values in fields, and refreshTips marks them. Saving
 * uploads each local image on its own thread and waits on a CountDownLatch. On the main thread it
 * then merges the pending values into the stored merchant and sends the update. A successful
 * update (request 4) clears the pending values and reloads the views from the returned merchant.
 */
package com.ld.merchant.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.helper.ImageUploader;
import com.ld.merchant.storage.LocalStore;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.app.d.ActivityStack;
import com.lib.ui.app.d.Dialogs;
import com.lib.util.StringUtils;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsUpdateMerchantResponse;
import com.ralledor.protocol.csBean.CsMerchant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <Pre>
 * 商家主页，修改商家信息
 * </Pre>
 */
@ContentView(R.layout.activity_edit_merchant)
public class EditMerchantActivity extends BaseActivity {


    /**
     * Set when the scene page returns both lists empty. The scene tip then still shows an edit,
     * and submitMerchant writes an empty scene photo name instead of keeping the stored one. Reset
     * after a successful update.
     */
    private boolean sceneCleared = false;
    /**
     * Set by contentWatcher on any text change in the name, phone or detail address field. Only
     * this flag decides whether leaving asks for confirmation; pending notice, logo, scene or
     * hours edits do not set it.
     */
    private boolean contentChanged = false;

    // 商家名字
    @ViewInject(R.id.et_merchant_name)
    private EditText etMerchantName;
    // 商家电话
    @ViewInject(R.id.et_merchant_phone)
    private EditText etMerchantPhone;

    @ViewInject(R.id.tv_merchant_city_and_county)
    private TextView tvCityAndCounty;

    @ViewInject(R.id.tv_merchant_address)
    private TextView tvAddress; // 商家地址

    @ViewInject(R.id.et_merchant_detail_address)
    private EditText etDetailAddress; // 门牌号

    /**
     * Lists the weekdays parsed from the business hours by showAvailableTime, and is hidden when
     * there are none.
     */
    @ViewInject(R.id.tv_available_date)
    private TextView tvAvailableDate;


    /**
     * These tip views show a marker text while the matching pending value exists, as set by
     * refreshTips.
     */
    @ViewInject(R.id.tv_merchant_desc_tip)
    private TextView tvDescTip;

    @ViewInject(R.id.tv_merchant_notice_tip)
    private TextView tvNoticeTip;

    @ViewInject(R.id.tv_merchant_img_tip)
    private TextView tvImgTip;

    @ViewInject(R.id.tv_available_time_tip)
    private TextView tvAvailableTimeTip;

    @ViewInject(R.id.tv_merchant_img_tip_scene)
    private TextView tvImgTipScene;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the request starts here; the fields are filled later, in onSuccess, once the
        // merchant arrives.
        super.onCreate(savedInstanceState);
        setTitleText("门店信息");
        setRightMenuText("保存");

        loadMerchant();
    }

    protected void initViews() {

        // The watchers are attached before the fields are filled below, so those setText calls
        // also set contentChanged, which is reset once the fields are filled. Each is removed first,
        // so a rerun of initViews does not attach it twice.
        etMerchantName.removeTextChangedListener(contentWatcher);
        etDetailAddress.removeTextChangedListener(contentWatcher);
        etMerchantPhone.removeTextChangedListener(contentWatcher);
        etMerchantName.addTextChangedListener(contentWatcher);
        etDetailAddress.addTextChangedListener(contentWatcher);
        etMerchantPhone.addTextChangedListener(contentWatcher);

        // Reads the merchant that onSuccess has just stored. An empty value leaves that field's
        // previous text unchanged.
        CsMerchant merchant = LocalStore.getMerchant();
        if (!TextUtils.isEmpty(merchant.getName()))
        {
            etMerchantName.setText(merchant.getName());
        }

        if (!TextUtils.isEmpty(merchant.getPhoneNumber()))
        {
            etMerchantPhone.setText(merchant.getPhoneNumber());
        }

        if (!TextUtils.isEmpty(merchant.getCity()) && !TextUtils.isEmpty(merchant.getCounty())) {
            tvCityAndCounty.setText(merchant.getCity()+"/"+merchant.getCounty());
        }
        if (!TextUtils.isEmpty(merchant.getAddress())) {
            tvAddress.setText(merchant.getAddress());
        }
        if (!TextUtils.isEmpty(merchant.getDetailAddress())) {
            etDetailAddress.setText(merchant.getDetailAddress());
        }


        // Shows the stored hours; refreshTips, called right after by onSuccess, switches to
        // pending hours when there are any.
        showAvailableTime(merchant.getAvailableTime());
        contentChanged = false;

    }

    /**
     * 刷新各项是否有新编辑的提示信息
     */
    private void refreshTips() {
        if (!TextUtils.isEmpty(description)) {
            tvDescTip.setText("有新编辑");
        } else {
            tvDescTip.setText("");
        }

        if (!TextUtils.isEmpty(logoPath)) {
            tvImgTip.setText("有新编辑");
        } else {
            tvImgTip.setText("");
        }

        // The scene tip shows for new scene entries or for a cleared list, the same two cases that
        // submitMerchant writes.
        if (!ObjectUtils.isEmpty(scenePaths)) {
            tvImgTipScene.setText("有新编辑");
        } else if (sceneCleared) {
            tvImgTipScene.setText("有新编辑");
        } else  {
            tvImgTipScene.setText("");
        }

        if (!TextUtils.isEmpty(notice)) {
            tvNoticeTip.setText("有新编辑");
        } else {
            tvNoticeTip.setText("");
        }

        if (!TextUtils.isEmpty(availableTime)) {
            tvAvailableTimeTip.setText("有新编辑");

        } else {
            tvAvailableTimeTip.setText("");

        }
        // With no pending hours, the stored ones are shown, so the weekday line always reflects
        // what a save would send.
        CsMerchant merchant = LocalStore.getMerchant();
        // 刷新营业时间
        showAvailableTime(TextUtils.isEmpty(availableTime) ? merchant.getAvailableTime() : availableTime);
    }

    /**
     * Finishes this activity through ActivityStack. The confirm dialog appears only when
     * contentChanged is set; its cancel button does nothing, so the dialog just closes and editing
     * goes on.
     */
    @Event(R.id.ll_app_bar_back)
    private void llAppBarBackOnClick(View view) {
        if (contentChanged) {
            Dialogs.showConfirmWithMessage(this, "提示", "您确定要放弃此次编辑?", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityStack.getInstance().finishActivity(EditMerchantActivity.class);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
        } else {
            ActivityStack.getInstance().finishActivity(EditMerchantActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the toolbar back button; the view argument is
        // unused.
        llAppBarBackOnClick(null);
    }

    /**
     * Save handler. It runs the image uploads first and submits only after all of them have
     * finished.
     */
    @Event(R.id.ll_app_bar_menu1)
    private void appBarMenu1OnClick(View view) {
        // 本地路径上传,Logo
        if ((TextUtils.isEmpty(LocalStore.getMerchant().getAvailableTime())) && (TextUtils.isEmpty(availableTime))) {
            // Hours must exist either on the stored merchant or as a pending edit before anything
            // is uploaded.
            showToast("请设置营业时间后再保存信息");
            return;
        }

        loadingDialog.show("正在保存商家信息");

        // Threads are collected here and started only after the latch count is fixed, so the count
        // matches the threads that will count down.
        ArrayList<Thread> threadList = new ArrayList<Thread>();
        // The upload threads add to it at the same time.
        final List<Boolean> results = Collections.synchronizedList(new ArrayList<Boolean>());

        //Thread:  LogoT + SceneT
        int cnt = 0;
        // One count for a pending local logo, plus one for each local scene path. URLs and bare
        // names are already uploaded and are skipped. For example, a logo plus scenes of one URL and
        // one local file gives 2.
        if(!TextUtils.isEmpty(logoPath) && isLocalPath(logoPath)) cnt++;
        if(!ObjectUtils.isEmpty(scenePaths)) {
            for (String p : scenePaths) {
                if (isLocalPath(p)) cnt++;
            }
        }
        // With a count of 0 the latch is already open, so the waiting thread below submits at once
        // without any upload.
        final CountDownLatch latch = new CountDownLatch(cnt);

        if (!TextUtils.isEmpty(logoPath) && isLocalPath(logoPath)) {
                    // Each upload thread adds a result before the latch counts down in finally,
                    // whether the upload succeeded, failed or threw.
                    Thread logoUploadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                String toUploadName = System.currentTimeMillis() + ".jpg";
                                // Reads the whole file into bytes and uploads it under the current
                                // merchant id with the generated name.
                                boolean result = ImageUploader.uploadShopImage(FileIOUtils.readFile2BytesByStream(logoPath), appManager.getMerchantId(), toUploadName);
                                results.add(Boolean.valueOf(result));
                                if (!result) {
                                    navigator.showToast("上传Logo图片失败，请稍后再试");
                                } else {
                                    // After success, logoPath holds the upload name instead of the
                                    // local file. submitMerchant stores that as the logo photo
                                    // name, and a retried save does not upload it again.
                                    logoPath = toUploadName;
                                }
                            } catch (Exception e) {
                                LogUtils.log(e);
                                results.add(Boolean.valueOf(false));
                                navigator.showToast("上传Logo图片失败，请重试");
                            } finally {
                                latch.countDown();
                            }
                        }
                    });
                    threadList.add(logoUploadThread);

        }

        if(!ObjectUtils.isEmpty(scenePaths)) {
            for(String p: scenePaths) {
                if(isLocalPath(p)) {
                    Thread sceneUploadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The slot is found by matching p in scenePaths at run time. On
                                // success it is overwritten at that same index.
                                int index = scenePaths.indexOf(p);
                                // Millis and index are joined as text before ".jpg". For
                                // example, millis 1000 and index 2 give "10002.jpg": one digit
                                // longer than the logo's name, and ending in the index, so the
                                // logo and each scene photo of one save get distinct names.
                                String toUploadName = System.currentTimeMillis() + "" + index + ".jpg";
                                boolean result = ImageUploader.uploadShopImage(FileIOUtils.readFile2BytesByStream(p), appManager.getMerchantId(), toUploadName);
                                results.add(Boolean.valueOf(result));
                                if (!result) {
                                    navigator.showToast("上传实景图片失败，请稍后再试");

                                } else {
                                    // Both lists get the upload name at the same index, so
                                    // sceneNames must have an entry for each scene path.
                                    // submitMerchant joins those names, and isLocalPath skips the
                                    // entry on a retried save.
                                    scenePaths.set(index, toUploadName);
                                    sceneNames.set(index, toUploadName);
                                }
                            } catch (Exception e) {
                                LogUtils.log(e);
                                results.add(Boolean.valueOf(false));
                                navigator.showToast("上传实景图片失败，请重试");
                            } finally {
                                latch.countDown();
                            }
                        }
                    });
                    threadList.add(sceneUploadThread);
                }
            }
        }

        // All upload threads run at once; only the latch below joins them.
        for(Thread t: threadList) {
            t.start();
        }

        // 等待全部图片上传结束后再提交
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits off the main thread for every upload thread to count down, then
                    // submits on the main thread.
                    latch.await();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // ok starts true, so with no results (no uploads) the merchant is
                            // submitted. On any failure, uploads that did succeed have already
                            // replaced their paths, so a retry uploads only the failed images.
                            boolean ok = true;
                            for (Boolean r: results) {
                                ok &= r.booleanValue();
                            }
                            if (ok) {
                                // logoPath now holds the upload name if the logo was uploaded, or
                                // the unchanged pending value otherwise.
                                submitMerchant(logoPath);
                            } else {
                                hideLoading();
                                Dialogs.showMessage(EditMerchantActivity.this, "图片上传失败，请重试");
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    LogUtils.log(e);
                }
            }
        }).start();
    }


    // 非网络地址且带路径分隔符的视为本地图片
    private boolean isLocalPath(String path) {
        // For example, a network URL gives false, "/sdcard/a.jpg" gives true, and an uploaded name
        // such as "1234.jpg" has no separator and gives false.
        if (!URLUtil.isNetworkUrl(path) && path.contains(File.separator)) {
            return true;
        }
        else return false;
    }

    /**
     * Starts from the merchant returned by LocalStore and overwrites only fields with a non-empty
     * new value, so an empty input keeps the stored value.
     */
    private void submitMerchant(String logoPath) {

        CsMerchant csMerchant = LocalStore.getMerchant();
        if (!TextUtils.isEmpty(logoPath))
            csMerchant.setLogoPhotoName(logoPath);

        // Non-empty pending names take precedence over sceneCleared, so a cleared list that was
        // later refilled still saves the new names.
        if (!ObjectUtils.isEmpty(sceneNames)) {
            StringBuilder sb = new StringBuilder();
            for (String n : sceneNames) {
                sb.append(n).append(",");
            }
            // Drops the trailing comma; for example, ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg".
            sb.deleteCharAt(sb.length()-1);
            csMerchant.setScenePhotoName(sb.toString());
        } else if (sceneCleared) {
            csMerchant.setScenePhotoName("");
        }
        // Text fields left empty keep the stored value, so a field cannot be cleared from this
        // page.
        if (!TextUtils.isEmpty(etMerchantName.getText())) {
            csMerchant.setName(etMerchantName.getText().toString());
        }
        if (!TextUtils.isEmpty(etMerchantPhone.getText())) {
            csMerchant.setPhoneNumber(etMerchantPhone.getText().toString());
        }
        if (!TextUtils.isEmpty(etDetailAddress.getText())) {
            csMerchant.setDetailAddress(etDetailAddress.getText().toString());
        }
        if (!TextUtils.isEmpty(description)) {
            csMerchant.setDescription(description);
        }
        if (!TextUtils.isEmpty(availableTime)) {
            csMerchant.setAvailableTime(availableTime);
        }

        if (!TextUtils.isEmpty(notice)) {
            csMerchant.setNotice(notice);
        }

        // The reply arrives as request code 4 in onSuccess, or in onFailure.
        presenter.updateMerchant(csMerchant);

    }


//<editor-fold desc="商家公告">
    private String logoPath;
    /**
     * Pending notice text from the editor page (event 1); null when there is no new edit. logoPath
     * above holds a local logo file, and after a successful upload the upload name.
     */
    private String notice;
    @Event(R.id.rl_merchant_notice)
    private void merchantNoticeOnClick(View view) {
        CsMerchant csMerchant = LocalStore.getMerchant();
        //跳转到编辑页面
        String value = notice;
        if (TextUtils.isEmpty(value)) {
            value = csMerchant.getNotice();
        }
        if (TextUtils.isEmpty(value)) {
            value = "请输入商家公告";
        }
        // The editor gets type 1, which it posts back as event 1, a title, and the text to show:
        // the pending notice, else the stored one, else a prompt.
        navigator.startActivityWithThreeExtras(EditContentByNewPageActivity.class, String.valueOf(1), "编辑商家公告", value);
    }
//</editor-fold>

//<editor-fold desc="商家介绍">
    private String description;
    @Event(R.id.rl_merchant_desc)
    private void merchantDescOnClick(View view) {
        CsMerchant csMerchant = LocalStore.getMerchant();
        //跳转到编辑页面
        String value = description;
        if (TextUtils.isEmpty(value)) {
            value = csMerchant.getDescription();
        }
        if (TextUtils.isEmpty(value)) {
            value = "请输入商家描述";
        }
        // Same flow as the notice, using type 2 and the description.
        navigator.startActivityWithThreeExtras(EditContentByNewPageActivity.class, String.valueOf(2), "编辑商家描述", value);
    }
//</editor-fold>

//<editor-fold desc="商家所在城市/县">
    @Event(R.id.rl_merchant_city_and_county)
    private void rlMerchantCityAndCountyOnClick(View view) {}
//</editor-fold>

//<editor-fold desc="商家Logo">
    @Event(R.id.rl_merchant_img)
    private void rlMerchantImgOnClick(View view) {
        CsMerchant csMerchant = LocalStore.getMerchant();

        // Type 0 comes back as event 0. The page shows the pending logo file if any, otherwise the
        // image URL built from the stored logo name.
        navigator.startActivityWithExtras(EditImgByNewPageActivity.class,
                String.valueOf(0),
                TextUtils.isEmpty(logoPath)?appManager.getImageUrl(csMerchant.getLogoPhotoName()):logoPath);
    }
//</editor-fold>

//<editor-fold desc="商家实景图">
    @Event(R.id.rl_merchant_scene_img)
    private void rlMerchantImgSceneOnClick(View view) {
        List<String> imgUrls = LocalStore.getMerchant().getScenePhotoDisplayUrlList();
        // Passes the stored display URLs as JSON, or "" when there are none. Pending scene edits
        // are not passed, so the page starts from the stored photos each time.
        navigator.startActivityWithExtras(EditSceneImgActivity.class, String.valueOf(4), ObjectUtils.isEmpty(imgUrls) ? "" : JsonUtils.toJson(imgUrls));
    }
//</editor-fold>

    private List<String> scenePaths;
    /**
     * Kept index-aligned with scenePaths. Entries for newly picked photos are "" until an upload
     * replaces them with the upload name.
     */
    private List<String> sceneNames;

//<editor-fold desc="营业时间">
    private String availableTime;
    @Event(R.id.rl_available_time)
    private void availableTimeOnClick(View view) {
        CsMerchant csMerchant = LocalStore.getMerchant();
        String value = TextUtils.isEmpty(availableTime) ? csMerchant.getAvailableTime() : availableTime;
        // The hours page starts from the pending hours, or from the stored ones when nothing is
        // pending.
        navigator.startActivityWithExtra(EditAvailableTimeActivity.class, value);
    }

//</editor-fold>
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes directly, without the discard confirmation that the back button
        // gives.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);

        // 4: 实景图, 0: Logo, 1: 公告, 2: 描述, 3: 营业时间
        if (event.getType() == 4) {
            // The data is the names list and the message is the JSON paths list, both from
            // EditSceneImgActivity. Both lists replace the previous ones as a whole.
            sceneNames = (List<String>) event.getData();
            // scenePaths may still hold local files, which the save then uploads; the display URLs
            // of saved photos are skipped as network URLs.
            String value = event.getMessage();
            scenePaths = JsonUtils.fromJsonList(value, String.class);
            // Once set, the flag is not reset by a later non-empty event, but refreshTips and
            // submitMerchant check the lists before it.
            if (ObjectUtils.isEmpty(sceneNames) && ObjectUtils.isEmpty(scenePaths)) {
                sceneCleared = true;
            }
        } else if (event.getType() == 0) {
            logoPath = event.getMessage();
        } else if (event.getType() == 1) {
            notice = event.getMessage();
        } else if (event.getType() == 2) {
            description = event.getMessage();
        } else if (event.getType() == 3) {
            availableTime = event.getMessage();
        }
        // Runs for every event, including types not handled above.
        refreshTips();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadMerchant() {
        loadingDialog.show("获取商家信息中");
        presenter.getMerchant();
    }

    /**
     * 请求成功
     *
     * @param requestCode
     * @param data
     */
    @Override
    public void onSuccess(final int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        // 5: 获取商家信息
        if (requestCode == 5) {
            hideLoading();
            CsGetMerchantResponse getMerchantResponse = (CsGetMerchantResponse) data;
            if (getMerchantResponse != null && getMerchantResponse.getCsMerchant() != null) {
                CsMerchant csMerchant = getMerchantResponse.getCsMerchant();
                // The merchant must be stored before initViews, which reads it back from
                // LocalStore.
                LocalStore.setMerchant(csMerchant);
                initViews();
                refreshTips();
            }
        // 4: 修改商家信息
        } else if (requestCode == 4) {
            // 清空本地编辑内容
            description = null;
            notice = null;
            logoPath = null;
            availableTime = null;
            // The lists are emptied in place, and the isEmpty checks elsewhere then treat them as
            // having no pending scene edit.
            if (!ObjectUtils.isEmpty(scenePaths)) {
                scenePaths.clear();
            }
            if (!ObjectUtils.isEmpty(sceneNames)) {
                sceneNames.clear();
            }
            sceneCleared = false;

            hideLoading();

            // 网络通信成功的业务逻辑在本方法中，
            CsUpdateMerchantResponse updateMerchantResponse = (CsUpdateMerchantResponse) data;
            if (updateMerchantResponse != null && !TextUtils.isEmpty(updateMerchantResponse.getResponseMessage())) {
                navigator.showToast(updateMerchantResponse.getResponseMessage());
            }
            // 修改成功返回的csMerchant, 就这一个字段全部都覆盖在LocalStore中
            if (updateMerchantResponse != null && updateMerchantResponse.getCsMerchant() != null) {
                CsMerchant csMerchant = updateMerchantResponse.getCsMerchant();
                // The returned merchant replaces the stored one; the views and tips are then
                // rebuilt from it and from the now-cleared pending values.
                LocalStore.setMerchant(csMerchant);
                initViews();
                refreshTips();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Object data) {
        super.onFailure(requestCode, data);
        hideLoading();

        AbstractActionResponse actionResponse = (AbstractActionResponse) data;
        if (actionResponse != null && !TextUtils.isEmpty(actionResponse.getResponseMessage())) {
            navigator.showToast(actionResponse.getResponseMessage());
        }
    }

    /**
     * Expects ";"-separated entries, each starting with a weekday number 1 to 7 before "=". A
     * number outside that range, or one that is not numeric, throws.
     */
    private void showAvailableTime(String time){
        final String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        if(TextUtils.isEmpty(time)){
            tvAvailableDate.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(time)){
            String dates = "";
            // For example, "1=a;3=b" takes weeks[0] and weeks[2], each followed by "、";
            // removeLastChar then drops the final separator.
            for (int i=0;i<time.split(";").length;i++){
                dates += weeks[Integer.valueOf((time.split(";")[i].split("="))[0]).intValue()-1];
                dates += "、";
            }
            if (StringUtils.removeLastChar(dates)!= null){
                tvAvailableDate.setVisibility(View.VISIBLE);
                tvAvailableDate.setText(StringUtils.removeLastChar(dates));
            }else{
                tvAvailableDate.setVisibility(View.GONE);
            }
        }else{
            tvAvailableDate.setVisibility(View.GONE);
        }
    }

    /**
     * Only onTextChanged acts. It also fires for setText calls made in code, which is why
     * initViews resets the flag afterwards.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            contentChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
