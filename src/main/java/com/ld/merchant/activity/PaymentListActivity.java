/*
 * Hosts the payment order list. It sets the title and places a PaymentListFragment into fl_content
 * unless the fragment manager already holds one there.
 */
package com.ld.merchant.activity;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.PaymentListFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_payment_list)
public class PaymentListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitleText("买单订单");

        // A recreated screen gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            PaymentListFragment paymentListFragment = PaymentListFragment.newInstance();
            FragmentUtils.add(getSupportFragmentManager(),paymentListFragment, R.id.fl_content);
        }

    }


}
