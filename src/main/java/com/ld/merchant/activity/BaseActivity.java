/*
 * Common base for the merchant activities. onCreate runs in a fixed order: it stores the activity
 * reference and the shared MerchantHelper, builds a MerchantApi presenter that reports back to
 * this activity, sets up the title bar, and finally calls the initView hook. Subclasses override
 * initView to build their views, and override onSuccess or onFailure to handle results by request
 * code; the defaults here do nothing. It also builds TakePhoto and crop settings sized to the
 * screen width.
 */
package com.ld.merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ld.merchant.request.MerchantApi;
import com.ld.merchant.request.ApiRequest;
import com.lib.ui.widget.CustomTitle;

import org.xutils.view.annotation.ViewInject;

public class BaseActivity extends com.lib.ui.app.base.BaseActivity implements ApiRequest.RequestStateListener, ApiRequest.ResponseCallback {

    /**
     * Injected only when the layout contains this id, so the title helpers below check for null to
     * support layouts that have no title bar.
     */
    @ViewInject(R.id.v_custom_title)
    private CustomTitle titleBar;

    /**
     * 页面所有类名
     */
    private final String className = this.getClass().getSimpleName();

    /**
     * 提供请求的接口类
     */
    protected MerchantApi presenter;

    protected com.lib.ui.app.base.BaseActivity activity;

    protected MerchantHelper appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // 全局管理者
        appManager = MerchantHelper.getInstance();

        // The presenter is created before initView so subclasses can send requests from initView.
        // This activity is passed as both the request-state listener and the response callback, so
        // results arrive in the four overridable methods below.
        initPresenter();

        initTitleBar();

        // initView runs last, after the title bar is ready, so overrides can already call
        // setTitleText.
        initView();
    }

    /**
     * 初始化控件和变量
     */
    protected void initView() {
    }

    public void resetTitle() {
        if (titleBar != null)
            titleBar.reset();
    }

    public void setTitleText(String text) {
        if (titleBar != null)
            titleBar.setTitle(text);
    }

    public void setRightMenuText(String text) {
        titleBar.setRightMenu(text);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        if (titleBar != null) {
            // The left title button calls onBackPressed, so it behaves the same as the system back
            // key.
            titleBar.setLeftButton("返回", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.bindWindow(getWindow());
        }
    }

    private void initPresenter() {
        presenter = new MerchantApi(this, this);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestEnd() {
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
    }

    @Override
    public void onFailure(int requestCode, Object response) {
    }

    /**
     * 创建拍照控件
     */
    protected TakePhoto createTakePhoto() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();// 屏幕的宽度

        TakePhoto takePhoto = getTakePhoto();
        // 可以设置拍照参数 并开启纠正拍照角度
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        // 设置压缩参数
        CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(width).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);

        return takePhoto;
    }

    protected CropOptions createCropOptions() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();// 屏幕的宽度

        // 实例化裁切参数
        CropOptions.Builder builder = new CropOptions.Builder();
        // Both aspect values are set to the same width, giving a square 1:1 crop; for example,
        // 1080 by 1080 on a 1080-pixel-wide screen.
        builder.setAspectX(width).setAspectY(width);
        // 是否启动拍照自带的裁切功能
        builder.setWithOwnCrop(false);
        return builder.create();
    }

}
