/*
 * Shows the merchant's mini-program QR code and lets the user save it to storage. The URL comes
 * from the cached merchant. If that is empty, the merchant is fetched again and stored, and then
 * either its URL is shown or an error appears when there is still no code. The save button is
 * visible only while a code is shown. Saving goes through ImageSaver, whose callback toasts the
 * result and asks the media scanner to index the saved file.
 */
package com.ld.merchant.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.image.cache.ImageSaver;
import com.ld.merchant.image.cache.SaveCallback;
import com.ld.merchant.storage.LocalStore;
import com.lib.tiny3rd.image.ImageLoader;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.csBean.CsMerchant;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_small_program_qr)
public class SmallProgramQRActivity  extends BaseActivity {
    @ViewInject(R.id.iv_xcx) ImageView qrImageView;
    @ViewInject(R.id.btn_xcx) Button saveButton;
    private ImageSaver qrSaver;
    /**
     * Null until showQrCode runs; the save click checks it before downloading.
     */
    String qrUrl;

    @Override
    protected void initView() {
        this.setTitleText("小程序二维码");
        qrSaver = new ImageSaver(this.activity);

        // An empty cached URL triggers request 5 to reload the merchant. A non-empty one is shown
        // without any network call.
        String imgUrl = appManager.getMerchant().getQrCodeImgUrl();
        if(ObjectUtils.isEmpty(imgUrl)){
            showLoading("获取二维码中");
            presenter.getMerchant();
        }else{
            showQrCode(imgUrl);
        }


        qrSaver.setCallback(new SaveCallback() {
            @Override
            public void onSuccess(String path) {
                // The folder under the app's storage root where ImageSaver writes the code. The
                // media scan below uses the path ImageSaver reports.
                String pathText = "xhShop" + File.separator + "img" + File.separator + "SPQRCode" + File.separator + "1.png";
                SmallProgramQRActivity.this.showToast("图片保存成功，请从相册中查看。\n如果相册找不到，可以到文件夹" + pathText + "下查看");

                // The media-scan broadcast makes the saved file visible to gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                        , Uri.fromFile(new File(path)));
                sendBroadcast(intent);
            }

            @Override
            public void onFailure() {
                SmallProgramQRActivity.this.showToast("二维码保存失败了");
            }
        });
    }

    private void showQrCode(String qrUrl){
        this.qrUrl = qrUrl;
        saveButton.setVisibility(View.VISIBLE);
        ImageLoader.loadCenterCrop(activity, qrImageView, qrUrl, R.drawable.icon_qr_empty);
    }

    private void showQrError(String error){
        saveButton.setVisibility(View.GONE);
        showToast(error);
        ImageLoader.loadResource(activity, qrImageView,R.drawable.icon_qr_empty, R.drawable.icon_qr_empty);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // The loading message is hidden for every request code, not only for the merchant fetch.
        hideLoading();
        if(requestCode == 5){
            CsGetMerchantResponse merchantResponse = (CsGetMerchantResponse)object;
            // A null response or a null merchant changes nothing beyond hiding the loading
            // message.
            if(merchantResponse != null) {
                CsMerchant merchant = merchantResponse.getCsMerchant();
                if(merchant != null){
                    //更新一下
                    LocalStore.setMerchant(merchant);
                    String url = merchant.getQrCodeImgUrl();
                    if(ObjectUtils.isEmpty(url)){
                        showQrError("还没有二维码，请等待审核通过后再查看");
                    }else{
                        showQrCode(url);
                    }
                }
            }

        }
    }

    @Override
    public void onFailure(int requestCode, Object object) {
        super.onFailure(requestCode, object);
        hideLoading();
        AbstractActionResponse merchantResponse = (AbstractActionResponse)object;
        // Only the merchant fetch reports errors here. It uses the server's message when there is
        // one and falls back to a fixed text.
        if(requestCode == 5) {
            if(merchantResponse != null && !ObjectUtils.isEmpty(merchantResponse.getResponseMessage())){
                showQrError(merchantResponse.getResponseMessage());
            }else{
                showQrError("获取二维码失败");
            }

        }
    }

    @Event({R.id.btn_xcx,R.id.iv_xcx})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_xcx:
                // A save is attempted only after a URL has been shown; otherwise a toast says
                // there is nothing to save.
                if(!ObjectUtils.isEmpty(qrUrl)){
                    qrSaver.downloadImage(qrUrl, 1, "SPQRCode");
                }else{
                    showToast("没有要保存的二维码");
                }
                break;
        }
    }

}
