/*
 * Fills each event row from CowEventData: the warning type as the event name, the creation time,
 * and the warning description as the details.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.CowEventData;
import com.dalledor.pasturemanagementsystem.R;

public class CowEventAdapter extends BaseQuickAdapter<CowEventData, BaseViewHolder> {
    public CowEventAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CowEventData cowEventData) {
        TextView tvEventName=baseViewHolder.getView(R.id.tv_event_name);
        TextView tvEventTime=baseViewHolder.getView(R.id.tv_event_time);
        TextView tvEventDetails=baseViewHolder.getView(R.id.tv_event_details);
        // The values are shown exactly as the model returns them, with no formatting. Every field
        // is rebound on each call, so recycled rows never keep old text.
        tvEventName.setText(cowEventData.getWarningType());
        tvEventTime.setText(cowEventData.getCreateTime());
        tvEventDetails.setText(cowEventData.getWarningDescribe());
    }

}
