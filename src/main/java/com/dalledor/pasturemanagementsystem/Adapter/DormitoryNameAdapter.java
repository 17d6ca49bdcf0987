/*
 * Shows only the dormitory name, with the 宿舍 suffix, for each weather-station item. It uses the
 * same item type as DormitoryDataAdapter, so both adapters can be given the same list.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.DormitoryInfoData;
import com.dalledor.pasturemanagementsystem.R;

public class DormitoryNameAdapter extends BaseQuickAdapter<DormitoryInfoData.WeatherStationDTO, BaseViewHolder> {

    public DormitoryNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, DormitoryInfoData.WeatherStationDTO data) {
        viewHolder.setText(R.id.tv_dormitory_name, data.getDormitory() + "宿舍");
    }
}
