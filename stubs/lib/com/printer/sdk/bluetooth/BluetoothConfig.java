// Stand-in for the Bluetooth ESC/POS printer SDK (a device SDK, not served): only the members this app calls.
package com.printer.sdk.bluetooth;

/**
 * The saved printer settings as last read or written through BluetoothPrefs.
 */
public final class BluetoothConfig {

    public static String deviceAddress;
    public static String deviceName;
    static boolean printerEnabled;

    private BluetoothConfig() {
    }

    public static boolean isPrinterEnabled() {
        return printerEnabled;
    }
}
