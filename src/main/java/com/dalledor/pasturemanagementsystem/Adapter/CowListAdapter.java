/*
 * Binds one cow summary per row. Each row shows a head photo loaded with Glide and a status dot.
 * It also shows the ear tag and dormitory number, up to three status tags taken from the bodyType
 * text, the latest message time, and an unread-count badge. The constructor's Context supplies
 * both Glide and the drawable lookup.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.R;

public class CowListAdapter extends BaseQuickAdapter<CowData, BaseViewHolder> {
    private Context mContext;
    public CowListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CowData cowData) {
        ImageView ivCowHead=baseViewHolder.getView(R.id.iv_cow_head);
        View vStatus=baseViewHolder.getView(R.id.v_status);
        TextView tvEarTag=baseViewHolder.getView(R.id.tv_ear_tag);
        TextView tvDormitoryNo=baseViewHolder.getView(R.id.tv_dormitory_no);
        TextView tvIllnessStatus=baseViewHolder.getView(R.id.tv_illness_status);
        TextView tvHeatStatus=baseViewHolder.getView(R.id.tv_heat_status);
        TextView tvBreedStatus=baseViewHolder.getView(R.id.tv_breed_status);
        TextView tvCreateTime=baseViewHolder.getView(R.id.tv_create_time);
        TextView tvUnreadMessage=baseViewHolder.getView(R.id.tv_unread_message);
        // A null photo falls back to the bundled default cow head resource. Any other photo value
        // is passed to Glide as given.
        Glide.with(mContext).load(cowData.getPhotos()==null?R.mipmap.icon_default_cow_head:cowData.getPhotos()).into(ivCowHead);
        // The dot uses task_green_circle only when the breed status is exactly "1". Any other
        // value, including null, gets task_gary_circle.
        vStatus.setBackground(mContext.getDrawable("1".equals(cowData.getBreedStatus())?R.drawable.task_green_circle:R.drawable.task_gary_circle));
        tvEarTag.setText("耳标号："+cowData.getEarconNum());
        tvDormitoryNo.setText("宿舍号："+cowData.getDormitory());
        // bodyType is matched by substring, so one value can show several tags. For example, text
        // containing both 发情 and 疾病 shows both the heat and the illness tag. contains is called on
        // it, so bodyType must be non-null.
        if(cowData.getBodyType().contains("发情"))
        {
            tvHeatStatus.setVisibility(View.VISIBLE);
        }else {
            tvHeatStatus.setVisibility(View.GONE);
        }
        if(cowData.getBodyType().contains("疾病"))
        {
            tvIllnessStatus.setVisibility(View.VISIBLE);
        }else {
            tvIllnessStatus.setVisibility(View.GONE);
        }
        if(cowData.getBodyType().contains("孕育"))
        {
            tvBreedStatus.setVisibility(View.VISIBLE);
        }else {
            tvBreedStatus.setVisibility(View.GONE);
        }
        tvCreateTime.setText(cowData.getMessageTime());
        // Only the exact string "0" hides the unread badge. Any other value, including null or an
        // empty string, shows the badge with that text.
        if("0".equals(cowData.getMessageNum()))
        {
            tvUnreadMessage.setVisibility(View.GONE);
        }else {
            tvUnreadMessage.setText(cowData.getMessageNum());
            tvUnreadMessage.setVisibility(View.VISIBLE);
        }
    }

}
