// Stand-in for the Bluetooth ESC/POS printer SDK (a device SDK, not served): only the members this app calls.
package com.printer.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The one connection to the saved printer, in the manner of Android's BluetoothChat sample: the
 * connect runs on its own thread, and the handler hears what 1 for each state change (arg1 0 none,
 * 1 listen, 2 connecting, 3 connected) and what 5 for a message to show (text under "toast").
 */
public class ConnectionManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_TOAST = 5;

    /** Serial Port Profile, which ESC/POS printers speak. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static ConnectionManager instance;

    private final BluetoothAdapter adapter;
    private Handler handler;
    private int state = STATE_NONE;
    private ConnectThread connectThread;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    /** Every byte sent to the printer, in order. */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    private ConnectionManager(Handler handler) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
    }

    /**
     * The shared manager, created on the first call. A non-null handler replaces the current one.
     * Each call also reads the saved printer settings into BluetoothConfig.
     */
    public static synchronized ConnectionManager getInstance(Context context, Handler handler) {
        BluetoothPrefs.load(context);
        if (instance == null) {
            instance = new ConnectionManager(handler);
        } else if (handler != null) {
            instance.setHandler(handler);
        }
        return instance;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Drops any connection and connects to the saved printer. With Bluetooth off or no printer
     * saved there is nothing to connect to, and the manager waits (listen).
     */
    public synchronized void start() {
        closeConnection();
        if (adapter == null || !adapter.isEnabled() || TextUtils.isEmpty(BluetoothConfig.deviceAddress)) {
            setState(STATE_LISTEN);
            return;
        }
        connect(adapter.getRemoteDevice(BluetoothConfig.deviceAddress));
    }

    /**
     * Drops any connection and connects to this device on a new thread.
     */
    public synchronized void connect(BluetoothDevice device) {
        closeConnection();
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    public synchronized void stop() {
        closeConnection();
        setState(STATE_NONE);
    }

    /**
     * Sends the bytes to the printer. Nothing is sent unless connected; a failed send ends the
     * connection.
     */
    public void write(byte[] bytes) {
        OutputStream out;
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            out = outputStream;
        }
        try {
            out.write(bytes);
            out.flush();
            synchronized (written) {
                written.write(bytes, 0, bytes.length);
            }
        } catch (IOException e) {
            connectionLost();
        }
    }

    private synchronized void connected(BluetoothSocket connectedSocket) throws IOException {
        outputStream = connectedSocket.getOutputStream();
        socket = connectedSocket;
        connectThread = null;
        setState(STATE_CONNECTED);
    }

    private synchronized void connectionFailed() {
        connectThread = null;
        sendToast("无法连接打印机");
        setState(STATE_NONE);
    }

    private synchronized void connectionLost() {
        closeConnection();
        sendToast("打印机连接已断开");
        setState(STATE_NONE);
    }

    private void closeConnection() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
        outputStream = null;
    }

    private void setState(int newState) {
        state = newState;
        if (handler != null) {
            handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
        }
    }

    private void sendToast(String text) {
        if (handler != null) {
            Message message = handler.obtainMessage(MESSAGE_TOAST);
            Bundle bundle = new Bundle();
            bundle.putString("toast", text);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    private static void closeQuietly(BluetoothSocket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private volatile BluetoothSocket connectingSocket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            BluetoothSocket s = null;
            try {
                s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                connectingSocket = s;
                // Discovery slows a connection down.
                adapter.cancelDiscovery();
                s.connect();
            } catch (IOException e) {
                if (s != null) {
                    closeQuietly(s);
                }
                synchronized (ConnectionManager.this) {
                    if (connectThread == this) {
                        connectionFailed();
                    }
                }
                return;
            }
            synchronized (ConnectionManager.this) {
                // A stop or a newer connect made while connecting wins.
                if (connectThread != this) {
                    closeQuietly(s);
                    return;
                }
                try {
                    connected(s);
                } catch (IOException e) {
                    closeQuietly(s);
                    connectionFailed();
                }
            }
        }

        void cancel() {
            BluetoothSocket s = connectingSocket;
            if (s != null) {
                closeQuietly(s);
            }
        }
    }
}
