/*
 * Builds three TcOrderListFragment pages in initView, ties the page-selected callback to
 * highlightTab and chooses the start page from an optional url extra. On each resume connectBlt
 * registers bltManager with BLTService and starts it. onMessage handles the outcome on the shared
 * handler, with one retry before a failed state is stored. The tab code and the Bluetooth code
 * share no state. bltManager must already be set by initView when onResume reaches connectBlt.
 */
package com.ld.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.printer.sdk.bluetooth.BluetoothPrefs;
import com.printer.sdk.bluetooth.BluetoothHelper;
import com.printer.sdk.bluetooth.ConnectionManager;
import com.ld.merchant.R;
import com.ld.merchant.fragment.TcOrderListFragment;
import com.ld.merchant.helper.DeepLinkRouter;
import com.ld.merchant.service.BLTService;
import com.lib.ui.widget.HorizontalFragmentList;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Dine-in order list with three tabs, one TcOrderListFragment per index 0 to 2. While the screen is
 * visible it also keeps the Bluetooth printer connection up.
 */
@ContentView(R.layout.activity_order_list_tc)
public class TcOrderListActivity extends BluetoothActivity {
    @ViewInject(R.id.hfl)
    private HorizontalFragmentList fragmentList;
    private ConnectionManager bltManager;
    /**
     * Controls the single automatic retry. A failure while true restarts the connection and clears
     * the flag, a failure while false is reported, and a success sets it back to true.
     */
    boolean firstAttempt = true;
    /**
     * Tab view ids in page order: position i must match page i, which highlightTab and tabOnClick
     * both rely on.
     */
    private int[] tabIds = {R.id.tv_tab_1,R.id.tv_tab_2,R.id.tv_tab_3};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("堂吃订单");
        // The manager is bound to this activity's handler so its connection messages arrive in
        // onMessage.
        bltManager = ConnectionManager.getInstance(this, handler);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TcOrderListFragment.newInstance(0));
        fragments.add(TcOrderListFragment.newInstance(1));
        fragments.add(TcOrderListFragment.newInstance(2));

        try{
            // If building the pages or attaching the listener throws, the error is printed and
            // swallowed, and initView still goes on to choose the start page.
            fragmentList.setFragments( fragments , getSupportFragmentManager());
            fragmentList.setOnPageSelectedListener(new HorizontalFragmentList.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int index) {
                    highlightTab(index);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        if(getIntent().getExtras()!=null && getIntent().getExtras().containsKey("url")){
            String url = getIntent().getExtras().getString("url");
            // The tabIndex query parameter of the url picks the start page, falling back to "0"
            // when absent. For example tabIndex=1 opens the second tab, and Integer.valueOf throws
            // on a non-numeric value. This branch does not call highlightTab itself.
            fragmentList.setCurPage( Integer.valueOf(  DeepLinkRouter.getQueryParam( url,"tabIndex") ==null ? "0":DeepLinkRouter.getQueryParam( url,"tabIndex") )  );
        }else{
            fragmentList.setCurPage(0);
            // Highlights the first tab directly rather than waiting on the page-selected callback.
            highlightTab(0);
        }

    }

    @Event({R.id.tv_tab_1,R.id.tv_tab_2,R.id.tv_tab_3})
    private void tabOnClick( View v){
        // Maps each tab view to its page index; the tab colours change through the page-selected
        // listener, not here.
        switch (v.getId()){
            case  R.id.tv_tab_1:
                fragmentList.setCurPage(0);
                break;
            case  R.id.tv_tab_2:
                fragmentList.setCurPage(1);
                break;
            case  R.id.tv_tab_3:
                fragmentList.setCurPage(2);
                break;
        }
    }

    @Event(value = {R.id.tv_print_setting})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_print_setting:
                // The print-setting button only asks appManager for Bluetooth permission; it does
                // not connect.
                appManager.requestBluetoothPermission(activity);
                break;
        }
    }

    /**
     * Greys out every tab and hides its underline, then marks the tab at index in blue with the
     * underline. index must lie within 0 to 2, or the array access throws.
     */
    private void highlightTab( int index ){
        for ( int i = 0 ; i < tabIds.length ; i++ ){
            ((TextView) findViewById(tabIds[i])).setTextColor(Color.parseColor("#808080"));
            ((TextView) findViewById(tabIds[i])).setBackgroundResource( R.drawable.bg_shape_tab_bottom_line_gone );
        }
        ((TextView) findViewById(tabIds[index])).setTextColor(Color.parseColor("#50C1FE"));
        ((TextView) findViewById(tabIds[index])).setBackgroundResource( R.drawable.bg_shape_tab_bottom_line );
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the connection is retried each time the screen returns; nothing
        // happens while Bluetooth is off.
        if(BluetoothHelper.isBluetoothEnabled( this )){
            connectBlt();
        }
    }

    private void connectBlt(){
        // The handler is set again on each connect so that connection results reach this
        // activity's onMessage.
        bltManager.setHandler( handler);
        // Registers the manager with BLTService before starting it.
        BLTService.setPrinterInstance( bltManager );
        if(BluetoothHelper.isBluetoothEnabled( activity)){
            bltManager.start();
        }
    }


    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Messages with what 1 carry a connection state in arg1; what 5 carries text stored under
        // the key "toast" in its data bundle.
        switch (msg.what){
            case 1:
                switch (msg.arg1){
                    case ConnectionManager.STATE_NONE:
                    case ConnectionManager.STATE_LISTEN:
                        // retry once before reporting the failure
                        if( firstAttempt ){
                            // Example: STATE_LISTEN arrives while firstAttempt is true, so start
                            // runs again and the flag becomes false. A second NONE or LISTEN
                            // stores the connected preference as false and shows the failure
                            // toast.
                            bltManager.start();
                            firstAttempt = false;
                        }else{
                            BluetoothPrefs.setConnected( this, false );
                            navigator.showToast("蓝牙连接失败，请去重新设置");
                        }
                        break;
                    case ConnectionManager.STATE_CONNECTED:
                        // A success re-arms the retry for the next drop and records the printer as
                        // connected.
                        firstAttempt = true;
                        BluetoothPrefs.setConnected( this, true );
                        return;

                }
                break;
            case 5:
                navigator.showToast( msg.getData().getString("toast")) ;
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(Intent intent) {
        super.onBluetoothStateChanged(intent);
        // Every Bluetooth adapter state change is reported as a toast built from the current
        // state.
        navigator.showToast( BluetoothHelper.getBluetoothStateMessage( this ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100, OK shows the current Bluetooth state. Cancel shows the refusal
        // toast and closes the screen, and other results are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            navigator.showToast( BluetoothHelper.getBluetoothStateMessage( this ));
        } else if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            navigator.showToast("您已拒绝使用蓝牙");
            finish();
        }
    }


}
