/*
 * Shows device readings one per row: the device number, the time of the reading and the reading's
 * data value, each taken from DeviceData.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.DeviceData;
import com.dalledor.pasturemanagementsystem.R;

public class DeviceDataAdapter extends BaseQuickAdapter<DeviceData, BaseViewHolder> {
    public DeviceDataAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceData deviceData) {
        TextView tvDeviceNo=baseViewHolder.getView(R.id.tv_device_no);
        TextView tvDeviceTime=baseViewHolder.getView(R.id.tv_device_time);
        TextView tvDeviceValue=baseViewHolder.getView(R.id.tv_device_value);
        // All three fields are rebound on each call, so recycled rows show only the current
        // reading. The value appears exactly as getDatas returns it, with no unit or formatting
        // added.
        tvDeviceNo.setText(deviceData.getDeviceNum());
        tvDeviceTime.setText(deviceData.getDataTime());
        tvDeviceValue.setText(deviceData.getDatas());
    }

}
