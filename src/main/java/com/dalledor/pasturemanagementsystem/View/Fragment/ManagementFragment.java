/*
 * Presents a menu of management tiles that each open another screen. bindView finds every
 * RelativeLayout and routes its clicks to the single onClick, which switches on the view ID. Four
 * tiles (rutting, propagation, disease prediction and farm environment) share one Intent to
 * ForecastActivity built in initData and differ only by its "type" extra. The other tiles each
 * start a fresh Intent to their own activity. Because the shared Intent is created in initData,
 * that call must come before any of those four tiles is clicked.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Activity.DataToolActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.EnvironmentNotificationActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.ForecastActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.OnLineManagementActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.RemoteInterrogationActivity;

public class ManagementFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rlOnLineManagement;
    private RelativeLayout rlRuttingPrediction;
    private RelativeLayout rlPropagationPrediction;
    private RelativeLayout rlDiseasePrediction;
    private RelativeLayout rlRemoteInterrogation;
    private RelativeLayout rlDataTools;
    private RelativeLayout rlFarmEnvironment;
    private RelativeLayout rlWarnNotice;
    /**
     * Reused for every ForecastActivity launch; putExtra replaces the "type" value on each click,
     * so the previous tile's value never carries over.
     */
    private Intent intent;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_management;
    }

    @Override
    public void bindView() {
        rlOnLineManagement=findViewById(R.id.rl_on_line_management);
        rlOnLineManagement.setOnClickListener(this::onClick);
        rlRuttingPrediction=findViewById(R.id.rl_rutting_prediction);
        rlRuttingPrediction.setOnClickListener(this::onClick);
        rlPropagationPrediction=findViewById(R.id.rl_propagation_prediction);
        rlPropagationPrediction.setOnClickListener(this::onClick);
        rlDiseasePrediction=findViewById(R.id.rl_disease_prediction);
        rlDiseasePrediction.setOnClickListener(this::onClick);
        rlRemoteInterrogation=findViewById(R.id.rl_remote_interrogation);
        rlRemoteInterrogation.setOnClickListener(this::onClick);
        rlDataTools=findViewById(R.id.rl_data_tools);
        rlDataTools.setOnClickListener(this::onClick);
        rlFarmEnvironment=findViewById(R.id.rl_farm_environment);
        rlFarmEnvironment.setOnClickListener(this::onClick);
        rlWarnNotice=findViewById(R.id.rl_warn_notice);
        // Passing this directly reaches the same onClick as the this::onClick references above,
        // because the fragment implements View.OnClickListener.
        rlWarnNotice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        intent=new Intent(mContext, ForecastActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one tile's layout ID; clicks from any view not listed here do nothing.
        switch (v.getId()){
            case R.id.rl_on_line_management:
                startActivity(new Intent(mContext, OnLineManagementActivity.class));
                break;
            case R.id.rl_rutting_prediction:
                // Tile to "type" mapping: disease 0, rutting 1, propagation 2, farm environment 3.
                // This extra is the only thing that sets these four launches apart.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rl_propagation_prediction:
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.rl_disease_prediction:
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.rl_remote_interrogation:
                startActivity(new Intent(mContext,RemoteInterrogationActivity.class));
                break;
            case R.id.rl_data_tools:
                startActivity(new Intent(mContext, DataToolActivity.class));
                break;
            case R.id.rl_farm_environment:
                intent.putExtra("type",3);
                startActivity(intent);
                break;
            // This case has no break, but it is the last one, so nothing falls through.
            case R.id.rl_warn_notice:
                startActivity(new Intent(mContext, EnvironmentNotificationActivity.class));
        }
    }
}
