/*
 * Renders the mixed task list, where each row carries its own event type. convert fills in the
 * report time, the ear tag and a department-and-dormitory line, and colors a status dot by breed
 * status. It picks the event chip background from the unprocessed-type text. The cow photo is
 * loaded with Glide, with a default head icon when there is none.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.TaskListData;
import com.dalledor.pasturemanagementsystem.R;

public class TaskAdapter extends BaseQuickAdapter<TaskListData, BaseViewHolder> {

    private Context mContext;

    public TaskAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, TaskListData data) {

        TextView tvReportTime = viewHolder.getView(R.id.tv_report_time);
        ImageView ivTaskHead = viewHolder.getView(R.id.iv_task_head);
        View vStatus = viewHolder.getView(R.id.v_status);
        TextView tvEarTagNo = viewHolder.getView(R.id.tv_ear_tag_no);
        TextView tvPastureName = viewHolder.getView(R.id.tv_pasture_name);
        TextView tvTaskTime = viewHolder.getView(R.id.tv_task_time);
        TextView tvEvent = viewHolder.getView(R.id.tv_event);
        TextView tvTaskTip = viewHolder.getView(R.id.tv_task_tip);

        tvReportTime.setText("报告时间：" + data.getCreateTime());
        vStatus.setBackground(mContext.getDrawable(
                data.getBreedStatus() == 1 ? R.drawable.task_green_circle : R.drawable.task_gary_circle));
        tvEarTagNo.setText("耳标：" + data.getEarconNum());
        // Joins the department name and dormitory with a full-width colon.
        tvPastureName.setText(data.getDeptName() + "：" + data.getDormitory());
        // Unlike in ForecastDetailsAdapter, the duration is shown with no unit.
        tvTaskTime.setText("时长：" + data.getDuration());
        tvEvent.setText(data.getUnprocessedType());
        // The chip color is matched on the Chinese label itself. 疾病 (disease) gives the illness
        // background and 发情 (heat) the heat background; any other text, or null, gives the breed
        // background.
        if ("疾病".equals(data.getUnprocessedType())){
            tvEvent.setBackground(mContext.getDrawable(R.drawable.illness_background));
        } else if ("发情".equals(data.getUnprocessedType())) {
            tvEvent.setBackground(mContext.getDrawable(R.drawable.heat_background));
        } else {
            tvEvent.setBackground(mContext.getDrawable(R.drawable.breed_background));
        }
        tvTaskTip.setText(data.getRemark());

        Glide.with(mContext)
                .load(data.getPhotos() == null ? R.mipmap.icon_default_cow_head : data.getPhotos())
                .into(ivTaskHead);
    }
}
