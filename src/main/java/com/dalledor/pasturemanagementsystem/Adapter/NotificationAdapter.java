/*
 * Binds each notification record into a row of three text views. It shows the creation time,
 * warning type and warning description exactly as received, with no formatting or lookups.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.NotificationData;
import com.dalledor.pasturemanagementsystem.R;

public class NotificationAdapter extends BaseQuickAdapter<NotificationData, BaseViewHolder> {

    public NotificationAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The row layout given to the constructor must contain all three view ids read here.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, NotificationData data) {
        TextView tvNotificationTime = viewHolder.getView(R.id.tv_notification_time);
        TextView tvNotificationType = viewHolder.getView(R.id.tv_notification_type);
        TextView tvNotificationDetails = viewHolder.getView(R.id.tv_notification_details);

        tvNotificationTime.setText(data.getCreateTime());
        tvNotificationType.setText(data.getWarningType());
        tvNotificationDetails.setText(data.getWarningDescribe());
    }
}
