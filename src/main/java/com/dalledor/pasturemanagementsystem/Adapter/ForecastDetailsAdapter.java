/*
 * Renders task records as report cards for one category, chosen at construction. convert fills in
 * the time, ear tag and dormitory text. It colors a status dot by breed status and a treatment
 * badge by handling state, labels the duration by the adapter's type, and loads the cow photo with
 * Glide. The type is fixed per instance, so every row in a list shares the same duration label.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.TaskListData;
import com.dalledor.pasturemanagementsystem.R;

public class ForecastDetailsAdapter extends BaseQuickAdapter<TaskListData, BaseViewHolder> {

    private Context mContext;
    /**
     * Selects the duration label: 0 for disease, 1 for heat, and any other value for gestation.
     */
    private int type;

    public ForecastDetailsAdapter(int layoutResId, Context context, int type) {
        super(layoutResId);
        mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, TaskListData data) {

        TextView tvReportTime = viewHolder.getView(R.id.tv_report_time);
        ImageView ivTaskHead = viewHolder.getView(R.id.iv_task_head);
        View vStatus = viewHolder.getView(R.id.v_status);
        TextView tvEarTagNo = viewHolder.getView(R.id.tv_ear_tag_no);
        TextView tvDormitoryNo = viewHolder.getView(R.id.tv_dormitory_no);
        TextView tvTaskTime = viewHolder.getView(R.id.tv_task_time);
        TextView tvTreatmentState = viewHolder.getView(R.id.tv_treatment_state);
        // mutate gives this row's badge its own drawable state, so the color set below does not
        // recolor other views that share the background resource. The cast requires the badge
        // background to be a GradientDrawable.
        GradientDrawable gdBackground = (GradientDrawable) tvTreatmentState.getBackground().mutate();
        TextView tvTaskTip = viewHolder.getView(R.id.tv_task_tip);

        tvReportTime.setText("报告时间：" + data.getCreateTime());
        vStatus.setBackground(mContext.getDrawable(
                data.getBreedStatus() == 1 ? R.drawable.task_green_circle : R.drawable.task_gary_circle));
        tvEarTagNo.setText("耳标：" + data.getEarconNum());
        tvDormitoryNo.setText("宿舍：" + data. getDormitory());
        // Handling state 1 is unprocessed (red) and 2 is in progress (blue). Anything else,
        // including null, is shown as processed (green).
        if ("1".equals(data.getHandleState())){
            tvTreatmentState.setText("未处理");
            gdBackground.setColor(Color.parseColor("#FFFF384B"));
        } else if ("2".equals(data.getHandleState())){
            tvTreatmentState.setText("处理中");
            gdBackground.setColor(Color.parseColor("#FF45B8ED"));
        } else {
            tvTreatmentState.setText("已处理");
            gdBackground.setColor(Color.parseColor("#FF28E4A2"));
        }

        if (type == 0){
            tvTaskTime.setText("疾病时长：" + data.getDuration() + "天");
        } else if (type == 1) {
            tvTaskTime.setText("发情时长：" + data.getDuration() + "天");
        } else {
            tvTaskTime.setText("孕育时长：" + data.getDuration() + "天");
        }
        tvTaskTip.setText(data.getRemark());

        // A null photo falls back to the bundled default cow head. Loading into the recycled
        // ImageView through Glide replaces any earlier request for that view.
        Glide.with(mContext)
                .load(data.getPhotos() == null ? R.mipmap.icon_default_cow_head : data.getPhotos())
                .into(ivTaskHead);
    }
}
