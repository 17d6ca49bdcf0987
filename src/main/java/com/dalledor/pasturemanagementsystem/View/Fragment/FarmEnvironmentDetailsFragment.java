/*
 * Shows seven environment readings of one dormitory as line charts, for a time window picked from
 * four tabs and a dormitory picked from a collapsible list. updateUi receives the dormitory data,
 * fills the list and selects its first entry; choosing a tab or another dormitory calls
 * updateChart, which clears every chart manager, resets the page counter and shows a wait dialog.
 * The loads run as one chain of network callbacks: each metric's method fetches pages until the
 * reported total is covered, then resets pageNum and starts the next metric, and the last one
 * closes the dialog. pageNum, total, queryDays and dormitory are shared by all seven loaders and
 * read on every request, so changing them mid-chain changes the later requests.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.dalledor.pasturemanagementsystem.Adapter.DormitoryNameAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.DormitoryInfoData;
import com.dalledor.pasturemanagementsystem.Model.FarmEnvironmentData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.AnimUtil;
import com.dalledor.pasturemanagementsystem.Utils.DynamicLineChartManager;
import com.dalledor.pasturemanagementsystem.Utils.LineChartInViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境信息详情页
 */
public class FarmEnvironmentDetailsFragment extends BaseFragment implements View.OnClickListener {
    //宿舍列表展开、收起布局
    private RelativeLayout rlSelectDormitory;
    //宿舍列表
    private RecyclerView rvDormitoryList;
    //宿舍名
    private TextView tvDormitoryName;
    //动态折线图
    private LineChartInViewPager lcTemperatureChart, lcHumidityChart, lcMethaneChart, lcCo2Chart, lcAmmoniaGasChart, lcSo2Chart, lcIlluminationIntensityChart;
    //动态折线管理者
    private DynamicLineChartManager temperatureChart, humidityChart, methaneChart, co2Chart, ammoniaGasChart, so2Chart, illuminationIntensityChart;
    //显示天数List
    private List<String> titles;
    //选择昨天、近3天等的TabLayout
    private TabLayout tlSelectTime;
    //查询的天数，由选中的tab决定
    private int queryDays = 1;
    /**
     * Holds the dormitory rows for the drop-down list; it is created in initData, so updateUi,
     * which fills it, must run after initData.
     */
    private DormitoryNameAdapter dormitoryNameAdapter;
    /**
     * Set only by updateUi; every chart request reads its dept name and item clicks index its
     * station list, so no reload may start before updateUi has stored it.
     */
    private DormitoryInfoData dormitoryInfoData;
    /**
     * Dormitory whose readings are charted; set from the first station in updateUi or from a
     * tapped row in the list.
     */
    private String dormitory;
    //请求的页码
    private int pageNum = 0;
    /**
     * Rows asked for per request; with a reported total T a metric takes ceil(T / 500) requests,
     * for example T = 1200 needs pages 1, 2 and 3.
     */
    private int pageSize = 500;
    /**
     * Row count from the latest response; every page of every metric overwrites it, and it is
     * compared with pageSize * pageNum to decide whether another page is needed.
     */
    private int total;


