/*
 * Form for sending a question to an expert: the user picks one of four problem categories and
 * types a description. Tapping a category sets consultationType to 1–4, and updateType restyles
 * all four tiles so only that one looks selected. The submit button checks that a category is
 * chosen and the description is non-empty, then sends both through Presenter.newContactExpertForm.
 * On success it shows a confirmation dialog whose button closes the activity.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

public class ProblemFeedbackActivity extends BaseActivity {

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private LinearLayout llIllnessProblem;
    private ImageView ivIllnessProblem;
    private TextView tvIllnessProblem;
    private LinearLayout llHeatProblem;
    private ImageView ivHeatProblem;
    private TextView tvHeatProblem;
    private LinearLayout llBreedProblem;
    private ImageView ivBreedProblem;
    private TextView tvBreedProblem;
    private LinearLayout llConsultProblem;
    private ImageView ivConsultProblem;
    private TextView tvConsultProblem;
    private EditText etProblemDescription;
    private RelativeLayout rlCommit;
    private Button btnCommit;

    /**
     * 0 means no category chosen yet. 1 to 4 match ll_illness_problem, ll_heat_problem,
     * ll_breed_problem and ll_consult_problem in onClick, and the value is passed to the request
     * unchanged.
     */
    private int consultationType;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_problem_feedback;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        llIllnessProblem = findViewById(R.id.ll_illness_problem);
        ivIllnessProblem = findViewById(R.id.iv_illness_problem);
        tvIllnessProblem = findViewById(R.id.tv_illness_problem);
        llHeatProblem = findViewById(R.id.ll_heat_problem);
        ivHeatProblem = findViewById(R.id.iv_heat_problem);
        tvHeatProblem = findViewById(R.id.tv_heat_problem);
        llBreedProblem = findViewById(R.id.ll_breed_problem);
        ivBreedProblem = findViewById(R.id.iv_breed_problem);
        tvBreedProblem = findViewById(R.id.tv_breed_problem);
        llConsultProblem = findViewById(R.id.ll_consult_problem);
        ivConsultProblem = findViewById(R.id.iv_consult_problem);
        tvConsultProblem = findViewById(R.id.tv_consult_problem);
        etProblemDescription = findViewById(R.id.et_problem_description);
        rlCommit = findViewById(R.id.rl_commit);
        btnCommit = findViewById(R.id.btn_commit);


        // Every tile and the submit button route through onClick, which dispatches on the view id.
        btnCommit.setOnClickListener(this::onClick);
        llIllnessProblem.setOnClickListener(this::onClick);
        llHeatProblem.setOnClickListener(this::onClick);
        llBreedProblem.setOnClickListener(this::onClick);
        llConsultProblem.setOnClickListener(this::onClick);
    }

    /**
     * Nothing is loaded up front, so the screen opens with consultationType 0 and no tile
     * selected.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_illness_problem:
                consultationType =1;
                updateType();
                break;
            case R.id.ll_heat_problem:
                consultationType =2;
                updateType();
                break;
            case R.id.ll_breed_problem:
                consultationType =3;
                updateType();
                break;
            case R.id.ll_consult_problem:
                consultationType =4;
                updateType();
                break;
            case R.id.btn_commit:
                // Both checks return before any request, so an incomplete form stays open with a
                // tip. A description made only of spaces still passes the length check because the
                // text is not trimmed.
                if (consultationType==0){//问题类型未选择
                    PopTipUtil.show(null,"请选择类型");
                    return;
                }
                if (etProblemDescription.getText().toString().length()==0){//未输入问题描述
                    PopTipUtil.show(null,"请输入问题描述");
                    return;
                }
                // The type and the current text of the description field are sent as they stand
                // when submit is tapped.
                Presenter.newContactExpertForm(consultationType, etProblemDescription.getText().toString(), new BaseCallBack<String>() {
                    @Override
                    public void success(BaseData<String> data) {
                        MessageDialog.build()
                                .setStyle(IOSStyle.style())
                                .setTitle("提示")
                                .setMessage("提交成功!")
                                .setOkButton("确定", (baseDialog, view) -> {
                                    // The activity closes only after the user acknowledges the
                                    // confirmation, not as soon as the request succeeds.
                                    ProblemFeedbackActivity.this.finish();
                                    return false;
                                }).show();
                    }

                    @Override
                    public void fail(BaseData<String> data) {

                    }
                });
                break;
        }
    }

    /**
     * Recomputes all four tiles from consultationType instead of tracking the previous choice. Any
     * value, including 0, therefore leaves at most one tile styled as selected.
     */
    private void updateType() {
        // Each tile swaps three things together between its selected and normal resources: icon,
        // text color and background drawable. Adding a category needs its own trio here plus a
        // case in onClick.
        ivIllnessProblem.setImageResource(consultationType==1?R.mipmap.icon_problem_illness_selected:R.mipmap.icon_problem_illness);
        tvIllnessProblem.setTextColor(Color.parseColor(consultationType==1?"#FF00D673":"#FF384359"));
        llIllnessProblem.setBackground(getDrawable(consultationType==1?R.drawable.select_problem_type_background:R.drawable.problem_type_background));

        ivHeatProblem.setImageResource(consultationType==2?R.mipmap.icon_select_heat_problem:R.mipmap.icon_problem_heat);
        tvHeatProblem.setTextColor(Color.parseColor(consultationType==2?"#FF00D673":"#FF384359"));
        llHeatProblem.setBackground(getDrawable(consultationType==2?R.drawable.select_problem_type_background:R.drawable.problem_type_background));

        ivBreedProblem.setImageResource(consultationType==3?R.mipmap.icon_select_breed_problem:R.mipmap.icon_breed_problem);
        tvBreedProblem.setTextColor(Color.parseColor(consultationType==3?"#FF00D673":"#FF384359"));
        llBreedProblem.setBackground(getDrawable(consultationType==3?R.drawable.select_problem_type_background:R.drawable.problem_type_background));

        ivConsultProblem.setImageResource(consultationType==4?R.mipmap.icon_select_consult_problem:R.mipmap.icon_consult_problem);
        tvConsultProblem.setTextColor(Color.parseColor(consultationType==4?"#FF00D673":"#FF384359"));
        llConsultProblem.setBackground(getDrawable(consultationType==4?R.drawable.select_problem_type_background:R.drawable.problem_type_background));

    }
}
