/*
 * Renders cow event-handling records. The constructor's type picks one of three layouts: 1 for
 * illness, 2 for heat, and any other value for pregnancy. The nowOrHistory flag picks the badge
 * style: 1 colours the state badge per handle state, and any other value uses a single neutral
 * style. For pregnancy records, the value 2 also reveals an extra dated row. Handle state and
 * handle result are string codes mapped to Chinese labels. In each chain the last branch catches
 * every unmatched code, including null. Both flags are fixed per adapter instance, so one list
 * shows only one kind of record.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.CowEventHandlingData;
import com.dalledor.pasturemanagementsystem.R;

public class CowEventHandingAdapter extends BaseQuickAdapter<CowEventHandlingData, BaseViewHolder> {
    /**
     * 1 means current records with a coloured badge. Any other value gives the uniform badge. The
     * value 2 also shows the calving row for pregnancy records.
     */
    private int nowOrHistory;
    /**
     * 1 means illness and 2 means heat. Any other value uses the pregnancy layout, which must
     * contain rl_breed_time and tv_breed_time.
     */
    private int type;
    public CowEventHandingAdapter(int layoutResId,int nowOrHistory,int type) {
        super(layoutResId);
       this.nowOrHistory=nowOrHistory;
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CowEventHandlingData cowEventHandlingData) {
        TextView tvStatusInfo=baseViewHolder.getView(R.id.tv_status_info);
        TextView tvDuration=baseViewHolder.getView(R.id.tv_duration);
        TextView tvTreatmentState=baseViewHolder.getView(R.id.tv_treatment_state);
        TextView tvOccurrenceTime=baseViewHolder.getView(R.id.tv_occurrence_time);
        TextView tvCondition=baseViewHolder.getView(R.id.tv_condition);
        // The duration gets the unit 天 (days) appended, e.g. 3 becomes "3天".
        tvDuration.setText(cowEventHandlingData.getDuration()+"天");
        // mutate() gives this badge its own drawable state, so recolouring it does not recolour
        // other rows that share the same background resource. The cast requires the background to
        // be a GradientDrawable, such as a shape drawable.
        GradientDrawable gdBackground=(GradientDrawable)tvTreatmentState.getBackground().mutate();
        // Current mode uses white text and a distinct fill per state. State "1" is unhandled, "2"
        // is in progress, and anything else is handled.
        if(nowOrHistory==1)
        {
            tvTreatmentState.setTextColor(Color.parseColor("#FFFFFFFF"));
        if("1".equals(cowEventHandlingData.getHandleState()))
        {
            tvTreatmentState.setText("未处理");
            gdBackground.setColor(Color.parseColor("#FFFF384B"));
        }else if("2".equals(cowEventHandlingData.getHandleState()))
        {
            tvTreatmentState.setText("处理中");
            gdBackground.setColor(Color.parseColor("#FF45B8ED"));
        }else {
            tvTreatmentState.setText("已处理");
            gdBackground.setColor(Color.parseColor("#FF28E4A2"));
        }
        }else {
            // History mode uses one fixed fill and text colour for every state, so only the label
            // tells the states apart.
            gdBackground.setColor(Color.parseColor("#FFE1E1E1"));
            tvTreatmentState.setTextColor(Color.parseColor("#FF757575"));
            if ("1".equals(cowEventHandlingData.getHandleState())) {
                tvTreatmentState.setText("未处理");
            } else if ("2".equals(cowEventHandlingData.getHandleState())) {
                tvTreatmentState.setText("处理中");
            } else {
                tvTreatmentState.setText("已处理");
            }
        }
        // Illness: the time line is prefixed 生病时间 and the status line shows the remark. Handle
        // result "1" reads untreated, "2" under treatment, and any other value treated.
        if(type==1)
        {
            tvOccurrenceTime.setText("生病时间："+cowEventHandlingData.getCreateTime());
            tvStatusInfo.setText(cowEventHandlingData.getRemark());
            if("1".equals(cowEventHandlingData.getHandleResult()))
            {
                tvCondition.setText("治疗情况：未治疗");
            }else if("2".equals(cowEventHandlingData.getHandleResult()))
            {
                tvCondition.setText("治疗情况：治疗中");
            }else {
                tvCondition.setText("治疗情况：已治疗");
            }
        }else if(type==2)
        {
            // Heat: handle result "1" reads in heat, "2" not bred, and any other value bred.
            tvOccurrenceTime.setText("发情时间："+cowEventHandlingData.getCreateTime());
            tvStatusInfo.setText(cowEventHandlingData.getRemark());
            if("1".equals(cowEventHandlingData.getHandleResult()))
            {
                tvCondition.setText("配种情况：发情中");
            }else if("2".equals(cowEventHandlingData.getHandleResult()))
            {
                tvCondition.setText("配种情况：未配种");
            }else {
                tvCondition.setText("配种情况：已配种");
            }
        }else {
            // Pregnancy: the time line shows the pregnancy time and the condition line shows the
            // expected delivery time. The handle result picks the status label and the prefix of
            // the optional dated row.
            tvOccurrenceTime.setText("怀孕时间："+cowEventHandlingData.getPregnantTime());
            RelativeLayout rlBreedTime=baseViewHolder.getView(R.id.rl_breed_time);
            tvCondition.setText("预产时间："+cowEventHandlingData.getPreProductionTime());
            TextView tvBreedTime=baseViewHolder.getView(R.id.tv_breed_time);
            if("1".equals(cowEventHandlingData.getHandleResult()))
            {
                tvStatusInfo.setText("孕育中");
                // The dated row appears only when nowOrHistory is 2. In every branch it reads
                // getCalvingTime, and only its prefix changes with the outcome. Every branch also
                // sets the row's visibility, so recycled views stay consistent.
                if(nowOrHistory==2)
                {
                    rlBreedTime.setVisibility(View.VISIBLE);
                    tvBreedTime.setText("产犊时间："+cowEventHandlingData.getCalvingTime());
                }else {
                    rlBreedTime.setVisibility(View.GONE);
                }

            }else if("2".equals(cowEventHandlingData.getHandleResult()))
            {
                tvStatusInfo.setText("顺产");
                if(nowOrHistory==2)
                {
                    rlBreedTime.setVisibility(View.VISIBLE);
                    tvBreedTime.setText("产犊时间："+cowEventHandlingData.getCalvingTime());
                }else {
                    rlBreedTime.setVisibility(View.GONE);
                }
            }else if("3".equals(cowEventHandlingData.getHandleResult()))
            {
                tvStatusInfo.setText("难产");
                if(nowOrHistory==2)
                {
                    rlBreedTime.setVisibility(View.VISIBLE);
                    tvBreedTime.setText("难产时间："+cowEventHandlingData.getCalvingTime());
                }else {
                    rlBreedTime.setVisibility(View.GONE);
                }
            }else if("4".equals(cowEventHandlingData.getHandleResult()))
            {
                tvStatusInfo.setText("流产");
                if(nowOrHistory==2)
                {
                    rlBreedTime.setVisibility(View.VISIBLE);
                    tvBreedTime.setText("流产时间："+cowEventHandlingData.getCalvingTime());
                }else {
                    rlBreedTime.setVisibility(View.GONE);
                }
            }else {
                // Any code other than "1" to "4", including null, is labelled near term (临产).
                tvStatusInfo.setText("临产");
                if(nowOrHistory==2)
                {
                    rlBreedTime.setVisibility(View.VISIBLE);
                    tvBreedTime.setText("临产时间："+cowEventHandlingData.getCalvingTime());
                }else {
                    rlBreedTime.setVisibility(View.GONE);
                }
            }

        }
    }

}
