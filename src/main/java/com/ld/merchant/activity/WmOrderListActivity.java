/*
 * Order list screen with five OrderListFragment tabs, an auto-accept switch and a printer status
 * icon. initView builds the tabs, opens the tab named by the tabIndex parameter of the url extra,
 * and wires up the switch. onResume, when requireLogin returns true, reconnects the Bluetooth
 * printer and refreshes the switch and icon from the cached merchant. A tap on the switch reverts
 * it and asks for confirmation, then sends request 45 or 46; onSuccess and onFailure set the final
 * switch state, and a success also saves the flag. Printer connection states arrive through the
 * inherited handler in onMessage.
 */
package com.ld.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.printer.sdk.bluetooth.BluetoothHelper;
import com.printer.sdk.bluetooth.BluetoothPrefs;
import com.printer.sdk.bluetooth.ConnectionManager;
import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.fragment.OrderListFragment;
import com.ld.merchant.helper.DeepLinkRouter;
import com.ld.merchant.service.BLTService;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.HorizontalFragmentList;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.csBean.CsMerchant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单列表
 */
@ContentView(R.layout.activity_order_list)
public class WmOrderListActivity extends BluetoothActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.hfl)
    private HorizontalFragmentList fragmentList;

    @ViewInject(R.id.sw_auto_accept_order)
    Switch swAutoAccept;

    @ViewInject(R.id.ll_auto_accept_order)
    LinearLayout llAutoAccept;

    @ViewInject(R.id.tv_print_setting)
    TextView tvPrintSetting;

    /**
     * Obtained in initView with this activity's handler. connectPrinter re-attaches that handler
     * and registers this connection with BLTService on every resume.
     */
    private ConnectionManager printer;
    /**
     * While true, the next idle or listening state retries printer.start once before failure is
     * reported; the flag is reset to true when a connection succeeds.
     */
    boolean bluetoothFirstOpen = true;



     /**
     * tab id
     */
    private int[] tabIds = new int[]{R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4, R.id.tv_tab_5};

    /**
     * The url extra is read by initView, which opens the tab named by its tabIndex query
     * parameter.
     */
    public static void start(final Context context, final String url) {
        final Intent intent = new Intent(context, WmOrderListActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableSwipeGesture();

    }

    @Override
    protected void initView() {
        super.initView();

        setTitleText("我的订单");
        // Passing the inherited handler makes connection messages arrive in onMessage on the main
        // thread.
        printer = ConnectionManager.getInstance(this, handler);
        refreshSwitchAndPrintIcon();

        // The listener is attached after refreshSwitchAndPrintIcon has set the initial state. In
        // any case, onCheckedChanged ignores changes that are not user presses.
        swAutoAccept.setOnCheckedChangeListener(this);

        // Fragments are indexed 0 to 4, in the same order as tabIds and the tab click handler.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance(0));
        fragments.add(OrderListFragment.newInstance(1));
        fragments.add(OrderListFragment.newInstance(2));
        fragments.add(OrderListFragment.newInstance(3));
        fragments.add(OrderListFragment.newInstance(4));
        // Setup errors are printed and not rethrown, so the tab selection below still runs.
        try {
            this.fragmentList.setFragments(fragments, getSupportFragmentManager());
            this.fragmentList.setOnPageSelectedListener(new HorizontalFragmentList.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int position) {
                    highlightTab(position);

                    // Tab selection and the auto-accept row stay in step with every page change.
                    setAutoAcceptVisible(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 从外部打开指定的TAB页
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("url")) {
            String url = getIntent().getExtras().getString("url");
            // For example, a url whose query contains tabIndex=2 opens the third tab; when the
            // parameter is missing, the value "0" is used.
            String tabIndex = DeepLinkRouter.getQueryParam(url, "tabIndex") == null ? "0" : DeepLinkRouter.getQueryParam(url, "tabIndex");
            this.fragmentList.setCurPage(Integer.valueOf(tabIndex));
        } else {
            this.fragmentList.setCurPage(0);
        }

    }

    private void setAutoAcceptVisible(final int position) {
        // The auto-accept row is shown only on the first tab.
        if (position == 0) {
            llAutoAccept.setVisibility(View.VISIBLE);
        } else {
            llAutoAccept.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        // The cast applies to every request code, but only 45 and 46 are handled here; other codes
        // are ignored.
        AbstractActionResponse resp = (AbstractActionResponse) response;
        switch (requestCode) {
            // 打开自动接单
            case 45:
                // Success requires a non-null response, a non-empty message and response code 0.
                // For example, code 0 with an empty message still counts as a failure and turns
                // the switch back off.
                if (resp == null || TextUtils.isEmpty(resp.getResponseMessage()) || resp.getResponseCode() != 0) {
                    setSwitchChecked(false);
                    showToast("打开自动接单失败");
                } else {
                    showToast(resp.getResponseMessage());
                    // saveAutoAccept also re-enables the switch and writes the flag into the
                    // cached merchant.
                    saveAutoAccept(true);
                }
                break;

            // 关闭自动接单
            case 46:
                if (resp == null || TextUtils.isEmpty(resp.getResponseMessage()) || resp.getResponseCode() != 0) {
                    // A failed close restores the switch to on.
                    setSwitchChecked(true);
                    showToast("关闭自动接单失败");
                } else {
                    showToast(resp.getResponseMessage());
                    saveAutoAccept(false);

                }
                break;

        }
    }

    @Override
    public void onFailure(int requestCode, Object response) {
        super.onFailure(requestCode, response);
        // On failure the switch always returns to its previous state; the server message is shown
        // if present, otherwise a fixed failure text.
        AbstractActionResponse resp = (AbstractActionResponse) response;
        switch (requestCode) {
            case 45:
                setSwitchChecked(false);
                if (resp != null && !TextUtils.isEmpty(resp.getResponseMessage())) {
                    showToast(resp.getResponseMessage());
                } else {
                    showToast("打开自动接单失败");
                }
                break;

            case 46:
                setSwitchChecked(true);
                if (resp != null && !TextUtils.isEmpty(resp.getResponseMessage())) {
                    showToast(resp.getResponseMessage());
                } else {
                    showToast("关闭自动接单失败");
                }
                break;

        }
    }

    /**
     * The switch is set from the cached merchant, and left unchanged when none is cached. The icon
     * reflects only whether the Bluetooth adapter is enabled, not whether a printer is connected.
     */
    private void refreshSwitchAndPrintIcon() {
        CsMerchant merchant = LocalStore.getMerchant();
        if (merchant != null) {
            // The value is compared as a Byte, so 1 means on and any other value means off.
            if (merchant.getAutoAcceptOrder().equals((byte) 1)) {
                swAutoAccept.setChecked(true);
            } else {
                swAutoAccept.setChecked(false);
            }
        }

        boolean bluetoothEnable = BluetoothHelper.isBluetoothEnabled(activity);
        if (bluetoothEnable) {
            tvPrintSetting.setBackgroundResource(R.drawable.icon_print_on);
        } else {
            tvPrintSetting.setBackgroundResource(R.drawable.icon_print_off);
        }
    }

    @Event(value = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4, R.id.tv_tab_5})
    private void tabOnClick(View view) {
        // Each header id maps to its fragment index, 0 to 4.
        switch (view.getId()) {
            case R.id.tv_tab_1:
                fragmentList.setCurPage(0);
                break;
            case R.id.tv_tab_2:
                fragmentList.setCurPage(1);
                break;
            case R.id.tv_tab_3:
                fragmentList.setCurPage(2);
                break;
            case R.id.tv_tab_4:
                fragmentList.setCurPage(3);
                break;
            case R.id.tv_tab_5:
                fragmentList.setCurPage(4);
                break;
        }
    }

    @Event(value = {R.id.tv_print_setting})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_print_setting:
                // The print-setting icon delegates to MerchantHelper to request Bluetooth
                // permission.
                appManager.requestBluetoothPermission(activity);
                break;
        }
    }

    private void highlightTab(final int position) {
        // Every header is first reset to the unselected look, and then only the header at position
        // is highlighted; position must lie between 0 and 4.
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(Color.parseColor("#808080"));
            ((TextView) findViewById(tabIds[i])).setBackgroundResource(R.drawable.bg_shape_tab_bottom_line_gone);
        }
        ((TextView) findViewById(tabIds[position])).setTextColor(Color.parseColor("#50C1FE"));
        ((TextView) findViewById(tabIds[position])).setBackgroundResource(R.drawable.bg_shape_tab_bottom_line);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Printer connection and refresh run only when requireLogin returns true.
        if (appManager.requireLogin(this)) {
            connectPrinter();
            refreshSwitchAndPrintIcon();
        }
    }


    private void connectPrinter() {

        // The handler is re-attached on each resume, before the connection is registered with
        // BLTService.
        printer.setHandler(handler);
        BLTService.setPrinterInstance(printer);

        boolean bluetoothEnable = BluetoothHelper.isBluetoothEnabled(activity);
        // A connection is started only when the Bluetooth adapter is on; otherwise the icon shows
        // off after the refresh.
        if (bluetoothEnable) {
            printer.start();
        }
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // Message type 1 carries a connection state in arg1; type 5 carries text under the "toast"
        // key.
        switch (message.what) {
            case 1:
                switch (message.arg1) {
                    case ConnectionManager.STATE_NONE:
                    case ConnectionManager.STATE_LISTEN:
                        // Trace: after a start, the first NONE or LISTEN state retries start and
                        // clears the flag. A second such state before any connection marks the
                        // printer as disconnected in prefs, shows a toast and refreshes the icon.
                        // A CONNECTED state in between resets the flag.
                        if (bluetoothFirstOpen) {
                            printer.start();
                            bluetoothFirstOpen = false;
                        } else {
                            BluetoothPrefs.setConnected(this, false);
                            navigator.showToast("蓝牙连接失败，请去重新设置");
                            refreshSwitchAndPrintIcon();
                        }
                        break;
                    case ConnectionManager.STATE_CONNECTED:
                        bluetoothFirstOpen = true;
                        // Records a successful connection in prefs and re-arms the single retry.
                        BluetoothPrefs.setConnected(this, true);
                        break;
                }
                break;
            case 5:
                navigator.showToast(message.getData().getString("toast"));
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(Intent intent) {
        super.onBluetoothStateChanged(intent);

        // 提示用户蓝牙状态.
        navigator.showToast(BluetoothHelper.getBluetoothStateMessage(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request code 100, RESULT_OK shows the current Bluetooth state, while cancelling
        // shows a refusal message and closes this page.
        if (100 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                navigator.showToast(BluetoothHelper.getBluetoothStateMessage(this));
            } else if (Activity.RESULT_CANCELED == resultCode) {
                navigator.showToast("您已拒绝使用蓝牙");
                finish();
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
        // isPressed filters out programmatic setChecked calls, so only a user tap opens a dialog.
        if (compoundButton.isPressed()) {
            if (checked) {
                // Turning auto-accept on requires Bluetooth to be enabled; otherwise the dialog
                // offers to open printer setup, and no request is sent.
                if (BluetoothHelper.isBluetoothEnabled(this)) {
                    Dialogs.showConfirmWithMessage(this, "启用自动接单功能", "启用自动接单功能，用户付款后会自动为您接单，并且打印机会自动打印", "取消", "确认开启", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            applyAutoAccept(checked);
                        }
                    });
                } else {
                    Dialogs.showConfirmWithMessage(this, "请先连接打印机", "启动自动接单需要先连接打印机，请设置并确保打印机连接成功", "取消", "去设置", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            appManager.requestBluetoothPermission(activity);
                        }
                    });
                }
            } else {
                Dialogs.showConfirmWithMessage(this, "关闭自动接单", "关闭自动接单，您将需要手动确认接单，可能造成订单因处理不及时而流失，同时打印机不会自动打印新订单", "取消", "确认关闭", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyAutoAccept(checked);
                    }
                });
            }

            // 界面会先切换, 待确定请求结果后再更新界面状态.
            setSwitchChecked(!checked);
        }
    }

    private void applyAutoAccept(final boolean checked) {
        // The switch stays disabled until setSwitchChecked runs in a result handler, so it cannot
        // be toggled again while a request is pending.
        swAutoAccept.setEnabled(false);
        if (checked) {
            // Results come back through onSuccess and onFailure as request 45 for open and 46 for
            // close.
            presenter.openAutoAcceptOrder();
        } else {
            presenter.closeAutoAcceptOrder();
        }
    }

    /**
     * 保存用户选择
     */
    private void saveAutoAccept(final boolean autoAccept) {
        // Runs only after a confirmed success. It also writes the flag (1 on, 0 off) into the
        // cached merchant, so refreshSwitchAndPrintIcon shows the same state on the next resume.
        setSwitchChecked(autoAccept);

        // 更新本地商户信息
        CsMerchant csMerchant = LocalStore.getMerchant();
        csMerchant.setAutoAcceptOrder(autoAccept ? (byte) 1 : (byte) 0);
        LocalStore.setMerchant(csMerchant);
    }


    private void setSwitchChecked(boolean checked) {
        // Every result path goes through here, so the switch is usable again after any outcome.
        swAutoAccept.setEnabled(true);
        swAutoAccept.setChecked(checked);
    }

}
