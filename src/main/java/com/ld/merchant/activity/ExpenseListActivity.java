package com.ld.merchant.activity;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.ExpenseListFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Shows the expense list by adding a new ExpenseListFragment into fl_content, unless a recreated
 * screen got its fragment back from the fragment manager.
 */
@ContentView(R.layout.activity_expense_list)
public class ExpenseListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitleText("消费记录");
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            ExpenseListFragment f = ExpenseListFragment.newInstance();
            FragmentUtils.add(getSupportFragmentManager(), f, R.id.fl_content);
        }
    }
}
