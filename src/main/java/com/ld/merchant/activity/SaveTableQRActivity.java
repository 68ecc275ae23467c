/*
 * Hosts TableQrFragment in fl_content for bulk QR code export, and turns taps on the right menu
 * item into event code 504 posted through EventBusHelper.
 */
package com.ld.merchant.activity;

import android.view.View;

import com.blankj.utilcode.util.FragmentUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.TableQrFragment;
import com.lib.tiny3rd.event.EventBusHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_save_table_qr)
public class SaveTableQRActivity extends BaseActivity {
    @Override
    protected void initView() {
        setTitleText("批量导出二维码");
        setRightMenuText("全选/取消");
        TableQrFragment f = TableQrFragment.newInstance();
        FragmentUtils.add( getSupportFragmentManager(),f,R.id.fl_content);
    }


    @Event(R.id.ll_app_bar_menu1)
    private void rightView( View view ){
        // The activity keeps no selection state of its own; handling is left to whatever
        // subscribes to code 504.
        EventBusHelper.postEvent( 504 );
    }

}
