/*
 * Base for activities that react to system Bluetooth broadcasts. bluetoothReceiver is registered
 * in onStart and unregistered in onStop, so events arrive only while the activity is started. Each
 * recognised intent action is routed to one of six empty hook methods that subclasses override. A
 * handler holding only a weak reference forwards messages, such as those a printer connection
 * posts, to onMessage without keeping a finished activity alive.
 */
package com.ld.merchant.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.printer.sdk.bluetooth.BluetoothHelper;

import java.lang.ref.WeakReference;

public class BluetoothActivity extends BaseActivity {

    /**
     * Every message is passed to onMessage of the activity while it is still held. The handler is
     * created with the activity, so messages run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private static class WeakHandler extends Handler {
        WeakReference<BluetoothActivity> activityRef;

        WeakHandler(BluetoothActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected, or while it is
            // finishing, are dropped, so onMessage is never run on a closing page.
            if (activity != null && !activity.isFinishing()) {
                activity.onMessage(msg);
            }
        }
    }

    /**
     * Public so subclasses can pass it to components that post messages back to this activity.
     */
    public WeakHandler handler = new WeakHandler(this);

    /**
     * The default ignores every message; subclasses switch on message.what.
     */
    public void onMessage(android.os.Message message) {
        // Subclass do not need to implement.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps exactly one registration per
        // start/stop cycle and stops callbacks while the activity is in the background.
        BluetoothHelper.registerReceiver(bluetoothReceiver, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BluetoothHelper.unregisterReceiver(bluetoothReceiver, this);
    }

    // Bluetooth Helper Callback Method
    public void onDiscoveryStarted(Intent intent) {
    }

    public void onDiscoveryFinished(Intent intent) {
    }

    public void onBluetoothStateChanged(Intent intent) {
    }

    public void onDeviceFound(Intent intent) {
    }

    public void onBondStateChanged(Intent intent) {
    }

    public void onPairingRequest(Intent intent) {
    }

    // Bluetooth Helper Callback Method
    protected BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and intents without an action are ignored before any matching is done.
            if (intent == null)
                return;

            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;

            // Each action maps to exactly one hook; any other action falls through with no
            // callback.
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                onDiscoveryStarted(intent);

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                onDiscoveryFinished(intent);

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                onBluetoothStateChanged(intent);

            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                onDeviceFound(intent);

            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                onBondStateChanged(intent);

            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                onPairingRequest(intent);
            }
        }
    };
}
