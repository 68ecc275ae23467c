package com.ld.merchant.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth devices in a ListView: name, address, and a mark on the device bound as the printer.
 */
public class DeviceListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private String boundAddress;

    public DeviceListAdapter(Context context, List<BluetoothDevice> devices) {
        this.inflater = LayoutInflater.from(context);
        if (devices != null) {
            this.devices.addAll(devices);
        }
    }

    /**
     * Replaces the list with these devices.
     */
    public void setDevices(List<BluetoothDevice> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    /**
     * Adds a found device, unless one with the same address is listed already.
     */
    public void addDevice(BluetoothDevice device) {
        for (BluetoothDevice listed : devices) {
            if (listed.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        notifyDataSetChanged();
    }

    /**
     * The device in this row, or null when there is none.
     */
    public BluetoothDevice getDevice(int position) {
        if (position < 0 || position >= devices.size()) {
            return null;
        }
        return devices.get(position);
    }

    public void setBoundAddress(String address) {
        this.boundAddress = address;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows, so names and the bound mark show their current state.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_device_list, parent, false);
        }
        BluetoothDevice device = devices.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(device.getName()) ? "未知设备" : device.getName());
        ((TextView) view.findViewById(R.id.tv_address)).setText(device.getAddress());
        boolean bound = device.getAddress().equals(boundAddress);
        view.findViewById(R.id.tv_bound).setVisibility(bound ? View.VISIBLE : View.GONE);
        return view;
    }
}
