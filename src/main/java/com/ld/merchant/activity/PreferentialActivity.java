package com.ld.merchant.activity;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.PreferentialFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_preferential_list)
public class PreferentialActivity extends BaseActivity {
    private PreferentialFragment fragment;

    @Override
    protected void initView() {
        setTitleText("活动管理");
        addListFragment();
    }


    private void addListFragment() {
        // The null check stops repeat calls from adding a second fragment to the same container; a
        // recreated screen gets its fragment back from the fragment manager.
        if (ObjectUtils.isEmpty(fragment)) {
            fragment = (PreferentialFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
        if (ObjectUtils.isEmpty(fragment)) {
            fragment = PreferentialFragment.newInstance();
            FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.fl_content);
        }
    }
}
