/*
 * Loads a device's temperature readings for a date range and plots them as one line chart.
 * initData reads the deveui, startTime and endTime extras, shows the range, then calls
 * updateChart. updateChart requests one page and calls itself from its success callback until the
 * pages requested cover the reported total. The chart manager is created once and kept, so each
 * later page adds points to the same line. A wait dialog stays up across the whole sequence and is
 * dismissed after the last page or on a failure.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.WarningDetailsData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.DynamicLineChartManager;
import com.dalledor.pasturemanagementsystem.Utils.LineChartInViewPager;

public class NotificationDetailsActivity extends BaseActivity {

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private TextView tvDataTime;
    private LinearLayout rvChatList;
    private LineChartInViewPager lcTemperatureChart;
    private DynamicLineChartManager temperatureChart;

    /**
     * Starts at 0 because updateChart pre-increments it, so the first request asks for page 1. It
     * is never reset, so pages only move forward.
     */
    private int pageNum = 0;
    private int pageSize = 500;
    private String deveui;
    private String startTime;
    private String endTime;

    /**
     * Total record count from the latest response, compared with pageSize*pageNum to decide
     * whether another page is needed.
     */
    private int total;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_notification_details;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        tvDataTime = findViewById(R.id.tv_data_time);
        rvChatList = findViewById(R.id.rv_chat_list);
        lcTemperatureChart=findViewById(R.id.lc_temperature_chart);
    }
    @Override
    public void initData() {
        deveui = getIntent().getStringExtra("deveui");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        tvDataTime.setText("数据日期："+startTime+" - "+endTime);
        updateChart();
    }

    private void updateChart(){
        WaitDialog.show("请稍候...");
        Presenter.getNotificationChart(++pageNum,pageSize,deveui,startTime,endTime,new BaseCallBack<WarningDetailsData>() {
            @Override
            public void success(BaseData<WarningDetailsData> data) {
                total=data.getData().getTotal();
                if (data.getData().getTemperature()!=null){
                    if (data.getData().getTemperature().size()!=0){
                        // Created only on the first page whose temperature list is non-null, even
                        // if that list is empty. Later pages then add to the existing line instead
                        // of replacing it.
                        if (temperatureChart==null){
                            temperatureChart = new DynamicLineChartManager(lcTemperatureChart,"温度",Color.parseColor("#FF695BFF"),1);
                            temperatureChart.setYAxis(50f,0f,10);
                        }
                        // A worker thread posts one addEntry per reading back to the UI thread.
                        // temperature and temperatureTime are read at the same index, so both
                        // lists must be the same length.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getTemperature().size(); i++) {
                                    int finalI = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            temperatureChart.addEntry(data.getData().getTemperatureTime().get(finalI), data.getData().getTemperature().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    }else {
                        if (temperatureChart==null){
                            temperatureChart = new DynamicLineChartManager(lcTemperatureChart,"温度",Color.parseColor("#FF695BFF"),1);
                            temperatureChart.setYAxis(50f,0f,10);
                        }
                    }
                }
                // With total 1200 and pageSize 500: after page 1, 500<1200, so page 2 is fetched.
                // After page 2, 1000<1200, so page 3 is fetched. After page 3, 1500 is not below
                // 1200, so the dialog is dismissed.
                if (pageSize*pageNum<total){
                    updateChart();
                }else {
                    WaitDialog.dismiss();
                }
            }

            @Override
            public void fail(BaseData<WarningDetailsData> data) {
                // A failed page ends the sequence, and points from earlier pages stay on the
                // chart.
                WaitDialog.dismiss();
            }
        });
    }
}
