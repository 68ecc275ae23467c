/*
 * Entry screen for the coupon and discount-activity sections. Each row opens
 * PreferentialListActivity with its type constant passed as a string extra. initView hides the
 * coupon row for a child merchant account, using merchantHelper, which the base class sets before
 * calling initView.
 */
package com.ld.merchant.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.ld.merchant.R;
import com.ld.merchant.activity.PreferentialListActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 优惠界面主页:优惠券、优惠活动
 */
@ContentView(R.layout.fragment_new_preferential)
public class PreferentialFragment extends BaseFragment {

    @ViewInject(R.id.rl_coupon)
    private RelativeLayout couponLayout;

    public static PreferentialFragment newInstance() {
        return new PreferentialFragment();
    }

    @Override
    protected void initView() {
        //如果这个商户是商户的子账号,隐藏优惠券tab
        if (merchantHelper.isChildMerchant()) {
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Event({R.id.rl_coupon, R.id.rl_activity})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_coupon: {
                navigator.startActivityWithExtra(PreferentialListActivity.class, PreferentialListActivity.COUPON_TYPE + "");
                break;
            }
            case R.id.rl_activity: {
                navigator.startActivityWithExtra(PreferentialListActivity.class, PreferentialListActivity.ACTIVITY_TYPE + "");
                break;
            }
        }
    }
}
