/*
 * Exposes methods to the JavaScript of a WebView page. The page can read and write string values
 * in PrefsStorage, get the device id and finish the hosting activity.
 */
package com.ld.merchant.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ld.merchant.activity.BaseActivity;
import com.lib.util.DeviceInfo;
import com.lib.util.PrefsStorage;

public class JsBridge {
    private BaseActivity activity;
    private WebView webView;

    public JsBridge(BaseActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public  void setItem(String key, String value) {
        PrefsStorage.getInstance().putString(key, value);
    }

    @JavascriptInterface
    public  String getItem(String key) {
        return PrefsStorage.getInstance().getString(key);
    }

    @JavascriptInterface
    public  String getDeviceId() {
        // The id is looked up through DeviceInfo from the hosting activity.
        return DeviceInfo.getDeviceIdFromActivity(activity);
    }

    @JavascriptInterface
    public  void closePage() {
        activity.finish();
    }

    @JavascriptInterface
    public  void pay(final String jsonConf, final String tradeNo, final String payType) {

    }
}
