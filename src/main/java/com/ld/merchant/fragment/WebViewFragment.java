/*
 * Hosts a WebView that loads the URL from the fragment arguments, with JavaScript, DOM storage and
 * a JsBridge object enabled. A thin progress bar sits over the page, and page titles are passed to
 * the host activity. Every navigation the page requests is opened in a new WebViewActivity instead
 * of in this view.
 */
package com.ld.merchant.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ld.merchant.R;
import com.ld.merchant.activity.BaseActivity;
import com.ld.merchant.activity.WebViewActivity;
import com.ld.merchant.web.JsBridge;
import com.lib.ui.widget.ColorProgressBar;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_webview)
public class WebViewFragment extends BaseFragment {
    @ViewInject(R.id.v_webview)
    private WebView webView;
    private String url;
    private ColorProgressBar progressBar;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must be non-null; without the URL key, url stays null and nothing is
        // loaded.
        if (getArguments().containsKey("KEY_WEB_VIEW_URL")) {
            url = getArguments().getString("KEY_WEB_VIEW_URL");
        }

        // A 4 dp bar is added as a child of the WebView and starts at 10, so some progress shows
        // before the first callback.
        progressBar = new ColorProgressBar(getContext());
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(4)));
        progressBar.setColor(Color.parseColor("#f85444"));
        progressBar.setProgress(10);
        webView.addView(progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches each resource from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Page scripts reach the bridge under the name JsBridge; the cast requires the host
        // activity to be a BaseActivity.
        webView.addJavascriptInterface(new JsBridge((BaseActivity) activity, webView), "JsBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this WebView from loading the URL itself.
                return openInNewPage(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                navigator.showToast("error:" + description);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once progress reaches 100, and nothing here makes it visible
                // again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            /**
             * 动态设定标题
             *
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is passed to the host activity, which must be a BaseActivity.
                super.onReceivedTitle(view, title);
                ((BaseActivity) activity).setTitleText(title);
            }
        });

        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private boolean openInNewPage(WebView webView, String url) {
        navigator.startActivityWithExtra(WebViewActivity.class, url);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the fragment; any exception thrown by that is only
        // printed.
        try {
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
