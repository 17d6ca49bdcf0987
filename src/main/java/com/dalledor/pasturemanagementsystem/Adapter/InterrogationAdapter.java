/*
 * Lists remote consultation records, each with a service time, a symptom category, a state badge
 * and a details link. convert maps the consultation type code to a category label and colors the
 * badge by handling state. It builds an Intent for ContactExpertsActivity carrying the record's
 * telemedicineId. A clickable 查看详情 span starts that activity; it is appended to the remark, or
 * stands alone when there is no remark.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.InterrogationData;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Activity.ContactExpertsActivity;

public class InterrogationAdapter extends BaseQuickAdapter<InterrogationData, BaseViewHolder> {

    /**
     * Used to build the Intent and to start ContactExpertsActivity from the clickable spans.
     */
    private Context mContext;

    public InterrogationAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, InterrogationData data) {
        TextView tvServiceTime = viewHolder.getView(R.id.tv_service_time);
        TextView tvSymptom = viewHolder.getView(R.id.tv_symptom);
        TextView tvDetails = viewHolder.getView(R.id.tv_details);
        TextView tvInterrogationState = viewHolder.getView(R.id.tv_interrogation_state);
        // mutate keeps the color set below on this row's badge only, instead of on every view
        // sharing the background's drawable state.
        GradientDrawable gdBackground = (GradientDrawable) tvInterrogationState.getBackground().mutate();

        tvServiceTime.setText("服务时间：" + data.getCreateTime());
        // Type codes 1 to 4 map to disease, heat, pregnancy and consultation; any other code shows
        // the invalid-state label. equals is called on the code itself, so the code is expected to
        // be non-null.
        if (data.getConsultationType().equals("1")){
            tvSymptom.setText("疾病");
        } else if (data.getConsultationType().equals("2")){
            tvSymptom.setText("发情");
        } else if (data.getConsultationType().equals("3")){
            tvSymptom.setText("孕期");
        } else if (data.getConsultationType().equals("4")){
            tvSymptom.setText("咨询");
        } else {
            tvSymptom.setText("非法状态");
        }

        // One Intent is built per bind and captured by whichever ClickableSpan is created below,
        // so the link opens the record shown in this row.
        Intent intent = new Intent(mContext, ContactExpertsActivity.class);
        intent.putExtra("telemedicineId", data.getTelemedicineId());
        // Only state 1 counts as in service. Every other value, null included, shows as finished
        // in gray.
        if ("1".equals(data.getHandleState())){
            tvInterrogationState.setText("服务中");
            gdBackground.setColor(Color.parseColor("#FF45B8ED"));
        } else {
            tvInterrogationState.setText("已完结");
            gdBackground.setColor(Color.parseColor("#FFD4D4D4"));
        }
        if (data.getRemark() != null) {
            // Long remarks are cut to their first 60 characters and followed by ...查看详情, which is
            // 7 characters. A 75-character remark becomes 67 characters, and the span from 63 to
            // 67 makes only the four link characters clickable, not the dots.
            if (data.getRemark().length() > 60) {
                SpannableStringBuilder spText = new SpannableStringBuilder(data.getRemark());
                spText.delete(60, spText.length());
                spText.append("...查看详情");
                spText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the link in green with no underline, overriding the default link
                        // style applied by super.
                        ds.setColor(Color.parseColor("#FF1AD17C"));
                        ds.setUnderlineText(false);
                    }
                }, spText.length() - 4, spText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvDetails.setText(spText);
                // LinkMovementMethod routes touches to the ClickableSpan. Without it the link text
                // is drawn but clicks do nothing.
                tvDetails.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                SpannableStringBuilder spText = new SpannableStringBuilder(data.getRemark());
                // Shorter remarks keep their full text and get a space before the link. The span
                // again covers the last four characters, so the space stays plain text.
                spText.append(" 查看详情");
                spText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF1AD17C"));
                        ds.setUnderlineText(false);
                    }
                }, spText.length() - 4, spText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvDetails.setText(spText);
                tvDetails.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            // With no remark, the four-character link text is the whole content, so the span runs
            // from 0 to its length.
            SpannableStringBuilder spText = new SpannableStringBuilder();
            spText.append("查看详情");
            spText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF1AD17C"));
                    ds.setUnderlineText(false);
                }
            }, 0, spText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvDetails.setText(spText);
            tvDetails.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
}
