package com.ld.merchant.helper;

import android.app.Activity;
import android.net.Uri;

import com.ld.merchant.activity.BillListActivity;
import com.ld.merchant.activity.DeliverManagementActivity;
import com.ld.merchant.activity.MerchantEditActivity;
import com.ld.merchant.activity.MineInfoActivity;
import com.ld.merchant.activity.PreferentialActivity;
import com.ld.merchant.activity.ProductListActivity;
import com.ld.merchant.activity.RechargeActivity;
import com.ld.merchant.activity.SettingActivity;
import com.ld.merchant.activity.WebViewActivity;
import com.ld.merchant.activity.WmOrderListActivity;
import com.lib.ui.app.d.ActivityNavigator;

public class DeepLinkRouter {

    public static String getQueryParam(String url, String queryParam) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }

        Uri uri = Uri.parse(url);

        return uri.getQueryParameter(queryParam);
    }

    public static final boolean handleDeepLink(Activity source, String url) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        //http or https
        if (url.startsWith("http://") || url.startsWith("https://")) {
            new ActivityNavigator(source).startActivityWithExtra(WebViewActivity.class, url);
        //ralledor://merchant/...
        }else if ("ralledor".equalsIgnoreCase(scheme)
                && "merchant".equalsIgnoreCase(uri.getHost())) {
            String path = uri.getPath();
            // A recognised merchant host with a null or unknown path opens nothing but still
            // returns true, so callers treat the link as handled.
            if (path != null) {
                // 店铺信息
                if (path.equals("/merchant_info")) {
                    new ActivityNavigator(source).startActivity(MerchantEditActivity.class);
                // 充值
                } else if (path.equals("/recharge")) {
                    new ActivityNavigator(source).startActivity(RechargeActivity.class);
                // 商户设置
                } else if (path.equals("/setting")) {
                    new ActivityNavigator(source).startActivity(SettingActivity.class);
                // 商品管理
                } else if (path.equals("/product_management")) {
                    new ActivityNavigator(source).startActivity(ProductListActivity.class);
                } else if (path.equals("/deliver_management")) {
                    new ActivityNavigator(source).startActivity(DeliverManagementActivity.class);
                // 订单列表
                } else if (path.equals("/order_list")) {
                    // The whole URL is passed here instead of a class, so the order list receives
                    // the link with its query parameters intact.
                    WmOrderListActivity.start(source, url);
                // 我的资料
                } else if (path.equals("/my")) {
                    new ActivityNavigator(source).startActivity(MineInfoActivity.class);
                // 活动管理
                } else if (path.equals("/activity_management")) {
                    new ActivityNavigator(source).startActivity(PreferentialActivity.class);
                // 商家信息编辑
                } else if (path.equals("/merchant_edit")) {
                    // Both /merchant_info and /merchant_edit open the same edit screen.
                    new ActivityNavigator(source).startActivity(MerchantEditActivity.class);
                // 账单列表
                } else if (path.equals("/bill_list")) {
                    new ActivityNavigator(source).startActivity(BillListActivity.class);
                }
            }
        } else {
            return false;
        }

        return true;
    }
}
