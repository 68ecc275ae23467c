// Stand-in for the Bluetooth ESC/POS printer SDK (a device SDK, not served): only the members this app calls.
package com.printer.sdk.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Printer settings kept in SharedPreferences. Each setter also updates BluetoothConfig.
 */
public final class BluetoothPrefs {

    private static final String PREFS_NAME = "bluetooth_printer";
    private static final String KEY_PRINTER_ENABLED = "printer_enabled";
    private static final String KEY_DEVICE_ADDRESS = "device_address";
    private static final String KEY_DEVICE_NAME = "device_name";
    private static final String KEY_CONNECTED = "connected";

    private BluetoothPrefs() {
    }

    public static void setPrinterEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_PRINTER_ENABLED, enabled).apply();
        BluetoothConfig.printerEnabled = enabled;
    }

    public static void setDeviceAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_DEVICE_ADDRESS, address).apply();
        BluetoothConfig.deviceAddress = address;
    }

    public static void setDeviceName(Context context, String name) {
        prefs(context).edit().putString(KEY_DEVICE_NAME, name).apply();
        BluetoothConfig.deviceName = name;
    }

    /** The last connection state the app saw. */
    public static void setConnected(Context context, boolean connected) {
        prefs(context).edit().putBoolean(KEY_CONNECTED, connected).apply();
    }

    /** Reads the saved settings into BluetoothConfig. */
    static void load(Context context) {
        SharedPreferences prefs = prefs(context);
        BluetoothConfig.printerEnabled = prefs.getBoolean(KEY_PRINTER_ENABLED, false);
        BluetoothConfig.deviceAddress = prefs.getString(KEY_DEVICE_ADDRESS, null);
        BluetoothConfig.deviceName = prefs.getString(KEY_DEVICE_NAME, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
