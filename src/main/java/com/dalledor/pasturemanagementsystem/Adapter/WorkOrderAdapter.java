/*
 * Shows each work order as a row of seven text fields. These are the order type, the cow ear tag,
 * the record's creator as the follower, the symptom as the site condition, the method, the result,
 * and the creation time as the follow-up time. Values are set directly with no formatting, so each
 * row shows whatever the record holds.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.WorkOrderData;
import com.dalledor.pasturemanagementsystem.R;

public class WorkOrderAdapter extends BaseQuickAdapter<WorkOrderData, BaseViewHolder> {

    public WorkOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, WorkOrderData data) {

        TextView tvWorkOrderName = viewHolder.getView(R.id.tv_work_order_name);
        TextView tvCowTagNo = viewHolder.getView(R.id.tv_cow_tag_no);
        TextView tvFollowMan = viewHolder.getView(R.id.tv_follow_man);
        TextView tvSiteCondition = viewHolder.getView(R.id.tv_site_condition);
        TextView tvProcessMode = viewHolder.getView(R.id.tv_process_mode);
        TextView tvHandlingResult = viewHolder.getView(R.id.tv_handling_result);
        TextView tvFollowTime = viewHolder.getView(R.id.tv_follow_time);

        // The record's symptom, method and result fill the site condition, process mode and
        // handling result views. Creator and creation time fill the follower and follow-up time
        // views.
        tvWorkOrderName.setText(data.getWordOrderType());
        tvCowTagNo.setText(data.getEarconNum());
        tvFollowMan.setText(data.getCreateBy());
        tvSiteCondition.setText(data.getSymptom());
        tvProcessMode.setText(data.getMethod());
        tvHandlingResult.setText(data.getResult());
        tvFollowTime.setText(data.getCreateTime());
    }
}
