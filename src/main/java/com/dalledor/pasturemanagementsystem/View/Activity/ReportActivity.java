/*
 * Builds a device report screen for one animal from paged chart data for three device categories,
 * requested strictly one after another. The order is capsule ("1": temperature, gastric motility,
 * pH), then foot ("2": pose, steps, three-axis acceleration, orientation), then neck ("3":
 * chewing). Each category method asks for a page and plots that page's series. While more pages
 * remain it calls itself again; after its last page it starts the next category. The type, device
 * ids and end time from the Intent are passed unchanged to every request. A wait dialog covers the
 * whole chain and is dismissed after the last neck page or on any failure.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.CowDeviceChartData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.DynamicLineChartManager;
import com.dalledor.pasturemanagementsystem.Utils.LineChartInViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ReportActivity extends BaseActivity {

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText, tvReportTime;
    /**
     * Chart views in the layout; each is wrapped by the matching DynamicLineChartManager below.
     */
    private LineChartInViewPager lcTemperatureChart, lcStomachMomentumChart,
            lcPhChart, lcPoseChart, lcStepNumberChart,
            lcAcceleratedSpeedChart, lcMotorOrientationChart,
            lcChewChart;

    /**
     * Each manager is created the first time its series comes back non-null. It is then reused, so
     * points from later pages are appended to the same chart rather than replacing it.
     */
    private DynamicLineChartManager temperatureChart, stomachMomentumChart,
            phChart, poseChart, stepNumberChart,
            acceleratedSpeedChart, motorOrientationChart,
            chewChart;

    private int type;
    private String capsule, foot, neck, endTime;
    /**
     * Page counters start at 0 and are pre-incremented in each request, so the first page
     * requested for every category is 1.
     */
    private int capsulePageNum = 0, footPageNum = 0, neckPageNum = 0;
    /**
     * Totals are overwritten by each response and compared against pageSize times the page number
     * to decide whether to fetch again.
     */
    private int capsuleTotal, footTotal, neckTotal;
    private int pageSize = 500;
    /**
     * This is a synchronized list because worker threads append to it, and more than one worker
     * thread can run at the same time.
     */
    private List<Date> acceleratedSpeedTimes;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_report;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        tvReportTime = findViewById(R.id.tv_report_time);
        lcTemperatureChart = findViewById(R.id.lc_temperature_chart);
        lcStomachMomentumChart = findViewById(R.id.lc_stomach_momentum_chart);
        lcPhChart = findViewById(R.id.lc_ph_chart);
        lcPoseChart = findViewById(R.id.lc_pose_chart);
        lcStepNumberChart = findViewById(R.id.lc_step_number_chart);
        lcAcceleratedSpeedChart = findViewById(R.id.lc_accelerated_speed_chart);
        lcMotorOrientationChart = findViewById(R.id.lc_motor_orientation_chart);
        lcChewChart = findViewById(R.id.lc_chew_chart);
    }

    @Override
    public void initData() {
        // A missing "type" extra falls back to 0. The string extras come back null if they are
        // absent and are forwarded unchanged.
        type = getIntent().getIntExtra("type", 0);
        capsule = getIntent().getStringExtra("capsule");
        foot = getIntent().getStringExtra("foot");
        neck = getIntent().getStringExtra("neck");
        endTime = getIntent().getStringExtra("endTime");

        acceleratedSpeedTimes = Collections.synchronizedList(new ArrayList<>());

        // The dialog stays up across every page of all three categories; only the end of the neck
        // chain or a failed request dismisses it.
        WaitDialog.show("请稍候...");
        updateCapsule();
    }

    /**
     * Requests the next capsule page (category "1") and plots temperature, gastric motility and
     * pH. It then either recurses for another page or hands over to updateFoot.
     */
    private void updateCapsule() {
        Presenter.getCowReportChartData(type, ++capsulePageNum, pageSize, endTime, "1", capsule, foot, neck, new BaseCallBack<CowDeviceChartData>() {
            @Override
            public void success(BaseData<CowDeviceChartData> data) {
                capsuleTotal = data.getData().getTotal();
                // Only capsule responses set the report period, and each capsule page overwrites
                // it.
                tvReportTime.setText("报告时间：" + data.getData().getStartTime() + "—" + data.getData().getEndTime());
                // If a series is null, its chart is never created. If it is empty, the chart is
                // still set up with its axis but gets no points.
                if (data.getData().getTemperature() != null) {
                    if (data.getData().getTemperature().size() != 0) {
                        if (temperatureChart == null) {
                            temperatureChart = new DynamicLineChartManager(lcTemperatureChart, "温度", Color.parseColor("#FF695BFF"), 1);
                            temperatureChart.setYAxis(50, 0, 10);
                        }

                        // A worker thread walks the page and posts one UI-thread task per point,
                        // so the chart is only changed on the main thread. Value i is paired with
                        // time i, so the time list must be at least as long as the value list.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getTemperature().size(); i++) {
                                    // The anonymous Runnable can only capture an effectively final
                                    // local, so the loop index is copied for each point.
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
                    } else {
                        // Empty series: the chart is set up so its axes show even with no data
                        // points.
                        if (temperatureChart == null) {
                            temperatureChart = new DynamicLineChartManager(lcTemperatureChart, "温度", Color.parseColor("#FF695BFF"), 1);
                            temperatureChart.setYAxis(50, 0, 10);
                        }
                    }
                }

                if (data.getData().getGastricMotility() != null) {
                    if (data.getData().getGastricMotility().size() != 0) {
                        if (stomachMomentumChart == null) {
                            stomachMomentumChart = new DynamicLineChartManager(lcStomachMomentumChart, "胃动力", Color.parseColor("#FF16D2BB"), 0);
                            stomachMomentumChart.setYAxis(10, 0, 10);
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getGastricMotility().size(); i++) {
                                    int finalI = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            stomachMomentumChart.addEntry(data.getData().getGastricMotilityTime().get(finalI), data.getData().getGastricMotility().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        if (stomachMomentumChart == null) {
                            stomachMomentumChart = new DynamicLineChartManager(lcStomachMomentumChart, "胃动力", Color.parseColor("#FF16D2BB"), 0);
                            stomachMomentumChart.setYAxis(10, 0, 10);
                        }
                    }
                }

                if (data.getData().getPhValue() != null) {
                    if (data.getData().getPhValue().size() != 0) {
                        if (phChart == null) {
                            phChart = new DynamicLineChartManager(lcPhChart, "PH值", Color.parseColor("#FFFC9386"), 0);
                            phChart.setYAxis(14, 0, 10);
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getPhValue().size(); i++) {
                                    int finalI = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            phChart.addEntry(data.getData().getPhValueTime().get(finalI), data.getData().getPhValue().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        if (phChart == null) {
                            phChart = new DynamicLineChartManager(lcPhChart, "PH值", Color.parseColor("#FFFC9386"), 0);
                            phChart.setYAxis(14, 0, 10);
                        }
                    }
                }

                // Example: with a total of 1200 and a page size of 500, page 1 (500 < 1200) and
                // page 2 (1000 < 1200) each fetch again. Page 3 (1500 ≥ 1200) moves on to the foot
                // data. A total of 0 moves on after the first page.
                if (pageSize * capsulePageNum < capsuleTotal) {
                    updateCapsule();
                } else {
                    updateFoot();
                }
            }

            @Override
            public void fail(BaseData<CowDeviceChartData> data) {
                // A failure ends the chain here: no further capsule, foot or neck pages are
                // requested.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Requests the next foot page (category "2") and plots pose, steps, acceleration and
     * orientation. When its pages run out it passes control to updateNeck.
     */
    private void updateFoot() {
        Presenter.getCowReportChartData(type, ++footPageNum, pageSize, endTime, "2", capsule, foot, neck, new BaseCallBack<CowDeviceChartData>() {
            @Override
            public void success(BaseData<CowDeviceChartData> data) {
                footTotal = data.getData().getTotal();
                if (data.getData().getFootring() != null) {
                    if (data.getData().getFootring().size() != 0) {
                        if (poseChart == null) {
                            poseChart = new DynamicLineChartManager(lcPoseChart, "姿态", Color.parseColor("#FF695BFF"), 0);
                            poseChart.setYAxis(5, 1, 5);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getFootring().size(); i++) {
                                    int finalI = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            poseChart.addEntry(data.getData().getFootringTime().get(finalI), data.getData().getFootring().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        if (poseChart == null) {
                            poseChart = new DynamicLineChartManager(lcPoseChart, "姿态", Color.parseColor("#FF695BFF"), 0);
                            poseChart.setYAxis(5, 1, 5);
                        }
                    }
                }

                if (data.getData().getSteps() != null) {
                    if (data.getData().getSteps().size() != 0) {
                        if (stepNumberChart == null) {
                            stepNumberChart = new DynamicLineChartManager(lcStepNumberChart, "步数", Color.parseColor("#FF16D2BB"), 0);
                            stepNumberChart.setYAxis(5000, 0, 10);
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getSteps().size(); i++) {
                                    int finalI = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            stepNumberChart.addEntry(data.getData().getStepsTime().get(finalI), data.getData().getSteps().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        if (stepNumberChart == null) {
                            stepNumberChart = new DynamicLineChartManager(lcStepNumberChart, "步数", Color.parseColor("#FF16D2BB"), 0);
                            stepNumberChart.setYAxis(5000, 0, 10);
                        }
                    }
                }

                // The null and empty checks look only at the X series; the Y, Z and time lists are
                // read at the same indexes.
                if (data.getData().getXAxis() != null) {
                    if (data.getData().getXAxis().size() != 0) {
                        if (acceleratedSpeedChart == null) {
                            // Colors and names are listed in X, Y, Z order, the same order in
                            // which values are put into multiEntry below, so each axis keeps its
                            // own line.
                            List<Integer> colors = new ArrayList<>();
                            colors.add(Color.parseColor("#FFFC9386"));
                            colors.add(Color.parseColor("#FF43A9F8"));
                            colors.add(Color.parseColor("#FF695BFF"));

                            List<String> names = new ArrayList<>();
                            names.add("加速度X轴");
                            names.add("加速度Y轴");
                            names.add("加速度Z轴");

                            // This constructor takes lists of names and colors, giving one chart
                            // that draws several series.
                            acceleratedSpeedChart = new DynamicLineChartManager(lcAcceleratedSpeedChart, names, colors, 0);
                            acceleratedSpeedChart.setYAxis(10, 0, 10);
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getXAxis().size(); i++) {
                                    // The three axis values for point i are bundled on the worker
                                    // thread. The new list is effectively final, so the UI task
                                    // can capture it directly.
                                    List<Float> multiEntry = new ArrayList<>();
                                    multiEntry.add(data.getData().getXAxis().get(i));
                                    multiEntry.add(data.getData().getYAxis().get(i));
                                    multiEntry.add(data.getData().getZAxis().get(i));

                                    // Each point's time is appended in loop order as it is
                                    // processed.
                                    acceleratedSpeedTimes.add(data.getData().getAxisTime().get(i));

                                    int finalI = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // addEntries plots one value per series for the same
                                            // time.
                                            acceleratedSpeedChart.addEntries(data.getData().getAxisTime().get(finalI), multiEntry);
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        if (acceleratedSpeedChart == null) {
                            List<Integer> colors = new ArrayList<>();
                            colors.add(Color.parseColor("#FFFC9386"));
                            colors.add(Color.parseColor("#FF43A9F8"));
                            colors.add(Color.parseColor("#FF695BFF"));

                            List<String> names = new ArrayList<>();
                            names.add("加速度X轴");
                            names.add("加速度Y轴");
                            names.add("加速度Z轴");

                            acceleratedSpeedChart = new DynamicLineChartManager(lcAcceleratedSpeedChart, names, colors, 0);
                            acceleratedSpeedChart.setYAxis(10, 0, 10);
                        }
                    }
                }

                if (data.getData().getPosition() != null) {
                    if (data.getData().getPosition().size() != 0) {
                        if (motorOrientationChart == null) {
                            motorOrientationChart = new DynamicLineChartManager(lcMotorOrientationChart, "运动方位(360度）", Color.parseColor("#FF43A9F8"), 0);
                            motorOrientationChart.setYAxis(360, 0, 10);
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getPosition().size(); i++) {
                                    int finalI = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            motorOrientationChart.addEntry(data.getData().getPositionTime().get(finalI), data.getData().getPosition().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        if (motorOrientationChart == null) {
                            motorOrientationChart = new DynamicLineChartManager(lcMotorOrientationChart, "运动方位(360度）", Color.parseColor("#FF43A9F8"), 0);
                            motorOrientationChart.setYAxis(360, 0, 10);
                        }
                    }
                }

                // Same paging rule as the capsule data, but based on the foot total and foot page
                // counter.
                if (pageSize * footPageNum < footTotal) {
                    updateFoot();
                } else {
                    updateNeck();
                }
            }

            @Override
            public void fail(BaseData<CowDeviceChartData> data) {
                // Failing here leaves the neck data unrequested.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Requests the next neck page (category "3") and plots chewing. It is the last category, so it
     * ends the chain.
     */
    private void updateNeck() {
        Presenter.getCowReportChartData(type, ++neckPageNum, pageSize, endTime, "3", capsule, foot, neck, new BaseCallBack<CowDeviceChartData>() {
            @Override
            public void success(BaseData<CowDeviceChartData> data) {
                neckTotal = data.getData().getTotal();
                if (data.getData().getCervicalring() != null) {
                    if (data.getData().getCervicalring().size() != 0) {
                        if (chewChart == null) {
                            chewChart = new DynamicLineChartManager(lcChewChart, "咀嚼", Color.parseColor("#FF695BFF"), 0);
                            chewChart.setYAxis(100, 0, 10);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getCervicalring().size(); i++) {
                                    int finalI = i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chewChart.addEntry(data.getData().getCervicalringTime().get(finalI), data.getData().getCervicalring().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        if (chewChart == null) {
                            chewChart = new DynamicLineChartManager(lcChewChart, "咀嚼", Color.parseColor("#FF695BFF"), 0);
                            chewChart.setYAxis(100, 0, 10);
                        }
                    }
                }

                // When no neck pages are left, the whole report has been requested and the wait
                // dialog is closed.
                if (pageSize * neckPageNum < neckTotal) {
                    updateNeck();
                } else {
                    WaitDialog.dismiss();
                }

            }

            @Override
            public void fail(BaseData<CowDeviceChartData> data) {
                // Closes the dialog on failure; no further pages are requested.
                WaitDialog.dismiss();
            }
        });
    }
}
