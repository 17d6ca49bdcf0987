/*
 * Shows one cow's device status and, below it, history charts for a chosen day range, loaded from
 * the server page by page. A sticky CowBasicData event fills the status views and supplies the
 * three device IDs that every chart request sends. Loading runs as a callback chain: capsule
 * pages, then foot ring pages, then neck ring pages, then finishChartData. A wait dialog is shown
 * and the tabs are blocked for the whole chain. Each page's values go to a worker thread that
 * posts the points one at a time to the UI thread, and selecting a tab resets the managers and
 * page counters and starts the chain again.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.CowBasicData;
import com.dalledor.pasturemanagementsystem.Model.CowDeviceChartData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.DynamicLineChartManager;
import com.dalledor.pasturemanagementsystem.Utils.LineChartInViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CowStatusFragment extends BaseFragment {
    /**
     * Totals reported by the latest response of each device type; the paging test compares each
     * one with pageSize times that type's page number to decide whether another page is needed.
     */
    private int capsuleTotal;
    private int footTotal;
    private int neckTotal;
    private List<String> titles;
    /**
     * Days of history requested; the default of 1 matches the first tab, and onTabSelected sets 1,
     * 3, 7 or 15.
     */
    private int queryDays = 1;
    /**
     * Last page requested for each device type. Each request pre-increments its counter, so 0
     * means the next request asks for page 1; a tab change sets all three back to 0.
     */
    private int capsulePageNum = 0;
    private int footPageNum = 0;
    private int neckPageNum = 0;
    /**
     * Rows asked for per request and used in the paging test; for example, a total of 1200 gives
     * pages 1, 2 and 3, since 500 and 1000 are below 1200 and 1500 is not.
     */
    private int pageSize = 500;
    /**
     * One manager per chart. Each is null until the first response for the current range creates
     * it, and a tab change nulls them all so the next responses build fresh ones.
     */
    private DynamicLineChartManager temperatureChart;
    private DynamicLineChartManager stomachMomentumChart;
    private DynamicLineChartManager phChart;
    private DynamicLineChartManager poseChart;
    private DynamicLineChartManager stepNumberChart;
    private DynamicLineChartManager acceleratedSpeedChart;
    private DynamicLineChartManager motorOrientationChart;
    private DynamicLineChartManager chewChart;
    /**
     * Time of every accelerometer point queued in this range; initData creates it as a
     * synchronized list because worker threads add to it.
     */
    private List<Date> acceleratedSpeedTimes;
    private TabLayout tlSelectTime;
    private LineChartInViewPager lcTemperatureChart;
    private LineChartInViewPager lcStomachMomentumChart;
    private LineChartInViewPager lcPhChart;
    private LineChartInViewPager lcPoseChart;
    private LineChartInViewPager lcStepNumberChart;
    private LineChartInViewPager lcAcceleratedSpeedChart;
    private LineChartInViewPager lcMotorOrientationChart;
    private LineChartInViewPager lcChewChart;
    private ScrollView svCowStatus;
    private View vCapsuleColor, vVervelColor, vNeckRingColor, vCenterLine, vCenterLine2;
    private TextView tvCapsuleNo, tvCapsuleStatus, tvVervelNo, tvVervelStatus, tvNeckRingNo, tvNeckRingStatus, tvUpdateTime, tvTemperature, tvStepNum, tvPhValue, tvPose;
    /**
     * Set only by onEvent; every update method reads its three device IDs from it, so a chart
     * request needs it to be non-null.
     */
    private CowBasicData cowBasicData;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_cow_status;
    }

    @Override
    public void bindView() {
        tvCapsuleNo = findViewById(R.id.tv_capsule_no);
        vCapsuleColor = findViewById(R.id.v_capsule_color);
        tvCapsuleStatus = findViewById(R.id.tv_capsule_status);
        tvVervelNo = findViewById(R.id.tv_vervel_no);
        vVervelColor = findViewById(R.id.v_vervel_color);
        tvVervelStatus = findViewById(R.id.tv_vervel_status);
        tvNeckRingNo = findViewById(R.id.tv_neck_ring_no);
        vNeckRingColor = findViewById(R.id.v_neck_ring_color);
        tvNeckRingStatus = findViewById(R.id.tv_neck_ring_status);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        vCenterLine = findViewById(R.id.v_center_line);
        tvTemperature = findViewById(R.id.tv_temperature);
        tvStepNum = findViewById(R.id.tv_step_num);
        vCenterLine2 = findViewById(R.id.v_center_line2);
        tvPhValue = findViewById(R.id.tv_ph_value);
        tvPose = findViewById(R.id.tv_pose);
        tlSelectTime = findViewById(R.id.tl_select_time);
        lcTemperatureChart = findViewById(R.id.lc_temperature_chart);
        lcStomachMomentumChart = findViewById(R.id.lc_stomach_momentum_chart);
        lcPhChart = findViewById(R.id.lc_ph_chart);
        lcPoseChart = findViewById(R.id.lc_pose_chart);
        lcStepNumberChart = findViewById(R.id.lc_step_number_chart);
        lcAcceleratedSpeedChart = findViewById(R.id.lc_accelerated_speed_chart);
        lcMotorOrientationChart = findViewById(R.id.lc_motor_orientation_chart);
        lcChewChart = findViewById(R.id.lc_chew_chart);
        svCowStatus = findViewById(R.id.sv_cow_status);
        // Only selection starts a reload; while a load runs, updateChart swallows touches on the
        // tabs, so a new range cannot start in the middle of a chain.
        tlSelectTime.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps to the number of days to query
                if (tab.getPosition() == 0) {
                    queryDays = 1;
                } else if (tab.getPosition() == 1) {
                    queryDays = 3;
                } else if (tab.getPosition() == 2) {
                    queryDays = 7;
                } else if (tab.getPosition() == 3) {
                    queryDays = 15;
                }
                // Nulling the managers makes the next response create new ones through each null
                // check. A position outside 0 to 3 leaves queryDays unchanged but still reloads.
                temperatureChart = null;
                stomachMomentumChart = null;
                phChart = null;
                poseChart = null;
                stepNumberChart = null;
                acceleratedSpeedChart = null;
                motorOrientationChart = null;
                chewChart = null;
                acceleratedSpeedTimes.clear();
                // Reset to 0 because each request pre-increments its counter, so the reload starts
                // again at page 1 for every device.
                capsulePageNum = 0;
                footPageNum = 0;
                neckPageNum = 0;
                updateChart();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void updateChart() {
        // Block tab switching while chart data is loading
        LinearLayout linearLayout = (LinearLayout) tlSelectTime.getChildAt(0);
        // The tab views sit in the TabLayout's first child, a LinearLayout, which the cast relies
        // on. A listener returning true consumes every touch, so no tab can be selected until
        // finishChartData replaces it.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
        // Dismissed only in finishChartData, which the chain reaches after the last neck page or
        // on the first failed request.
        WaitDialog.show("请稍候...");
        // Starts the chain; updateCapsule hands off to updateFoot, which hands off to updateNeck.
        updateCapsule();
    }

    private void updateCapsule() {
        // Device type "1" asks for capsule data, and all three device IDs are sent with each
        // request. The pre-increment leaves the counter holding the last page asked for.
        Presenter.getCowDeviceChartData(++capsulePageNum, pageSize, queryDays, "1", cowBasicData.getDeveuiCapsule(), cowBasicData.getDeveuiFootring(), cowBasicData.getDeveuiCervicalring(), new BaseCallBack<CowDeviceChartData>() {
            @Override
            public void success(BaseData<CowDeviceChartData> data) {
                // Read again from every page and used by the paging test at the end of this
                // callback.
                capsuleTotal = data.getData().getTotal();
                // Each series has three cases. A null list leaves its chart alone. An empty list
                // still creates the manager, so the chart is set up with no points. A non-empty
                // list creates the manager if needed and queues its points.
                if (data.getData().getTemperature() != null) {
                    if (data.getData().getTemperature().size() != 0) {
                        if (temperatureChart == null) {
                            temperatureChart = new DynamicLineChartManager(lcTemperatureChart, "温度", Color.parseColor("#FF695BFF"), 1);
                            temperatureChart.setYAxis(50, 0, 10);
                        }
                        // The loop runs off the main thread, but each point is posted back with
                        // runOnUiThread because the chart must only be changed on the UI thread.
                        // Posts from one loop run in order, so points are added in list order. The
                        // time list is indexed with the same i, so it needs at least as many items
                        // as the value list. The posts go through mContext, which stays set once the
                        // fragment is detached, and to the manager of this range, which a tab change
                        // does not take away.
                        DynamicLineChartManager chart = temperatureChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getTemperature().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getTemperatureTime().get(finalI), data.getData().getTemperature().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (temperatureChart == null) {
                        temperatureChart = new DynamicLineChartManager(lcTemperatureChart, "温度", Color.parseColor("#FF695BFF"), 1);
                        temperatureChart.setYAxis(50, 0, 10);
                    }
                }
                if (data.getData().getGastricMotility() != null) {
                    if (data.getData().getGastricMotility().size() != 0) {
                        if (stomachMomentumChart == null) {
                            stomachMomentumChart = new DynamicLineChartManager(lcStomachMomentumChart, "胃动力", Color.parseColor("#FF16D2BB"), 0);
                            stomachMomentumChart.setYAxis(10, 0, 10);
                        }
                        // Same posting scheme as the temperature chart; getGastricMotilityTime is
                        // indexed with the same i, so it must be at least as long as
                        // getGastricMotility.
                        DynamicLineChartManager chart = stomachMomentumChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getGastricMotility().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getGastricMotilityTime().get(finalI), data.getData().getGastricMotility().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (stomachMomentumChart == null) {
                        stomachMomentumChart = new DynamicLineChartManager(lcStomachMomentumChart, "胃动力", Color.parseColor("#FF16D2BB"), 0);
                        stomachMomentumChart.setYAxis(10, 0, 10);
                    }
                }
                if (data.getData().getPhValue() != null) {
                    if (data.getData().getPhValue().size() != 0) {
                        if (phChart == null) {
                            phChart = new DynamicLineChartManager(lcPhChart, "PH值", Color.parseColor("#FFFC9386"), 0);
                            phChart.setYAxis(14, 0, 10);
                        }
                        // pH points follow the same scheme, paired by index with getPhValueTime.
                        DynamicLineChartManager chart = phChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getPhValue().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getPhValueTime().get(finalI), data.getData().getPhValue().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (phChart == null) {
                        phChart = new DynamicLineChartManager(lcPhChart, "PH值", Color.parseColor("#FFFC9386"), 0);
                        phChart.setYAxis(14, 0, 10);
                    }
                }
                // Keep paging until all capsule data is loaded, then move on to the foot ring
                if (pageSize * capsulePageNum < capsuleTotal) {
                    updateCapsule();
                } else
                    updateFoot();
            }

            @Override
            public void fail(BaseData<CowDeviceChartData> data) {
                finishChartData();
            }
        });
    }

    private void updateFoot() {
        // Type "2" fetches foot ring data with its own page counter and total, starting from
        // whatever footPageNum holds.
        Presenter.getCowDeviceChartData(++footPageNum, pageSize, queryDays, "2", cowBasicData.getDeveuiCapsule(), cowBasicData.getDeveuiFootring(), cowBasicData.getDeveuiCervicalring(), new BaseCallBack<CowDeviceChartData>() {
            @Override
            public void success(BaseData<CowDeviceChartData> data) {
                footTotal = data.getData().getTotal();
                if (data.getData().getFootring() != null) {
                    if (data.getData().getFootring().size() != 0) {
                        if (poseChart == null) {
                            poseChart = new DynamicLineChartManager(lcPoseChart, "姿态", Color.parseColor("#FF695BFF"), 0);
                            poseChart.setYAxis(5, 1, 5);
                        }
                        // Pose points are posted in list order, paired by index with
                        // getFootringTime.
                        DynamicLineChartManager chart = poseChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getFootring().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getFootringTime().get(finalI), data.getData().getFootring().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (poseChart == null) {
                        poseChart = new DynamicLineChartManager(lcPoseChart, "姿态", Color.parseColor("#FF695BFF"), 0);
                        poseChart.setYAxis(5, 1, 5);
                    }
                }
                if (data.getData().getSteps() != null) {
                    if (data.getData().getSteps().size() != 0) {
                        if (stepNumberChart == null) {
                            stepNumberChart = new DynamicLineChartManager(lcStepNumberChart, "步数", Color.parseColor("#FF16D2BB"), 0);
                            stepNumberChart.setYAxis(5000, 0, 10);
                        }
                        // Step points follow the same scheme, paired by index with getStepsTime.
                        DynamicLineChartManager chart = stepNumberChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getSteps().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getStepsTime().get(finalI), data.getData().getSteps().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (stepNumberChart == null) {
                        stepNumberChart = new DynamicLineChartManager(lcStepNumberChart, "步数", Color.parseColor("#FF16D2BB"), 0);
                        stepNumberChart.setYAxis(5000, 0, 10);
                    }
                }
                // Accelerometer data drives one chart with three series. getYAxis, getZAxis and
                // getAxisTime are read with the same index, so each must be at least as long as
                // getXAxis.
                if (data.getData().getXAxis() != null) {
                    if (data.getData().getXAxis().size() != 0) {
                        if (acceleratedSpeedChart == null) {
                            // Colours and names are paired by position in X, Y, Z order, the same
                            // order in which each xyzValues list holds its values.
                            List<Integer> mColorList = new ArrayList<>();
                            mColorList.add(Color.parseColor("#FFFC9386"));
                            mColorList.add(Color.parseColor("#FF43A9F8"));
                            mColorList.add(Color.parseColor("#FF695BFF"));
                            List<String> mColorNameList = new ArrayList<>();
                            mColorNameList.add("加速度X轴");
                            mColorNameList.add("加速度Y轴");
                            mColorNameList.add("加速度Z轴");
                            acceleratedSpeedChart = new DynamicLineChartManager(lcAcceleratedSpeedChart, mColorNameList, mColorList, 0);
                            acceleratedSpeedChart.setYAxis(10, 0, 10);
                        }
                        DynamicLineChartManager chart = acceleratedSpeedChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getXAxis().size(); i++) {
                                    // A fresh list is built for each point on the worker thread
                                    // before posting, so each queued runnable keeps its own three
                                    // values.
                                    ArrayList<Float> xyzValues = new ArrayList<>();
                                    xyzValues.add(data.getData().getXAxis().get(i));
                                    xyzValues.add(data.getData().getYAxis().get(i));
                                    xyzValues.add(data.getData().getZAxis().get(i));
                                    // Times are added to the field for every point of every page
                                    // (a synchronized list, as pages' threads may overlap); a tab
                                    // change clears it.
                                    acceleratedSpeedTimes.add(data.getData().getAxisTime().get(i));
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntries(data.getData().getAxisTime().get(finalI), xyzValues);
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (acceleratedSpeedChart == null) {
                        List<Integer> mColorList = new ArrayList<>();
                        mColorList.add(Color.parseColor("#FFFC9386"));
                        mColorList.add(Color.parseColor("#FF43A9F8"));
                        mColorList.add(Color.parseColor("#FF695BFF"));
                        List<String> mColorNameList = new ArrayList<>();
                        mColorNameList.add("加速度X轴");
                        mColorNameList.add("加速度Y轴");
                        mColorNameList.add("加速度Z轴");
                        acceleratedSpeedChart = new DynamicLineChartManager(lcAcceleratedSpeedChart, mColorNameList, mColorList, 0);
                        acceleratedSpeedChart.setYAxis(10, 0, 10);
                    }
                }
                // Last foot ring series; after it the paging test either requests another foot
                // page or moves on to the neck ring.
                if (data.getData().getPosition() != null) {
                    if (data.getData().getPosition().size() != 0) {
                        if (motorOrientationChart == null) {
                            motorOrientationChart = new DynamicLineChartManager(lcMotorOrientationChart, "运动方位(360度）", Color.parseColor("#FF43A9F8"), 0);
                            motorOrientationChart.setYAxis(360, 0, 10);
                        }
                        DynamicLineChartManager chart = motorOrientationChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getPosition().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getPositionTime().get(finalI), data.getData().getPosition().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (motorOrientationChart == null) {
                        motorOrientationChart = new DynamicLineChartManager(lcMotorOrientationChart, "运动方位(360度）", Color.parseColor("#FF43A9F8"), 0);
                        motorOrientationChart.setYAxis(360, 0, 10);
                    }
                }
                // Same test as for the capsule, using footPageNum and footTotal.
                if (pageSize * footPageNum < footTotal)
                    updateFoot();
                else
                    updateNeck();
            }

            @Override
            public void fail(BaseData<CowDeviceChartData> data) {
                finishChartData();
            }
        });
    }

    private void updateNeck() {
        // Type "3" fetches neck ring data. This is the last stage, so its final page or a failure
        // ends the chain.
        Presenter.getCowDeviceChartData(++neckPageNum, pageSize, queryDays, "3", cowBasicData.getDeveuiCapsule(), cowBasicData.getDeveuiFootring(), cowBasicData.getDeveuiCervicalring(), new BaseCallBack<CowDeviceChartData>() {
            @Override
            public void success(BaseData<CowDeviceChartData> data) {
                neckTotal = data.getData().getTotal();
                if (data.getData().getCervicalring() != null) {
                    if (data.getData().getCervicalring().size() != 0) {
                        if (chewChart == null) {
                            chewChart = new DynamicLineChartManager(lcChewChart, "咀嚼", Color.parseColor("#FF695BFF"), 0);
                            chewChart.setYAxis(100, 0, 10);
                        }
                        // Chew points are paired by index with getCervicalringTime and posted in
                        // list order.
                        DynamicLineChartManager chart = chewChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getCervicalring().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getCervicalringTime().get(finalI), data.getData().getCervicalring().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else if (chewChart == null) {
                        chewChart = new DynamicLineChartManager(lcChewChart, "咀嚼", Color.parseColor("#FF695BFF"), 0);
                        chewChart.setYAxis(100, 0, 10);
                    }
                }
                // Once pageSize * neckPageNum reaches neckTotal, finishChartData runs even though
                // worker threads may still be posting points.
                if (pageSize * neckPageNum < neckTotal)
                    updateNeck();
                else
                    finishChartData();
            }

            @Override
            public void fail(BaseData<CowDeviceChartData> data) {
                finishChartData();
            }
        });
    }

    /**
     * Ends a load, whether it completed or failed; it leaves the charts, managers and page
     * counters as they are.
     */
    private void finishChartData() {
        WaitDialog.dismiss();
        // Re-enable tab switching
        LinearLayout linearLayout = (LinearLayout) tlSelectTime.getChildAt(0);
        // Listeners returning false let touches through to the tabs' own handling, so selection
        // works again.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        }
    }

    /**
     * Builds a tab's custom view. position indexes titles, so titles must be filled first and
     * position must be 0 to 3.
     */
    public View getTabView(int position) {
        View tabItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_data_tab, null);
        TextView txtTitle = (TextView) tabItem.findViewById(R.id.tv_which_day);
        txtTitle.setText(titles.get(position));
        return tabItem;
    }

    @Override
    public void initData() {
        // Registered before updateChart. When this runs on the main thread, a sticky CowBasicData
        // already posted is delivered during register, which sets cowBasicData before
        // updateCapsule reads it.
        EventBus.getDefault().register(this);
        titles = new ArrayList<>();
        // Synchronized because worker threads from overlapping pages may add to it at the same
        // time.
        acceleratedSpeedTimes = Collections.synchronizedList(new ArrayList<>());
        // Titles in tab order; their positions match the day counts that onTabSelected sets for
        // positions 0 to 3.
        titles.add("昨天");
        titles.add("近3天");
        titles.add("近7天");
        titles.add("近15天");
        // Expects the TabLayout from the layout to hold at least four tabs, one for each title.
        tlSelectTime.getTabAt(0).setCustomView(getTabView(0));
        tlSelectTime.getTabAt(1).setCustomView(getTabView(1));
        tlSelectTime.getTabAt(2).setCustomView(getTabView(2));
        tlSelectTime.getTabAt(3).setCustomView(getTabView(3));
        // The first load uses the default queryDays of 1 and starts with all page counters at 0.
        updateChart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so the latest CowBasicData is delivered at registration as well as on later posts.
     * It runs on the main thread because it updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CowBasicData data) {
        // Updates only the stored data and the status views. The charts are not reloaded here, so
        // they keep showing data for the IDs in use when their requests were sent.
        cowBasicData = data;
        tvCapsuleNo.setText(data.getDeveuiCapsule());
        // Device type "1" gets the green status, "2" a red one, and any other value, null
        // included, the third red status. Calling equals on the literal keeps a null type from
        // throwing.
        if ("1".equals(cowBasicData.getCapsuleDeviceType())) {
            tvCapsuleStatus.setText("在线");
            tvCapsuleStatus.setTextColor(Color.parseColor("#FF21D575"));
            vCapsuleColor.setBackground(getActivity().getDrawable(R.drawable.status_green_background));
        } else if ("2".equals(cowBasicData.getCapsuleDeviceType())) {
            tvCapsuleStatus.setText("离线");
            tvCapsuleStatus.setTextColor(Color.parseColor("#FFEF4D3E"));
            vCapsuleColor.setBackground(getActivity().getDrawable(R.drawable.status_red_background));
        } else {
            tvCapsuleStatus.setText("排出体外");
            tvCapsuleStatus.setTextColor(Color.parseColor("#FFEF4D3E"));
            vCapsuleColor.setBackground(getActivity().getDrawable(R.drawable.status_red_background));
        }
        tvVervelNo.setText(cowBasicData.getDeveuiFootring());
        // Same three-way mapping, applied to the foot ring's type.
        if ("1".equals(cowBasicData.getFootringDeviceType())) {
            tvVervelStatus.setText("在线");
            tvVervelStatus.setTextColor(Color.parseColor("#FF21D575"));
            vVervelColor.setBackground(getActivity().getDrawable(R.drawable.status_green_background));
        } else if ("2".equals(cowBasicData.getFootringDeviceType())) {
            tvVervelStatus.setText("离线");
            tvVervelStatus.setTextColor(Color.parseColor("#FFEF4D3E"));
            vVervelColor.setBackground(getActivity().getDrawable(R.drawable.status_red_background));
        } else {
            tvVervelStatus.setText("排出体外");
            tvVervelStatus.setTextColor(Color.parseColor("#FFEF4D3E"));
            vVervelColor.setBackground(getActivity().getDrawable(R.drawable.status_red_background));
        }
        tvNeckRingNo.setText(cowBasicData.getDeveuiCervicalring());
        // Same three-way mapping, applied to the neck ring's type.
        if ("1".equals(cowBasicData.getCervicalringDeviceType())) {
            tvNeckRingStatus.setText("在线");
            tvNeckRingStatus.setTextColor(Color.parseColor("#FF21D575"));
            vNeckRingColor.setBackground(getActivity().getDrawable(R.drawable.status_green_background));
        } else if ("2".equals(cowBasicData.getCervicalringDeviceType())) {
            tvNeckRingStatus.setText("离线");
            tvNeckRingStatus.setTextColor(Color.parseColor("#FFEF4D3E"));
            vNeckRingColor.setBackground(getActivity().getDrawable(R.drawable.status_red_background));
        } else {
            tvNeckRingStatus.setText("排出体外");
            tvNeckRingStatus.setTextColor(Color.parseColor("#FFEF4D3E"));
            vNeckRingColor.setBackground(getActivity().getDrawable(R.drawable.status_red_background));
        }
        tvUpdateTime.setText("更新时间：" + cowBasicData.getUpdateTime());
        // These summary fields come from the event's latest values, not from the chart data;
        // temperature and steps get a unit suffix, while pH and pose are shown as they are.
        tvTemperature.setText(cowBasicData.getTemperature() + "°C");
        tvStepNum.setText(cowBasicData.getSteps() + "步");
        tvPhValue.setText(cowBasicData.getPhValue());
        tvPose.setText(cowBasicData.getAttitude());
    }
}
