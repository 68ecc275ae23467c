/*
 * Product management screen that places the product list fragment in its container. Its buttons
 * add a product, sort categories or sort products, and each opens its own screen through the
 * navigator. Child merchants get no button bar.
 */
package com.ld.merchant.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.ProductListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_list)
public class ProductListActivity extends BaseActivity {
    @ViewInject(R.id.ll_btns) LinearLayout buttonBar;
    private Fragment productFragment;

    @Override
    protected void initView(){
        this.setTitleText("商品管理");
        // A new fragment is added on every initView run, without looking for one restored by the
        // fragment manager.
        productFragment = ProductListFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), productFragment, R.id.fl_content);

        // Hiding the whole bar removes all three actions for child merchants, so clickView cannot
        // be reached for them.
        if (appManager.isChildMerchant()) {
            buttonBar.setVisibility(View.GONE);
        }
    }

    @Event({R.id.btn_sort_category, R.id.btn_sort_product, R.id.btn_add_product})
    private void clickView(View view){
        switch (view.getId()){
            case R.id.btn_add_product:
                navigator.startActivity(AddEditProductActivity.class);
                break;
            case R.id.btn_sort_category:
                navigator.startActivity(EditCategoryActivity.class);
                break;
            case R.id.btn_sort_product:
                navigator.startActivity(ProductSortActivity.class);
                break;
            default:
                break;
        }
    }
}
