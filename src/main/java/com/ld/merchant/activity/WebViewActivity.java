/*
 * Hosts a WebViewFragment in page_content and hands it the URL from the launching intent's first
 * extra, or a bundled local start page when no URL is given.
 */
package com.ld.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ld.merchant.R;
import com.ld.merchant.fragment.WebViewFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 内置浏览器
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

    private WebViewFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        webFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        String url = navigator.getExtra1(getIntent());
        // The fragment receives the URL under KEY_WEB_VIEW_URL; a null or empty extra falls back
        // to the asset page.
        bundle.putString("KEY_WEB_VIEW_URL", !TextUtils.isEmpty(url) ? url : "file:///android_asset/merchant/page/splash/index.html");
        webFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace is used rather than add, so page_content holds only this one fragment.
        fragmentTransaction.replace(R.id.page_content, webFragment);
        fragmentTransaction.commit();

    }

}
