/*
 * Shows one pasture's name, address and monitor total, plus a vertical list of weather-station
 * rows taken from a DormitoryInfoData. bindView finds the views and sets the layout manager, and
 * initData attaches the adapter. Only after both have run can a caller push data in through
 * updateUi.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalledor.pasturemanagementsystem.Adapter.DormitoryDataAdapter;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.DormitoryInfoData;
import com.dalledor.pasturemanagementsystem.R;

public class SuperviseStatementFragment extends BaseFragment {

    private TextView tvPastureName;
    private TextView tvPastureAddress;
    private TextView tvMonitoringTotal;
    private RecyclerView rvDormitoryData;

    private DormitoryDataAdapter dormitoryDataAdapter;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_supervise_statement;
    }

    @Override
    public void bindView() {
        tvPastureName = (TextView)findViewById(R.id.tv_pasture_name);
        tvPastureAddress = (TextView)findViewById(R.id.tv_pasture_address);
        tvMonitoringTotal = (TextView)findViewById(R.id.tv_monitoring_total);
        rvDormitoryData = (RecyclerView)findViewById(R.id.rv_dormitory_data);
        rvDormitoryData.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initData() {
        dormitoryDataAdapter = new DormitoryDataAdapter(R.layout.item_dormitory_data);
        rvDormitoryData.setAdapter(dormitoryDataAdapter);
    }

    /**
     * Needs bindView and initData to have run, since it writes straight to the views and the
     * adapter; a null argument throws NullPointerException. Each call overwrites all three texts
     * and the list with the new record's values.
     */
    public void updateUi(DormitoryInfoData dormitoryInfoData) {
        tvPastureName.setText(dormitoryInfoData.getDeptName());
        tvPastureAddress.setText(dormitoryInfoData.getAddresses());
        tvMonitoringTotal.setText(dormitoryInfoData.getMonitors());
        dormitoryDataAdapter.setList(dormitoryInfoData.getWeatherStation());
    }
}
