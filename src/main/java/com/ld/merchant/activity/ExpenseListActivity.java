package com.ld.merchant.activity;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.ExpenseListFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Shows the expense list by adding a new ExpenseListFragment into fl_content every time initView
 * runs.
 */
@ContentView(R.layout.activity_expense_list)
public class ExpenseListActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitleText("消费记录");
        ExpenseListFragment f = ExpenseListFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), f, R.id.fl_content);
    }
}
