/*
 * Shows each BluetoothDevice as one row holding only its name, using the item_bluetooth layout.
 */
package com.ixvalin.ultraslope.adapter;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    public BluetoothDeviceAdapter(List<BluetoothDevice> dataList) {
        super(R.layout.item_bluetooth, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, BluetoothDevice device) {
        // Only the device name is bound, so nothing else in the row tells two devices apart.
        bh.setText(R.id.tv_name, device.getName());
    }
}
