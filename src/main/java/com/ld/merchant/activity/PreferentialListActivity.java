/*
 * Shows either the promotion-activity list or the coupon list in one container and titles the
 * screen to match. The choice comes from the number passed as the intent's first extra. The
 * right-hand "新建" menu opens the editor for whichever list is showing. Each show method first
 * reuses a held fragment or one the fragment manager restored, and only adds a new one when there
 * is none. It then shows that fragment and hides the other one if it exists.
 */
package com.ld.merchant.activity;

import android.view.View;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.CouponListFragment;
import com.ld.merchant.fragment.PreferentialListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_preferential_list)
public class PreferentialListActivity extends BaseActivity {
    private PreferentialListFragment activityFragment;
    private CouponListFragment couponFragment;

    /**
     * These are the list-type codes read from the intent extra. Any value other than ACTIVITY_TYPE
     * is treated as the coupon list.
     */
    public static int ACTIVITY_TYPE = 1;
    public static int COUPON_TYPE = 2;
    private int listType = ACTIVITY_TYPE;


    @Override
    protected void initView() {
        // A missing or empty extra keeps the default activity list, and an extra of "2" shows
        // coupons. A non-numeric extra makes Integer.valueOf throw NumberFormatException.
        String type = navigator.getExtra1(getIntent());
        if (!ObjectUtils.isEmpty(type)) {
            listType = Integer.valueOf(type);
        }
        if (listType == ACTIVITY_TYPE) {
            setTitleText("活动列表");
            showActivityList();
        } else {
            setTitleText("优惠券列表");
            showCouponList();
        }
        this.setRightMenuText("新建");
    }

    @Event(R.id.ll_app_bar_menu1)
    private void showAddDialog(View view) {
        // Follows the type fixed in initView, so the editor always matches the list on screen.
        if (listType == ACTIVITY_TYPE) {
            navigator.startActivity(EditPreferentialActivity.class);
        } else {
            navigator.startActivity(EditCouponActivity.class);
        }
    }

    private void showActivityList() {
        // A recreated screen gets its fragment back from the fragment manager.
        if (ObjectUtils.isEmpty(activityFragment)) {
            activityFragment = (PreferentialListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
        if (ObjectUtils.isEmpty(activityFragment)) {
            activityFragment = PreferentialListFragment.newInstance();
            FragmentUtils.add(getSupportFragmentManager(), activityFragment, R.id.fl_content);
        }
        // Only one show method runs per initView, so couponFragment is normally null here and the
        // activity fragment is simply shown.
        if (!ObjectUtils.isEmpty(couponFragment)) {
            FragmentUtils.showHide(activityFragment, couponFragment);
        } else {
            FragmentUtils.show(activityFragment);
        }
    }

    /**
     * The coupon-list counterpart of showActivityList. It adds the coupon fragment once and hides
     * the activity fragment if present.
     */
    private void showCouponList() {
        if (ObjectUtils.isEmpty(couponFragment)) {
            couponFragment = (CouponListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
        if (ObjectUtils.isEmpty(couponFragment)) {
            couponFragment = CouponListFragment.newInstance();
            FragmentUtils.add(getSupportFragmentManager(), couponFragment, R.id.fl_content);
        }
        if (!ObjectUtils.isEmpty(activityFragment)) {
            FragmentUtils.showHide(couponFragment, activityFragment);
        } else {
            FragmentUtils.show(couponFragment);
        }
    }
}