    /**
     * Layout inflated for this fragment; bindView looks up its views by id, so the ids used there
     * must exist in it.
     */
    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_farm_environment_details;
    }

    /**
     * Looks up the seven chart views, the dormitory selector and the tab bar and wires their
     * listeners; the chart managers are not built here but lazily by the loaders.
     */
    @Override
    public void bindView() {
        //图表
        lcTemperatureChart = findViewById(R.id.lc_temperature_chart);
        lcHumidityChart = findViewById(R.id.lc_humidity_chart);
        lcMethaneChart = findViewById(R.id.lc_methane_chart);
        lcCo2Chart = findViewById(R.id.lc_co2_chart);
        lcAmmoniaGasChart = findViewById(R.id.lc_ammonia_gas_chart);
        lcSo2Chart = findViewById(R.id.lc_so2_chart);
        lcIlluminationIntensityChart = findViewById(R.id.lc_illumination_intensity_chart);
        //选择宿舍名称
        rlSelectDormitory = findViewById(R.id.rl_select_dormitory);
        // Only this row is routed to onClick in the shown code; it toggles the dormitory list.
        rlSelectDormitory.setOnClickListener(this::onClick);
        tvDormitoryName = findViewById(R.id.tv_dormitory_name);
        rvDormitoryList = findViewById(R.id.rv_dormitory_list);
        rvDormitoryList.setLayoutManager(new LinearLayoutManager(mContext));
        //选择时间
        tlSelectTime = findViewById(R.id.tl_select_time);
        // Selecting a tab maps its position to a day count and reloads every chart; unselecting or
        // reselecting a tab does nothing.
        tlSelectTime.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the titles added in initData: 0 gives 1 day, 1 gives 3, 2 gives
                // 7 and 3 gives 15; any other position keeps the previous queryDays but still
                // reloads.
                if (tab.getPosition() == 0) {
                    queryDays = 1;

                } else if (tab.getPosition() == 1) {
                    queryDays = 3;

                } else if (tab.getPosition() == 2) {
                    queryDays = 7;

                } else if (tab.getPosition() == 3) {
                    queryDays = 15;

                }
                // With the managers gone, each loader constructs a new manager for its chart view
                // on its first page instead of adding points to the one built for the previous
                // window.
                temperatureChart = null;
                humidityChart = null;
                methaneChart = null;
                co2Chart = null;
                ammoniaGasChart = null;
                so2Chart = null;
                illuminationIntensityChart = null;

                //修改选择时间的位置后刷新图表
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

    /**
     * Starts a full reload for the current dormitory and queryDays; it needs dormitoryInfoData to
     * be set, since every loader reads its dept name.
     */
    private void updateChart() {
        //设置页码为0
        pageNum = 0;
        // Clearing all seven managers lets each loader tell its first page (manager null, so it
        // builds one and sets the Y axis) from its later pages (manager kept, points added to it).
        temperatureChart = humidityChart = methaneChart = co2Chart = ammoniaGasChart = so2Chart = illuminationIntensityChart = null;
        // The dialog stays up across the whole chain; it is closed only by the last page of the
        // illumination loader or by any failed request.
        WaitDialog.show("请稍候...");
        // Only temperature is started here; each loader starts the next one once its last page has
        // arrived, so the seven metrics load one after another.
        updateTemperatureChart();
    }

    /**
     * Loads temperature readings with query type 1, page by page, and then hands over to humidity.
     */
    private void updateTemperatureChart() {
        // pageNum is pre-incremented, so after a reset to 0 the first request asks for page 1.
        // Integer.valueOf throws NumberFormatException if the login's parent id is not numeric.
        Presenter.getDormitoryFarmEnvironmentChart(++pageNum, pageSize, Integer.valueOf(AppContext.loginData.getParentId()), dormitoryInfoData.getDeptName(), dormitory, null, queryDays, 1, new BaseCallBack<FarmEnvironmentData>() {
            @Override
            public void success(BaseData<FarmEnvironmentData> data) {
                // The total is read before the list checks, so paging goes on even when this
                // page's list is null.
                total = data.getData().getTotal();
                // A null list builds no manager and draws nothing; an empty list still builds the
                // manager and its Y axis, leaving an empty chart.
                if (data.getData().getTemperature() != null) {
                    if (data.getData().getTemperature().size() != 0) {
                        // Only the first page with a list creates the manager; later pages reach
                        // here with it set and add their points to the same chart.
                        if (temperatureChart == null) {
                            temperatureChart = new DynamicLineChartManager(lcTemperatureChart, "温度", Color.parseColor("#FF695BFF"), 1);
                            //初始化Y轴
                            temperatureChart.setYAxis(50, 0, 10);
                        }
                        // The points are looped over on a worker thread, but each addEntry call is
                        // posted back to the UI thread, since the chart is a view. The point at
                        // index i pairs getTemperatureTime().get(i) with getTemperature().get(i),
                        // so both lists are read at the same index. The posts go through mContext,
                        // which stays set once the fragment is detached, and to this load's manager.
                        DynamicLineChartManager chart = temperatureChart;
                        // The worker only enqueues one post per point; the posted runnables then
                        // run on the UI thread in the order they were posted, so points are added
                        // in index order.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Bounded by the value list's size; the matching time list must be
                                // at least as long, or get(finalI) throws
                                // IndexOutOfBoundsException inside the posted runnable.
                                for (int i = 0; i < data.getData().getTemperature().size(); i++) {
                                    // i changes on every pass, so the runnable captures this
                                    // per-pass copy.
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

                    } else {
                        // Same setup as the non-empty branch, so the chart view still gets its
                        // manager and axis when a page has no points.
                        if (temperatureChart == null) {
                            temperatureChart = new DynamicLineChartManager(lcTemperatureChart, "温度", Color.parseColor("#FF695BFF"), 1);
                            //初始化Y轴
                            temperatureChart.setYAxis(50, 0, 10);
                        }
                    }
                }
                // Example with total 1200: after page 1, 500 < 1200 fetches page 2; after page 2,
                // 1000 < 1200 fetches page 3; after page 3, 1500 is not below 1200, so humidity
                // starts. A total of 0 moves on after one request.
                if (pageSize * pageNum < total) {
                    updateTemperatureChart();
                } else {
                    // The next loader pre-increments pageNum, so resetting it here makes that
                    // loader's first request page 1.
                    pageNum = 0;
                    updateHumidityChart();
                }
            }

            @Override
            public void fail(BaseData<FarmEnvironmentData> data) {
                // A failure ends the chain: later metrics are not requested and their managers
                // stay null until the next updateChart.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Humidity, query type 2, paged the same way as temperature; when done it starts methane.
     */
    private void updateHumidityChart() {
        Presenter.getDormitoryFarmEnvironmentChart(++pageNum, pageSize, Integer.valueOf(AppContext.loginData.getParentId()), dormitoryInfoData.getDeptName(), dormitory, null, queryDays, 2, new BaseCallBack<FarmEnvironmentData>() {
            @Override
            public void success(BaseData<FarmEnvironmentData> data) {
                total = data.getData().getTotal();
                if (data.getData().getHumidity() != null) {
                    if (data.getData().getHumidity().size() != 0) {
                        if (humidityChart == null) {
                            humidityChart = new DynamicLineChartManager(lcHumidityChart, "湿度", Color.parseColor("#FF16D2BB"), 0);
                            //初始化Y轴
                            humidityChart.setYAxis(50, 0, 10);
                        }
                        // The worker thread and its posts use this local copy, so clearing the
                        // field during a later reload does not affect posts already queued.
                        DynamicLineChartManager chart = humidityChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getHumidity().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getHumidityTime().get(finalI), data.getData().getHumidity().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        if (humidityChart == null) {
                            humidityChart = new DynamicLineChartManager(lcHumidityChart, "湿度", Color.parseColor("#FF16D2BB"), 0);
                            //初始化Y轴
                            humidityChart.setYAxis(50, 0, 10);
                        }
                    }
                }
                // Uses the same shared pageNum and total as every other loader.
                if (pageSize * pageNum < total) {
                    updateHumidityChart();
                } else {
                    // Reset so the methane loader starts at page 1.
                    pageNum = 0;
                    updateMethaneChart();
                }
            }

            @Override
            public void fail(BaseData<FarmEnvironmentData> data) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Methane, query type 7, then CO2; the query type codes do not follow the order of the chain.
     */
    private void updateMethaneChart() {
        Presenter.getDormitoryFarmEnvironmentChart(++pageNum, pageSize, Integer.valueOf(AppContext.loginData.getParentId()), dormitoryInfoData.getDeptName(), dormitory, null, queryDays, 7, new BaseCallBack<FarmEnvironmentData>() {
            @Override
            public void success(BaseData<FarmEnvironmentData> data) {
                total = data.getData().getTotal();
                if (data.getData().getMethaneConcentration() != null) {
                    if (data.getData().getMethaneConcentration().size() != 0) {
                        if (methaneChart == null) {
                            methaneChart = new DynamicLineChartManager(lcMethaneChart, "甲烷浓度", Color.parseColor("#3E2A2C"), 0);
                            //初始化Y轴
                            methaneChart.setYAxis(50, 0, 10);
                        }
                        DynamicLineChartManager chart = methaneChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getMethaneConcentration().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getMethaneConcentrationTime().get(finalI), data.getData().getMethaneConcentration().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        if (methaneChart == null) {
                            methaneChart = new DynamicLineChartManager(lcMethaneChart, "甲烷浓度", Color.parseColor("#3E2A2C"), 0);
                            //初始化Y轴
                            methaneChart.setYAxis(50, 0, 10);
                        }
                    }
                }
                if (pageSize * pageNum < total) {
                    updateMethaneChart();
                } else {
                    pageNum = 0;
                    updateCO2Chart();
                }
            }

            @Override
            public void fail(BaseData<FarmEnvironmentData> data) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Carbon dioxide, query type 3, then ammonia.
     */
    private void updateCO2Chart() {
        Presenter.getDormitoryFarmEnvironmentChart(++pageNum, pageSize, Integer.valueOf(AppContext.loginData.getParentId()), dormitoryInfoData.getDeptName(), dormitory, null, queryDays, 3, new BaseCallBack<FarmEnvironmentData>() {
            @Override
            public void success(BaseData<FarmEnvironmentData> data) {
                total = data.getData().getTotal();
                if (data.getData().getCarbonDioxide() != null) {
                    if (data.getData().getCarbonDioxide().size() != 0) {
                        if (co2Chart == null) {
                            co2Chart = new DynamicLineChartManager(lcCo2Chart, "CO2", Color.parseColor("#FFFC9386"), 0);
                            //初始化Y轴
                            co2Chart.setYAxis(50, 0, 10);
                        }
                        DynamicLineChartManager chart = co2Chart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getCarbonDioxide().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getCarbonDioxideTime().get(finalI), data.getData().getCarbonDioxide().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        if (co2Chart == null) {
                            co2Chart = new DynamicLineChartManager(lcCo2Chart, "CO2", Color.parseColor("#FFFC9386"), 0);
                            //初始化Y轴
                            co2Chart.setYAxis(50, 0, 10);
                        }
                    }
                }
                if (pageSize * pageNum < total) {
                    updateCO2Chart();
                } else {
                    pageNum = 0;
                    updateAmmoniaChart();
                }
            }

            @Override
            public void fail(BaseData<FarmEnvironmentData> data) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Ammonia, query type 4, then sulfur dioxide.
     */
    private void updateAmmoniaChart() {
        Presenter.getDormitoryFarmEnvironmentChart(++pageNum, pageSize, Integer.valueOf(AppContext.loginData.getParentId()), dormitoryInfoData.getDeptName(), dormitory, null, queryDays, 4, new BaseCallBack<FarmEnvironmentData>() {
            @Override
            public void success(BaseData<FarmEnvironmentData> data) {
                total = data.getData().getTotal();
                if (data.getData().getAmmonia() != null) {
                    if (data.getData().getAmmonia().size() != 0) {
                        if (ammoniaGasChart == null) {
                            ammoniaGasChart = new DynamicLineChartManager(lcAmmoniaGasChart, "氨气", Color.parseColor("#FFFF5CA0"), 0);
                            //初始化Y轴
                            ammoniaGasChart.setYAxis(50, 0, 10);
                        }
                        DynamicLineChartManager chart = ammoniaGasChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getAmmonia().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getAmmoniaTime().get(finalI), data.getData().getAmmonia().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        if (ammoniaGasChart == null) {
                            ammoniaGasChart = new DynamicLineChartManager(lcAmmoniaGasChart, "氨气", Color.parseColor("#FFFF5CA0"), 0);
                            //初始化Y轴
                            ammoniaGasChart.setYAxis(50, 0, 10);
                        }
                    }
                }
                if (pageSize * pageNum < total) {
                    updateAmmoniaChart();
                } else {
                    pageNum = 0;
                    updateSO2Chart();
                }
            }

            @Override
            public void fail(BaseData<FarmEnvironmentData> data) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Sulfur dioxide, query type 5, then illumination.
     */
    private void updateSO2Chart() {
        Presenter.getDormitoryFarmEnvironmentChart(++pageNum, pageSize, Integer.valueOf(AppContext.loginData.getParentId()), dormitoryInfoData.getDeptName(), dormitory, null, queryDays, 5, new BaseCallBack<FarmEnvironmentData>() {
            @Override
            public void success(BaseData<FarmEnvironmentData> data) {
                total = data.getData().getTotal();
                if (data.getData().getSulfurDioxide() != null) {
                    if (data.getData().getSulfurDioxide().size() != 0) {
                        if (so2Chart == null) {
                            so2Chart = new DynamicLineChartManager(lcSo2Chart, "SO2", Color.parseColor("#FF5CBBFF"), 0);
                            //初始化Y轴
                            so2Chart.setYAxis(50, 0, 10);
                        }
                        DynamicLineChartManager chart = so2Chart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getSulfurDioxide().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getSulfurDioxideTime().get(finalI), data.getData().getSulfurDioxide().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        if (so2Chart == null) {
                            so2Chart = new DynamicLineChartManager(lcSo2Chart, "SO2", Color.parseColor("#FF5CBBFF"), 0);
                            //初始化Y轴
                            so2Chart.setYAxis(50, 0, 10);
                        }
                    }
                }
                if (pageSize * pageNum < total) {
                    updateSO2Chart();
                } else {
                    pageNum = 0;
                    updateIlluminationIntensityChart();
                }
            }

            @Override
            public void fail(BaseData<FarmEnvironmentData> data) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Last link of the chain: illumination, query type 6; instead of starting another loader it
     * closes the wait dialog and leaves pageNum at its last page, which the next updateChart
     * resets.
     */
    private void updateIlluminationIntensityChart() {
        Presenter.getDormitoryFarmEnvironmentChart(++pageNum, pageSize, Integer.valueOf(AppContext.loginData.getParentId()), dormitoryInfoData.getDeptName(), dormitory, null, queryDays, 6, new BaseCallBack<FarmEnvironmentData>() {
            @Override
            public void success(BaseData<FarmEnvironmentData> data) {
                total = data.getData().getTotal();

                if (data.getData().getIllumination() != null) {
                    if (data.getData().getIllumination().size() != 0) {
                        if (illuminationIntensityChart == null) {
                            illuminationIntensityChart = new DynamicLineChartManager(lcIlluminationIntensityChart, "光照强度", Color.parseColor("#FFFFD65C"), 0);
                            //初始化Y轴
                            illuminationIntensityChart.setYAxis(50, 0, 10);
                        }
                        DynamicLineChartManager chart = illuminationIntensityChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getIllumination().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getIlluminationTime().get(finalI), data.getData().getIllumination().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        if (illuminationIntensityChart == null) {
                            illuminationIntensityChart = new DynamicLineChartManager(lcIlluminationIntensityChart, "光照强度", Color.parseColor("#FFFFD65C"), 0);
                            //初始化Y轴
                            illuminationIntensityChart.setYAxis(50, 0, 10);
                        }
                    }
                }
                if (pageSize * pageNum < total) {
                    updateIlluminationIntensityChart();
                } else {
                    // The only place a chain in which every request succeeded closes the dialog.
                    WaitDialog.dismiss();
                }
            }

            @Override
            public void fail(BaseData<FarmEnvironmentData> data) {
                // Here too the dialog is closed and no further page is requested.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * 用于初始化当前页面相关数据
     */
    @Override
    public void initData() {
        //添加自定义tab布局
        titles = new ArrayList<>();
        // Order must match the position mapping in onTabSelected, since tab i shows titles.get(i).
        titles.add("昨天");
        titles.add("近3天");
        titles.add("近7天");
        titles.add("近15天");
        // Expects the layout to declare at least four tabs; getTabAt returns null for a position
        // that does not exist.
        tlSelectTime.getTabAt(0).setCustomView(getTabView(0));
        tlSelectTime.getTabAt(1).setCustomView(getTabView(1));
        tlSelectTime.getTabAt(2).setCustomView(getTabView(2));
        tlSelectTime.getTabAt(3).setCustomView(getTabView(3));

        // Rows use item_dormitory_name; the list is filled later by updateUi.
        dormitoryNameAdapter = new DormitoryNameAdapter(R.layout.item_dormitory_name);
        dormitoryNameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes getWeatherStation() directly, so the adapter must hold that
                // same list, as updateUi sets it.
                dormitory = dormitoryInfoData.getWeatherStation().get(position).getDormitory();
                // A tap while the list is GONE changes the dormitory and the label but does not
                // reload the charts; otherwise the list collapses and the charts reload.
                if (rvDormitoryList.getVisibility() != View.GONE) {
                    //收起list
                    AnimUtil.collapse(rvDormitoryList);
                    updateChart();
                }
                // The label shows the dormitory followed by the suffix "宿舍", the same format
                // updateUi uses.
                tvDormitoryName.setText(dormitoryInfoData.getWeatherStation().get(position).getDormitory() + "宿舍");
            }
        });
        // Attached after the click listener is set, so the first rows shown already respond to
        // taps.
        rvDormitoryList.setAdapter(dormitoryNameAdapter);
    }

    /**
     * 用于设置tab显示布局
     */
    public View getTabView(int position) {
        // Inflated with no parent, so its layout params come from the view it is later added to.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_data_tab, null);
        //显示哪一天
        TextView txtTitle = (TextView) view.findViewById(R.id.tv_which_day);
        // position must be 0 to 3, the indexes filled in initData.
        txtTitle.setText(titles.get(position));
        return view;
    }

    /**
     * 用于根据请求到的数据更新当前页面UI
     */
    public void updateUi(DormitoryInfoData dormitoryInfoData) {
        // Stored first so the loaders started below and later item clicks read this data.
        this.dormitoryInfoData = dormitoryInfoData;
        // Replaces the rows shown in the drop-down list with this data's stations.
        dormitoryNameAdapter.setList(dormitoryInfoData.getWeatherStation());
        // With no stations the list is empty, the label keeps its old text and no chart is loaded;
        // otherwise the first station is selected and every chart reloads.
        if (dormitoryInfoData.getWeatherStation().size() != 0) {
            tvDormitoryName.setText(dormitoryInfoData.getWeatherStation().get(0).getDormitory() + "宿舍");
            dormitory = dormitoryInfoData.getWeatherStation().get(0).getDormitory();
            updateChart();
        }

    }

    /**
     * Toggles the dormitory list when the selector row is tapped; any other view collapses the
     * list if it is open.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_dormitory:
                // Only GONE counts as collapsed; any other visibility is treated as open and is
                // collapsed.
                if (rvDormitoryList.getVisibility() == View.GONE) {
                    //展开list
                    AnimUtil.expand(rvDormitoryList);
                } else {
                    //收起list
                    AnimUtil.collapse(rvDormitoryList);
                }
                break;
            default:
                // Leaves the list alone when it is already GONE, so repeated calls do not run the
                // collapse animation again.
                if (rvDormitoryList.getVisibility() != View.GONE)
                    //收起list
                    AnimUtil.collapse(rvDormitoryList);
                break;
        }
    }

}
