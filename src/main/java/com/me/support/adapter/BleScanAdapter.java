/*
 * Holds the Bluetooth devices found during a scan and shows each as a RecyclerView row with its
 * name and MAC address. Devices arrive through addBleDevice or setBleDevices, and none of the
 * methods notify the RecyclerView, so callers refresh it themselves. A row click goes to the
 * registered item listener with its position, unless BleHelper reports state 1, in which case the
 * BluetoothConnectedSoNeedDisconnect message is shown instead.
 */
package com.me.support.adapter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.activity.BleScanActivity;
import com.me.support.helper.BleHelper;

import java.util.ArrayList;
import java.util.List;

public class BleScanAdapter extends RecyclerView.Adapter<BleScanAdapter.BleScanViewHolder> {
    private List<BluetoothDevice> devices = new ArrayList<>();
    private BleScanActivity context;
    private OnRecycleViewItemListener itemListener;
    private static final int BLE_CONNECT_CODE = 208;
    private static final String EXTRAS_DEVICE_ADDRESS = "EXTRAS_DEVICE_ADDRESS";

    public BleScanAdapter(BleScanActivity context) {
        this.context = context;
    }

    /**
     * Replaces the contents in place: the old entries are cleared and every device in the argument
     * is copied, so later changes to the caller's list don't show here.
     */
    public void setBleDevices(List<BluetoothDevice> devices) {
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        }
        this.devices.clear();
        this.devices.addAll(devices);
    }

    /**
     * Drops the list only when it has entries; the other methods recreate it on demand, and
     * getItemCount reports 0 while it is null.
     */
    public void removeDevices() {
        if (devices != null && devices.size() > 0) {
            devices = null;
        }
    }

    /**
     * Adds a device only if it is not null, has a non-empty address, and no listed device has the
     * same address ignoring case, so two addresses that differ only in letter case count as one
     * device.
     */
    public void addBleDevice(BluetoothDevice bleDevice) {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        if (devices.contains(bleDevice)) {
            return;
        }
        if (bleDevice == null || TextUtils.isEmpty(bleDevice.getAddress())) {
            return;
        }

        for (BluetoothDevice listedDevice : devices) {
            if (listedDevice.getAddress().equalsIgnoreCase(bleDevice.getAddress())) {
                return;
            }
        }
        devices.add(bleDevice);
    }

    public void removeDevice(BluetoothDevice bleDevice) {
        if (devices == null) {
            return;
        }
        devices.remove(bleDevice);
    }

    public List<BluetoothDevice> getDevices() {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        return devices;
    }

    @NonNull
    @Override
    public BleScanViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ble_search, viewGroup, false);
        return new BleScanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BleScanViewHolder ScanViewHolder, final int position) {
        // A device that reported no name gives a null name, so an empty string is shown in its
        // place.
        final BluetoothDevice device = devices.get(position);
        if (device == null) return;
        final String deviceName = device.getName();
        final String deviceMac = device.getAddress();
        ScanViewHolder.tv_device.setText(deviceName == null ? "" : deviceName);
        ScanViewHolder.tv_mac.setText(deviceMac);
        ScanViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the position captured when this row was bound.
                if (BleHelper.getCurrentState() != 1) {
                    if (itemListener != null) itemListener.onItemListener(position);
                } else {
                    context.showToast(R.string.BluetoothConnectedSoNeedDisconnect);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public void setOnItemClickListener(OnRecycleViewItemListener recycleViewItemListener) {
        itemListener = recycleViewItemListener;
    }

    public interface OnRecycleViewItemListener {
        void onItemListener(int pos);
    }


    static class BleScanViewHolder extends RecyclerView.ViewHolder {
        TextView tv_device;
        TextView tv_mac;
        public View itemView;

        BleScanViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_device = itemView.findViewById(R.id.tv_ble_name);
            tv_mac = itemView.findViewById(R.id.tv_ble_mac);
        }
    }
}
