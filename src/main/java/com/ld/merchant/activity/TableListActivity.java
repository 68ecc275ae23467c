/*
 * Shows the table list through a TableListFragment added into fl_content, with three buttons that
 * open the table category editor, AddEditTableActivity and SaveTableQRActivity for QR export. The
 * activity holds no table data itself. Each button only starts another activity with no extras, so
 * any refresh of the list after returning is up to the fragment.
 */
package com.ld.merchant.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.TableListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_table_list)
public class TableListActivity extends BaseActivity {

    private Fragment listFragment;

    @Override
    protected void initView() {
        setTitleText("桌台管理");
        listFragment = TableListFragment.newInstance();
        // Added once in initView into the fl_content container.
        FragmentUtils.add( getSupportFragmentManager(),listFragment,R.id.fl_content);
    }

    @Event(value = {R.id.btn_category,R.id.btn_add,R.id.btn_out})
    private void clickView( View view ){
        switch (view.getId() ){
            case R.id.btn_category:
                navigator.startActivity( EditTableCategoryActivity.class );
                break;
            case R.id.btn_add:
                navigator.startActivity( AddEditTableActivity.class );
                break;
            case R.id.btn_out:
                navigator.startActivity( SaveTableQRActivity.class );
                break;
        }

    }
}
