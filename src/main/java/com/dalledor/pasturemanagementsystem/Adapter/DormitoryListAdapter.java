/*
 * Renders each dormitory as a name tab whose opacity marks selection. convert appends 宿舍 to the
 * dormitory name, draws selected items fully opaque, and draws all others at 30 percent.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.DormitoryData;
import com.dalledor.pasturemanagementsystem.R;

public class DormitoryListAdapter extends BaseQuickAdapter<DormitoryData, BaseViewHolder> {

    public DormitoryListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, DormitoryData data) {
        TextView tvItemDormitoryName = viewHolder.getView(R.id.tv_item_dormitory_name);
        tvItemDormitoryName.setText(data.getDormitory() + "宿舍");
        // Alpha is read from the item's selected flag at bind time, so a changed flag shows only
        // after the adapter is notified and rebinds the row.
        tvItemDormitoryName.setAlpha(data.isSelected() ? 1f : 0.3f);
    }
}
