/*
 * Shows device counts for one kind of device as a text summary and a two-slice donut chart.
 * initData reads the "type" argument and asks the Presenter for device info for the logged-in
 * user's parent id. The success callback fills in the total, online and offline text, then feeds
 * the online and offline shares of the total into the chart. The chart styling further down does
 * not depend on the response. initData relies on bindView having already looked up the views.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.DeviceInfoData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeviceInfoFragment extends BaseFragment {

    private TextView tvAllNum;
    private TextView tvOnlineNum;
    private TextView tvOfflineNum;
    private PieChart pcPie;
    private Random random;
    /**
     * Chooses which total is shown: 0 takes it from getCapsuleNums, 1 from getFootringNums, and
     * any other value from getCervicalringNums.
     */
    private int type;

    /**
     * This constructor sets no arguments, so the "type" argument that initData reads has to be
     * supplied some other way.
     */
    public DeviceInfoFragment() {
    }

    // The type goes into the arguments, so a fragment the system re-creates keeps it.
    public DeviceInfoFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.item_device_info;
    }

    @Override
    public void bindView() {
        tvAllNum = findViewById(R.id.tv_all_num);
        tvOnlineNum = findViewById(R.id.tv_online_num);
        tvOfflineNum = findViewById(R.id.tv_offline_num);
        pcPie = findViewById(R.id.pc_pie);
    }

    @Override
    public void initData() {
        type = getArguments().getInt("type");
        random = new Random();
        // The parent id goes through Integer.parseInt, so it must be a plain decimal integer
        // string, or a NumberFormatException is thrown before any request is made.
        Presenter.getDeviceInfo(Integer.parseInt(AppContext.loginData.getParentId()), type, new BaseCallBack<DeviceInfoData>() {
            @Override
            public void success(BaseData<DeviceInfoData> data) {
                // The counts arrive as strings and are parsed as floats, so the divisions below
                // give fractions instead of integer quotients.
                float allNum;
                if (type == 0) {
                    tvAllNum.setText(data.getData().getCapsuleNums() + "/支");
                    allNum = Float.parseFloat(data.getData().getCapsuleNums());
                } else if (type == 1) {
                    tvAllNum.setText(data.getData().getFootringNums() + "/支");
                    allNum = Float.parseFloat(data.getData().getFootringNums());
                } else{
                    tvAllNum.setText(data.getData().getCervicalringNums() + "/支");
                    allNum = Float.parseFloat(data.getData().getCervicalringNums());
                }

                tvOnlineNum.setText(data.getData().getOnLineNum() + "/支");
                tvOfflineNum.setText(data.getData().getOffLineNum() + "/支");

                float onlineNum = Float.parseFloat(data.getData().getOnLineNum());
                float offlineNum = Float.parseFloat(data.getData().getOffLineNum());

                List<PieEntry> entries = new ArrayList<>();
                // Each slice value is a share of the chosen total. With 30 online, 10 offline and
                // a total of 40, the entries are 0.75 and 0.25, and the slices are sized from
                // these values relative to each other.
                entries.add(new PieEntry(onlineNum / allNum));
                entries.add(new PieEntry(offlineNum / allNum));

                PieDataSet set = new PieDataSet(entries, "设备情况");
                ArrayList<Integer> colors = new ArrayList<>();
                // Colours are applied in entry order, so the first goes to the online slice and
                // the second to the offline slice.
                colors.add(Color.parseColor("#FF00CE9F"));
                colors.add(Color.parseColor("#FFFF445B"));
                set.setColors(colors);

                // The total is cast to int for the centre text, so a parsed 40.0 shows as 40.
                pcPie.setCenterText(String.valueOf((int) allNum));
                PieData pieData = new PieData(set);
                // Slice values are hidden, which leaves the centre total as the only number drawn
                // inside the chart.
                pieData.setDrawValues(false);
                pcPie.setData(pieData);
                pcPie.invalidate();
            }

            @Override
            public void fail(BaseData<DeviceInfoData> data) {
            }
        });

        pcPie.setDrawEntryLabels(true);
        pcPie.setDrawCenterText(false);
        /** 和图标边缘的文本描述 */
        Description description = new Description();
        description.setEnabled(false);
        pcPie.setDescription(description);

        /** 不可以旋转 */
        pcPie.setRotationEnabled(false);
        /** 不显示legend */
        Legend legend = pcPie.getLegend();
        legend.setEnabled(false);

        pcPie.setHighlightPerTapEnabled(true);
        // Animates the chart in over 1400 milliseconds with ease-in-out easing.
        pcPie.animateY(1400, Easing.EaseInOutQuad);
        pcPie.setDrawCenterText(true);
        pcPie.setCenterTextSize(15);
        pcPie.setCenterTextColor(Color.parseColor("#FF020F09"));
        pcPie.setDrawHoleEnabled(true);
        // The hole takes 70 percent of the radius, leaving the outer 30 percent as the visible
        // ring around the centre count.
        pcPie.setHoleRadius(70);

    }
}
