/*
 * Hosts the product sort fragment under a fixed title, adding it to the content container in a
 * single fragment transaction.
 */
package com.ld.merchant.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ld.merchant.R;
import com.ld.merchant.fragment.ProductSortFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_product_sort)
public class ProductSortActivity extends BaseActivity {
    private Fragment sortFragment;
    @Override
    protected void initView(){
        this.setTitleText("商品排序");
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        sortFragment = ProductSortFragment.newInstance();
        // commit only schedules the transaction, so the fragment is attached after initView
        // returns, not during it.
        ft.add(R.id.fl_content, sortFragment).commit();
    }
}
