/*
 * Hosts the pending refund list by setting the title and adding a new RefundListFragment to
 * fl_content each time initView runs.
 */
package com.ld.merchant.activity;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.RefundListFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_refund_list)
public class RefundListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitleText("待退款列表");
        RefundListFragment refundListFragment = RefundListFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), refundListFragment, R.id.fl_content);

    }
}
