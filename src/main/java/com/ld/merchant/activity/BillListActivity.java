package com.ld.merchant.activity;

import android.support.design.widget.TabLayout;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.BillListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Bill list with tabs. One fragment is reused for every tab, and only its filter flag changes.
 */
@ContentView(R.layout.activity_bill_list)
public class BillListActivity extends com.ld.merchant.activity.BaseActivity implements TabLayout.OnTabSelectedListener {

    @ViewInject(R.id.tl)
    TabLayout tabLayout;
    private BillListFragment billFragment;

    @Override
    protected void initView() {
        setTitleText("账单");
        // The fragment is added once; a recreated screen gets it back from the fragment manager.
        // Tab changes reload it instead of replacing it.
        billFragment = (BillListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (billFragment == null) {
            billFragment = BillListFragment.newInstance();
            FragmentUtils.add(getSupportFragmentManager(), billFragment, R.id.fl_content);
        }
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();
    }

    private void loadWithFilter() {
        // The flag is set before the reload so that the reload uses it.
        billFragment.setFilterFlag(true);
        billFragment.reloadIfReady();
    }

    private void loadWithoutFilter() {
        billFragment.setFilterFlag(false);
        billFragment.reloadIfReady();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting and reselecting both reload, so picking the same tab again reloads too.
        switchBill(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        switchBill(tab);
    }

    private void switchBill(TabLayout.Tab tab) {
        // When getPosition() returns 0 the filtered list is loaded. Any other value loads the
        // unfiltered list.
        if (tab.getPosition() == 0) {
            loadWithFilter();
        } else {
            loadWithoutFilter();
        }
    }
}
