/*
 * Lets the user turn Bluetooth on or off, pick a printer from the bonded and discovered devices,
 * and bind it as the printer to connect to. initView builds the device list, gets the system
 * Bluetooth adapter and the connection manager, asks for Bluetooth to be enabled and loads the
 * bonded devices. Discovery callbacks add each found device to the same list. Tapping a device and
 * confirming stores its address and name through BluetoothPrefs and restarts the connection
 * manager. Its state messages then update the status text, the switch and the printer-enabled flag
 * in onMessage.
 */
package com.ld.merchant.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ld.merchant.R;
import com.ld.merchant.adapter.DeviceListAdapter;
import com.lib.tiny3rd.logging.LogUtils;
import com.lib.ui.app.d.Dialogs;
import com.printer.sdk.bluetooth.BluetoothConfig;
import com.printer.sdk.bluetooth.BluetoothHelper;
import com.printer.sdk.bluetooth.BluetoothPrefs;
import com.printer.sdk.bluetooth.ConnectionManager;

import java.util.ArrayList;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bltpair)
public class BLTPairActivity extends BluetoothActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = BLTPairActivity.class.getSimpleName();
    @ViewInject(R.id.tv_status_now)
    TextView statusText;
    @ViewInject(R.id.sw_open_bl)
    Switch openSwitch;
    @ViewInject(R.id.tv_device_name)
    TextView deviceNameText;
    @ViewInject(R.id.lv_device_list)
    ListView deviceList;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceListAdapter deviceAdapter;

    private ConnectionManager connectionManager;

    @Override
    protected void initView() {
        setTitleText("打印设置");

        // Created once and reused if initView runs again; onDestroy clears it.
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceListAdapter(getApplicationContext(), null);
        }

        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(this);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the method stops here, so the switch listener, the
        // connection manager and the bonded devices are never set up.
        if (bluetoothAdapter == null) {
            navigator.showToast("您的设备不支持蓝牙");
            return;
        }

        // The manager gets this activity's handler; onResume hands it the handler again each time
        // the screen returns.
        connectionManager = ConnectionManager.getInstance(this, handler);
        BluetoothHelper.requestEnable(this, bluetoothAdapter);

        // The switch starts out matching the current Bluetooth state. The listener is attached
        // only afterwards, so this initial setChecked does not run it.
        if (BluetoothHelper.isBluetoothEnabled(getApplicationContext())) {
            openSwitch.setChecked(true);
        } else {
            openSwitch.setChecked(false);
        }

        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                //采用isPressed方法确保该事件不会被循环回调
                if (buttonView.isPressed()) {
                    // Turning on only asks the adapter to open. Turning off also stops discovery,
                    // refreshes the list and stops the connection. In both cases the
                    // printer-enabled preference follows the switch.
                    if (isChecked) {
                        BluetoothHelper.open(bluetoothAdapter);
                    } else {
                        BluetoothHelper.cancelDiscovery(bluetoothAdapter);
                        deviceAdapter.refresh();
                        connectionManager.stop();
                    }
                    BluetoothPrefs.setPrinterEnabled(getApplicationContext(), isChecked);
                }
            }
        });

        // Bonded devices are listed right away, then the status text is chosen from the stored
        // device address.
        loadBondedDevices();
        refreshStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without Bluetooth, initView created no connection manager, so there is nothing to resume.
        if (connectionManager == null) {
            return;
        }
        // The handler is attached again on every resume, and the manager is started only while
        // BluetoothHelper reports Bluetooth as available.
        connectionManager.setHandler(handler);

        if (BluetoothHelper.isAvailable()) {
            connectionManager.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Discovery is stopped before the fields are dropped; a device-found callback arriving
        // later sees a null list adapter, which onDeviceFound checks for.
        BluetoothHelper.cancelDiscovery(bluetoothAdapter);

        deviceAdapter = null;
        bluetoothAdapter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 100, success refreshes the status, while a cancel shows a refusal
        // toast, unchecks the switch and closes the screen. Other codes and results are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshStatus();
        } else if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            navigator.showToast("您已拒绝使用蓝牙");
            openSwitch.setChecked(false);
            finish();
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Message what 1 carries the connection state in arg1, and what 5 carries text under the
        // key "toast" in its data bundle. All other messages are ignored.
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case ConnectionManager.STATE_CONNECTED:
                        // Once connected, the printer flag is set, the switch turned on, the
                        // stored name shown (or the unknown-device label when it is empty) and the
                        // list redrawn.
                        BluetoothPrefs.setPrinterEnabled(this, true);
                        openSwitch.setChecked(true);
                        updateStatus("已连接", orUnknownDevice(BluetoothConfig.deviceName));
                        deviceAdapter.refresh();
                        break;
                    case ConnectionManager.STATE_CONNECTING:
                        updateStatus("正在连接...", "");
                        break;
                    case ConnectionManager.STATE_NONE:
                        // Losing the connection clears the printer flag but leaves the switch as
                        // it is.
                        BluetoothPrefs.setPrinterEnabled(this, false);
                        updateStatus("无连接", "");
                        break;
                    default:
                }
                break;
            case 5:
                Bundle bundle = msg.getData();
                navigator.showToast(bundle.getString("toast"));
                break;
            default:
        }
    }

    @Override
    public void onDiscoveryStarted(Intent data) {
        LogUtils.log("开始搜索蓝牙设备...");
    }

    @Override
    public void onDiscoveryFinished(Intent data) {
        LogUtils.log("搜索完成");
    }

    @Override
    public void onBluetoothStateChanged(Intent data) {
        refreshStatus();
    }

    @Override
    public void onDeviceFound(Intent data) {
        // The found device comes from the broadcast's EXTRA_DEVICE and is added only while the
        // list adapter still exists.
        BluetoothDevice device = data.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (deviceAdapter != null && device != null) {
            deviceAdapter.addDevice(device);
        }
    }

    private void loadBondedDevices() {
        if (bluetoothAdapter != null) {
            // The bonded set is copied into a list that replaces the adapter's contents; a null
            // set leaves the list unchanged.
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                deviceAdapter.setDevices(new ArrayList<>(pairedDevices));
            }
        }
    }

    private void refreshStatus() {
        // The label comes from the stored device address alone, not from the connection manager.
        // With Bluetooth on, no address shows "not connected" plus a prompt to tap and search, and
        // an address shows "connected" and turns the switch on.
        if (BluetoothHelper.isBluetoothEnabled(this)) {
            if (TextUtils.isEmpty(BluetoothConfig.deviceAddress)) {
                updateStatus("未连接", "");
                navigator.showToast("点击后搜索蓝牙打印机");
            } else {
                openSwitch.setChecked(true);
                updateStatus("已连接", orUnknownDevice(BluetoothConfig.deviceName));
            }
        } else {
            updateStatus("未连接", "");
        }
    }

    private void updateStatus(String statusStr, String deviceName) {
        statusText.setText(statusStr);
        deviceNameText.setText(deviceName);
    }

    /**
     * A null or empty name becomes the unknown-device label, so a device whose getName() is null
     * is offered under that label.
     */
    private String orUnknownDevice(String name) {
        if (TextUtils.isEmpty(name)) {
            return "未知设备";
        } else {
            return name;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (deviceAdapter != null) {
            // Tapping a device asks for confirmation first. Only the confirm button binds it;
            // cancel just closes the dialog.
            final BluetoothDevice device = deviceAdapter.getDevice(position);
            if (device != null) {
                Dialogs.showConfirmWithMessage(this, "绑定" + orUnknownDevice(device.getName()) + "?",
                        "点击确认绑定蓝牙设备", "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bindDevice(device);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    private void bindDevice(BluetoothDevice device) {
        // Discovery and the current connection are stopped before the new address and name are
        // stored. The manager is restarted only after the preferences, switch and bound mark are
        // updated, and the status reads "preparing to connect" until a state message changes it.
        try {
            BluetoothHelper.cancelDiscovery(bluetoothAdapter);
            connectionManager.stop();

            BluetoothPrefs.setDeviceAddress(getApplicationContext(), device.getAddress());
            BluetoothPrefs.setDeviceName(getApplicationContext(), device.getName());

            if (!BluetoothConfig.isPrinterEnabled()) {
                BluetoothPrefs.setPrinterEnabled(getApplicationContext(), true);
            }
            openSwitch.setChecked(true);

            if (deviceAdapter != null) {
                deviceAdapter.setBoundAddress(device.getAddress());
            }

            connectionManager.start();
            updateStatus("准备连接...", "");
        } catch (Exception e) {
            e.printStackTrace();
            BluetoothPrefs.setDeviceAddress(getApplicationContext(), "");
            BluetoothPrefs.setDeviceName(getApplicationContext(), "");
            navigator.showToast("蓝牙绑定失败,请重试");
        }
    }
}
