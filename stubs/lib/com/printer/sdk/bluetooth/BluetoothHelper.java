// Stand-in for the Bluetooth ESC/POS printer SDK (a device SDK, not served): only the members this app calls.
package com.printer.sdk.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

/**
 * Bluetooth radio and printer checks, and the broadcasts a pairing screen listens to.
 */
public final class BluetoothHelper {

    /** Request code of the system dialog that turns Bluetooth on. */
    private static final int REQUEST_ENABLE = 100;

    private BluetoothHelper() {
    }

    /**
     * Registers for discovery, radio state, device found, bond state and pairing broadcasts.
     */
    public static void registerReceiver(BroadcastReceiver receiver, Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        context.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver, Context context) {
        context.unregisterReceiver(receiver);
    }

    /** The device has Bluetooth and it is on. */
    public static boolean isAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Bluetooth printing is on: the radio is on and the printer is switched on in the settings. */
    public static boolean isBluetoothEnabled(Context context) {
        BluetoothPrefs.load(context);
        return isAvailable() && BluetoothConfig.isPrinterEnabled();
    }

    /** The printer is connected now. */
    public static boolean isConnected(Context context) {
        return ConnectionManager.getInstance(context, null).getState() == ConnectionManager.STATE_CONNECTED;
    }

    /**
     * Where the user can get the printer ready: the system dialog that turns Bluetooth on while it
     * is off, else the system Bluetooth settings.
     */
    public static Intent getSetupIntent() {
        if (!isAvailable()) {
            return new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        }
        return new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
    }

    /** Asks the user to turn Bluetooth on (request code 100) when it is off. */
    public static void requestEnable(Activity activity, BluetoothAdapter adapter) {
        if (!adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
        }
    }

    /** Turns Bluetooth on and searches for devices; each one found comes as ACTION_FOUND. */
    public static void open(BluetoothAdapter adapter) {
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
        adapter.startDiscovery();
    }

    public static void cancelDiscovery(BluetoothAdapter adapter) {
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public static String getBluetoothStateMessage(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return "您的设备不支持蓝牙";
        }
        switch (adapter.getState()) {
            case BluetoothAdapter.STATE_TURNING_ON:
                return "蓝牙正在打开";
            case BluetoothAdapter.STATE_ON:
                return isConnected(context) ? "蓝牙已打开，打印机已连接" : "蓝牙已打开，打印机未连接";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "蓝牙正在关闭";
            default:
                return "蓝牙已关闭";
        }
    }
}
