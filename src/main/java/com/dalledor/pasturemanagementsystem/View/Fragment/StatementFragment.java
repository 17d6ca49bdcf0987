/*
 * Shows a per-pasture report inside ForecastActivity: work-order counts in a ring chart, up to
 * four outcome ring charts, and a forecast line chart that can be opened full screen. The host's
 * type chooses the labels and the statement request: 0 for illness, 1 for heat, anything else for
 * breeding. bindView binds the views and styles the pie charts, and initData reads type and sets
 * the labels. updateUi then fetches the statement, which fills the text views and updatePieChart.
 * It also restarts paging of forecast points through updateLineChart, which calls itself from each
 * successful page until all pages are loaded.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.BreedStatementData;
import com.dalledor.pasturemanagementsystem.Model.ForecastData;
import com.dalledor.pasturemanagementsystem.Model.HeatStatementData;
import com.dalledor.pasturemanagementsystem.Model.IllnessStatementData;
import com.dalledor.pasturemanagementsystem.Model.PastureData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.DynamicLineChartManager;
import com.dalledor.pasturemanagementsystem.View.Activity.ForecastActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatementFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvPastureName;//牧场名称
    private TextView tvPastureAddress;//牧场地址
    private TextView tvMonitoringTotal;//监测总量
    private TextView tvProcessingNum;//处理中数量
    private TextView tvProcessedNum;// 已处理数量
    private TextView tvUntreatedNum;//未处理数量
    private PieChart pcWorkOrder;//工单进度图表
    private RelativeLayout rlResultLineOne;//处理结果布局
    private TextView tvExplainOne;//图一说明
    private TextView tvResultOne;//结果一数量
    private PieChart pcResultOne;//结果一图表
    private TextView tvExplainTwo;//图二说明
    private TextView tvResultTwo;//结果二数量
    private PieChart pcResultTwo;//结果二图表
    private RelativeLayout rlResultLineTwo;//处理结果布局
    private TextView tvExplainThree;//图三说明
    private TextView tvResultThree;//结果三数量
    private PieChart pcResultThree;//结果三图表
    private TextView tvExplainFour;//图四说明
    private TextView tvResultFour;//结果四数量
    private PieChart pcResultFour;//结果四图表
    private TextView tvForecastExplain;//预测图标题
    private LineChart lcForecast;//预测图
    private TextView tvFullWindowForecast;//全屏预测图按钮
    /**
     * Set in initData by casting the host activity, so this fragment must live inside a
     * ForecastActivity; it is the only source of type.
     */
    private ForecastActivity forecastActivity;
    /**
     * Null means no manager exists yet for the current pasture; updateUi resets it to null, and
     * the first page whose forecast list is non-null creates it on lcForecast.
     */
    private DynamicLineChartManager forecastChart;//预测图管理器
    /**
     * Rebuilt each time the full-window dialog opens with data, and bound to that dialog's chart
     * rather than to lcForecast.
     */
    private DynamicLineChartManager fullWindowChart;//全屏预测图管理器
    /**
     * These lists are reused on every updatePieChart call and cleared there first, so each call
     * starts from empty instead of appending to the previous pasture's slices.
     */
    private List<PieEntry> resultOneEntries = new ArrayList<>();//饼图数据
    private List<PieEntry> resultTwoEntries = new ArrayList<>();//饼图数据
    private List<PieEntry> workOrderEntries = new ArrayList<>();//饼图数据
    private List<PieEntry> resultThreeEntries = new ArrayList<>();//饼图数据
    private List<PieEntry> resultFourEntries = new ArrayList<>();//饼图数据

    /**
     * Read once in initData; every branch below tests 0 and 1 only, so any other value takes the
     * breeding path.
     */
    private int type;//0-疾病预测，1-发情预测，2-繁殖预测
    /**
     * Overwritten by each forecast page response and compared with pageSize * pageNum to decide
     * whether another page is needed.
     */
    private int total;//总计
    /**
     * Holds the last page requested; 0 means none yet, because updateLineChart increments it
     * before sending, so the first request is page 1.
     */
    private int pageNum = 0;//页码
    private int pageSize = 500;//每页大小

    @Override
    public int setLayoutResourceID() {
        // The layout must contain every id looked up in bindView, because initChart dereferences
        // the chart fields without null checks.
        return R.layout.fragment_statement;
    }

    @Override
    public void bindView() {
        tvPastureName = findViewById(R.id.tv_pasture_name);
        tvPastureAddress = findViewById(R.id.tv_pasture_address);
        tvMonitoringTotal = findViewById(R.id.tv_monitoring_total);
        tvProcessingNum = findViewById(R.id.tv_processing_num);
        tvProcessedNum = findViewById(R.id.tv_processed_num);
        tvUntreatedNum = findViewById(R.id.tv_untreated_num);
        pcWorkOrder = findViewById(R.id.pc_work_order);
        rlResultLineOne = findViewById(R.id.rl_result_line_one);
        tvExplainOne = findViewById(R.id.tv_explain_one);
        tvResultOne = findViewById(R.id.tv_result_one);
        pcResultOne = findViewById(R.id.pc_result_one);
        tvExplainTwo = findViewById(R.id.tv_explain_two);
        tvResultTwo = findViewById(R.id.tv_result_two);
        pcResultTwo = findViewById(R.id.pc_result_two);
        rlResultLineTwo = findViewById(R.id.rl_result_line_two);
        tvExplainThree = findViewById(R.id.tv_explain_three);
        tvResultThree = findViewById(R.id.tv_result_three);
        pcResultThree = findViewById(R.id.pc_result_three);
        tvExplainFour = findViewById(R.id.tv_explain_four);
        tvResultFour = findViewById(R.id.tv_result_four);
        pcResultFour = findViewById(R.id.pc_result_four);
        tvForecastExplain = findViewById(R.id.tv_forecast_explain);
        lcForecast = findViewById(R.id.lc_forecast);
        tvFullWindowForecast = findViewById(R.id.tv_full_window_forecast);
        // Must come after all the lookups above, since initChart styles the pie chart fields
        // directly; the click listener is filtered by id in onClick.
        initChart();
        tvFullWindowForecast.setOnClickListener(this);
    }

    /**
     * Applies the same styling to every pie chart: no description, no legend, no rotation, tap
     * highlighting, a 1400 ms Y animation and a centre hole.
     */
    private void initChart() {
        pcWorkOrder.setDrawEntryLabels(true);
        pcWorkOrder.setDrawCenterText(false);
        // One disabled Description instance is shared by all five pie charts.
        Description description = new Description();
        description.setEnabled(false);
        pcWorkOrder.setDescription(description);
        pcWorkOrder.setRotationEnabled(false);
        Legend legend = pcWorkOrder.getLegend();
        legend.setEnabled(false);//隐藏图例
        pcWorkOrder.setHighlightPerTapEnabled(true);
        pcWorkOrder.animateY(1400, Easing.EaseInOutQuad);//动画
        // This later call overrides the false set two lines above, so the centre text is drawn;
        // only pcWorkOrder is given centre text, in updatePieChart.
        pcWorkOrder.setDrawCenterText(true);
        pcWorkOrder.setDrawHoleEnabled(true);
        // The hole radius is a percentage of the chart radius, so 80 gives the work-order chart a
        // thinner ring than the 70 used for the result charts.
        pcWorkOrder.setHoleRadius(80f);

        pcResultOne.setDrawEntryLabels(true);
        pcResultOne.setDrawCenterText(false);
        pcResultOne.setDescription(description);
        pcResultOne.setRotationEnabled(false);
        Legend legend1 = pcResultOne.getLegend();
        legend1.setEnabled(false);//隐藏图例
        pcResultOne.setHighlightPerTapEnabled(true);
        pcResultOne.animateY(1400, Easing.EaseInOutQuad);//动画
        pcResultOne.setDrawCenterText(true);
        pcResultOne.setDrawHoleEnabled(true);
        pcResultOne.setHoleRadius(70f);

        pcResultTwo.setDrawEntryLabels(true);
        pcResultTwo.setDrawCenterText(false);
        pcResultTwo.setDescription(description);
        pcResultTwo.setRotationEnabled(false);
        Legend legend2 = pcResultTwo.getLegend();
        legend2.setEnabled(false);//隐藏图例
        pcResultTwo.setHighlightPerTapEnabled(true);
        pcResultTwo.animateY(1400, Easing.EaseInOutQuad);//动画
        pcResultTwo.setDrawCenterText(true);
        pcResultTwo.setDrawHoleEnabled(true);
        pcResultTwo.setHoleRadius(70f);

        // Charts three and four are styled only when type is not 1, and type is assigned in
        // initData; if bindView runs before initData, type still holds its default 0 here and this
        // block always runs.
        if (type != 1) {
            pcResultThree.setDrawEntryLabels(true);
            pcResultThree.setDrawCenterText(false);
            pcResultThree.setDescription(description);
            pcResultThree.setRotationEnabled(false);
            Legend legend3 = pcResultThree.getLegend();
            legend3.setEnabled(false);//隐藏图例
            pcResultThree.setHighlightPerTapEnabled(true);
            pcResultThree.animateY(1400, Easing.EaseInOutQuad);//动画
            pcResultThree.setDrawCenterText(true);
            pcResultThree.setDrawHoleEnabled(true);
            pcResultThree.setHoleRadius(70f);

            pcResultFour.setDrawEntryLabels(true);
            pcResultFour.setDrawCenterText(false);
            pcResultFour.setDescription(description);
            pcResultFour.setRotationEnabled(false);
            Legend legend4 = pcResultFour.getLegend();
            legend4.setEnabled(false);//隐藏图例
            pcResultFour.setHighlightPerTapEnabled(true);
            pcResultFour.animateY(1400, Easing.EaseInOutQuad);//动画
            pcResultFour.setDrawCenterText(true);
            pcResultFour.setDrawHoleEnabled(true);
            pcResultFour.setHoleRadius(70f);
        }
    }

    @Override
    public void initData() {
        // The cast fails with a ClassCastException if the fragment is attached to any other
        // activity.
        forecastActivity = (ForecastActivity) getActivity();
        type = forecastActivity.getType();
        // Chooses the forecast title and the result labels; labels one and two pair with charts
        // one and two, and labels three and four with charts three and four.
        if (type == 0) {
            rlResultLineTwo.setVisibility(View.VISIBLE);
            tvForecastExplain.setText("疾病预测");
            tvExplainOne.setText("未治疗");
            tvExplainTwo.setText("治疗中");
            tvExplainThree.setText("治愈");
            tvExplainFour.setText("死亡");
        } else if (type == 1) {
            // Heat forecasts have only two outcomes, so the second result row is hidden and its
            // labels are left unset.
            rlResultLineTwo.setVisibility(View.GONE);
            tvForecastExplain.setText("发情预测");
            tvExplainOne.setText("已配");
            tvExplainTwo.setText("未配");
        } else {
            rlResultLineTwo.setVisibility(View.VISIBLE);
            tvForecastExplain.setText("繁殖预测");
            tvExplainOne.setText("孕育中");
            tvExplainTwo.setText("顺产");
            tvExplainThree.setText("难产");
            tvExplainFour.setText("流产");
        }
        // This text is shown on the line chart until the chart has data.
        lcForecast.setNoDataText("暂无数据");
    }

    /**
     * Needs initData to have run first, because it branches on type; each branch sends one
     * statement request for the given pasture, and the forecast paging starts at the end whatever
     * the type.
     */
    public void updateUi(PastureData pastureData){
        if (type == 0) {//疾病
            // The parent id from the login data is parsed as an int, while the pasture's dept id
            // is passed as it is; the same arguments are used in all three branches.
            Presenter.getIllnessStatement(Integer.parseInt(AppContext.loginData.getParentId()), pastureData.getDeptId(), new BaseCallBack<IllnessStatementData>() {
                @Override
                public void success(BaseData<IllnessStatementData> data) {
                    tvPastureName.setText(data.getData().getDeptName());
                    tvPastureAddress.setText(data.getData().getDeptAddress());
                    tvMonitoringTotal.setText(data.getData().getMonitorNums());
                    tvProcessingNum.setText(data.getData().getInProcessNum());
                    tvProcessedNum.setText(data.getData().getProcessedNum());
                    tvUntreatedNum.setText(data.getData().getUnprocessedNum());
                    tvResultOne.setText(data.getData().getUntreatedNum());
                    tvResultTwo.setText(data.getData().getUnderTreatmentNum());
                    tvResultThree.setText(data.getData().getCureNum());
                    tvResultFour.setText(data.getData().getDeathNum());
                    // The counts arrive as strings: the text views get the raw strings, and the
                    // same values are parsed to floats for the charts, so a non-numeric count
                    // throws NumberFormatException here after the labels are already set.
                    float processingNum = Float.parseFloat(data.getData().getInProcessNum());
                    float processedNum = Float.parseFloat(data.getData().getProcessedNum());
                    float untreatedNum = Float.parseFloat(data.getData().getUnprocessedNum());
                    float resultOne = Float.parseFloat(data.getData().getUntreatedNum());
                    float resultTwo = Float.parseFloat(data.getData().getUnderTreatmentNum());
                    float resultThree = Float.parseFloat(data.getData().getCureNum());
                    float resultFour = Float.parseFloat(data.getData().getDeathNum());
                    updatePieChart(processingNum, processedNum, untreatedNum, resultOne, resultTwo, resultThree, resultFour);
                }

                @Override
                public void fail(BaseData<IllnessStatementData> data) {

                }
            });
        } else if (type == 1) {//发情
            Presenter.getHeatStatement(Integer.parseInt(AppContext.loginData.getParentId()), pastureData.getDeptId(), new BaseCallBack<HeatStatementData>() {
                @Override
                public void success(BaseData<HeatStatementData> data) {
                    tvPastureName.setText(data.getData().getDeptName());
                    tvPastureAddress.setText(data.getData().getDeptAddress());
                    tvMonitoringTotal.setText(data.getData().getMonitorNums());
                    tvProcessingNum.setText(data.getData().getInProcessNum());
                    tvProcessedNum.setText(data.getData().getProcessedNum());
                    tvUntreatedNum.setText(data.getData().getUnprocessedNum());
                    tvResultOne.setText(data.getData().getPairNum());
                    tvResultTwo.setText(data.getData().getUnmatchedNum());
                    float processingNum = Float.parseFloat(data.getData().getInProcessNum());
                    float processedNum = Float.parseFloat(data.getData().getProcessedNum());
                    float untreatedNum = Float.parseFloat(data.getData().getUnprocessedNum());
                    float resultOne = Float.parseFloat(data.getData().getPairNum());
                    float resultTwo = Float.parseFloat(data.getData().getUnmatchedNum());
                    // Zeros stand in for the two outcomes heat forecasts lack; updatePieChart
                    // ignores them because it skips charts three and four when type is 1.
                    updatePieChart(processingNum, processedNum, untreatedNum, resultOne, resultTwo, 0f, 0f);
                }

                @Override
                public void fail(BaseData<HeatStatementData> data) {

                }
            });
        } else {//繁殖
            Presenter.getBreedStatement(Integer.parseInt(AppContext.loginData.getParentId()), pastureData.getDeptId(), new BaseCallBack<BreedStatementData>() {
                @Override
                public void success(BaseData<BreedStatementData> data) {
                    tvPastureName.setText(data.getData().getDeptName());
                    tvPastureAddress.setText(data.getData().getDeptAddress());
                    tvMonitoringTotal.setText(data.getData().getMonitorNums());
                    tvProcessingNum.setText(data.getData().getInProcessNum());
                    tvProcessedNum.setText(data.getData().getProcessedNum());
                    tvUntreatedNum.setText(data.getData().getUnprocessedNum());
                    tvResultOne.setText(data.getData().getInoculationNum());
                    tvResultTwo.setText(data.getData().getNaturalLaborNum());
                    tvResultThree.setText(data.getData().getDystociaNum());
                    tvResultFour.setText(data.getData().getAbortionNum());
                    float processingNum = Float.parseFloat(data.getData().getInProcessNum());
                    float processedNum = Float.parseFloat(data.getData().getProcessedNum());
                    float untreatedNum = Float.parseFloat(data.getData().getUnprocessedNum());
                    float resultOne = Float.parseFloat(data.getData().getInoculationNum());
                    float resultTwo = Float.parseFloat(data.getData().getNaturalLaborNum());
                    float resultThree = Float.parseFloat(data.getData().getDystociaNum());
                    float resultFour = Float.parseFloat(data.getData().getAbortionNum());
                    updatePieChart(processingNum, processedNum, untreatedNum, resultOne, resultTwo, resultThree, resultFour);
                }

                @Override
                public void fail(BaseData<BreedStatementData> data) {

                }
            });
        }
        // Restarting at page 0 and dropping the manager makes the paging below load the new
        // pasture from page 1 onto a freshly built manager.
        pageNum = 0;
        forecastChart = null;
        // The wait dialog covers only the forecast paging; the statement request above is not
        // waited for, and its callback may arrive before or after the pages.
        WaitDialog.show("请稍候...");
        updateLineChart(pastureData);
    }


    private void updateLineChart(PastureData pastureData) {
        // Requests the next page of forecast points. pageNum is incremented before the call, so
        // the first request after updateUi asks for page 1. Each successful page calls this
        // method again until pageSize * pageNum reaches total. With total 1200 and
        // pageSize 500, pages 1, 2 and 3 are fetched; after page 3, 1500 >= 1200 and the wait
        // dialog is dismissed.
        Presenter.getCowForecastChartData(type,++pageNum,pageSize,Integer.parseInt(AppContext.loginData.getParentId()),Integer.valueOf(pastureData.getDeptId()), new BaseCallBack<ForecastData>() {
            @Override
            public void success(BaseData<ForecastData> data) {
                // Each page's response supplies the total, so the last value received decides when
                // paging stops.
                total = data.getData().getTotal();
                // With a null list, no points are added and no manager is made, but the page check
                // below still runs, so paging continues.
                if (data.getData().getForecastData() != null) {
                    if (data.getData().getForecastData().size() != 0) {
                        if (forecastChart == null) {
                            // Created once per updateUi, on the first page with a non-null list;
                            // later pages reuse it so their points extend the same line.
                            forecastChart = new DynamicLineChartManager(lcForecast, "预测", Color.parseColor("#FF695BFF"), 0);
                            forecastChart.setYAxis(100f, 0f, 10);
                        }
                        // The loop runs off the main thread but posts each point separately to the
                        // UI thread, because addEntry touches the chart view. forecastTime and
                        // forecastData are read at the same index, so forecastTime must hold at
                        // least as many items as forecastData. The posts go through mContext, which
                        // stays set once the fragment is detached, and to this pasture's manager.
                        DynamicLineChartManager chart = forecastChart;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < data.getData().getForecastData().size(); i++) {
                                    int finalI = i;
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            chart.addEntry(data.getData().getForecastTime().get(finalI), data.getData().getForecastData().get(finalI));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        // An empty page still creates the manager, so the chart is set up even
                        // when no points arrive.
                        if (forecastChart == null) {
                            forecastChart = new DynamicLineChartManager(lcForecast, "预测", Color.parseColor("#FF695BFF"), 0);
                            forecastChart.setYAxis(100f, 0f, 10);
                        }
                    }
                }
                // Example: with total 0 the first page gives 500 * 1 >= 0, so paging stops after
                // one request.
                if (pageSize * pageNum < total) {
                    updateLineChart(pastureData);
                } else {
                    WaitDialog.dismiss();
                }
            }

            @Override
            public void fail(BaseData<ForecastData> data) {
                // A failed page ends the paging: no further page is requested and pageNum stays at
                // the page that failed.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Turns raw counts into fractions for each ring and redraws it; outcomes one and two are
     * normalised together, as are three and four, and the three work-order states against their
     * sum.
     */
    private void updatePieChart(float processingNum, float processedNum, float untreatedNum, float resultOne, float resultTwo, float resultThree, float resultFour) {
        // Example: 3 in process, 5 processed and 2 unprocessed give orderAll 10, which is also the
        // centre text.
        float orderAll = processingNum + processedNum + untreatedNum;
        float resultAll = resultOne + resultTwo;
        resultOneEntries.clear();
        resultTwoEntries.clear();
        workOrderEntries.clear();
        // With no outcomes, each chart gets a zero slice and a slice of 1, so the whole ring shows
        // the second colour instead of an empty chart.
        if (resultAll == 0) {
            resultOneEntries.add(new PieEntry(0));
            resultOneEntries.add(new PieEntry(1));
            resultTwoEntries.add(new PieEntry(0));
            resultTwoEntries.add(new PieEntry(1));
        } else {
            // resultTwoEntries holds the same two fractions reversed, so each chart shows its own
            // share in the first, purple colour. With resultOne 3 and resultTwo 1, chart one shows
            // 0.75 purple and chart two shows 0.25 purple.
            resultOneEntries.add(new PieEntry(resultOne / resultAll));
            resultOneEntries.add(new PieEntry(resultTwo / resultAll));
            resultTwoEntries.add(new PieEntry(resultTwo / resultAll));
            resultTwoEntries.add(new PieEntry(resultOne / resultAll));
        }
        // With no work orders, only the fourth slice is non-zero, so the ring is drawn entirely in
        // the fourth colour.
        if (orderAll == 0) {
            workOrderEntries.add(new PieEntry(0));
            workOrderEntries.add(new PieEntry(0));
            workOrderEntries.add(new PieEntry(0));
            workOrderEntries.add(new PieEntry(1));
        } else {
            // Continuing the example above: slices 0.3, 0.5 and 0.2, plus a zero fourth slice that
            // draws nothing.
            workOrderEntries.add(new PieEntry(processingNum / orderAll));
            workOrderEntries.add(new PieEntry(processedNum / orderAll));
            workOrderEntries.add(new PieEntry(untreatedNum / orderAll));
            workOrderEntries.add(new PieEntry(0));
        }
        PieDataSet resultOneDataSet = new PieDataSet(resultOneEntries, "处理结果");
        // The same two colours are given to all four result charts, in slice order.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#FF8477C3"));
        colors.add(Color.parseColor("#FFE7EDF8"));
        resultOneDataSet.setColors(colors);
        PieData resultOneData = new PieData(resultOneDataSet);
        resultOneData.setDrawValues(false);//设置不显示数据
        pcResultOne.setData(resultOneData);
        pcResultOne.invalidate();

        PieDataSet resultTwoDataSet = new PieDataSet(resultTwoEntries, "处理结果");
        resultTwoDataSet.setColors(colors);
        PieData resultTwoData = new PieData(resultTwoDataSet);
        resultTwoData.setDrawValues(false);//设置不显示数据
        pcResultTwo.setData(resultTwoData);
        pcResultTwo.invalidate();

        PieDataSet workOrderDataSet = new PieDataSet(workOrderEntries, "工单进度");
        ArrayList<Integer> workOrderColors = new ArrayList<>();
        workOrderColors.add(Color.parseColor("#FF36B2EC"));
        workOrderColors.add(Color.parseColor("#FF28E4A2"));
        workOrderColors.add(Color.parseColor("#FFFF384B"));
        workOrderColors.add(Color.parseColor("#FFE7EDF8"));
        workOrderDataSet.setColors(workOrderColors);
        PieData workOrderData = new PieData(workOrderDataSet);
        // The cast drops any fraction, so a sum of 10.0 shows as "10".
        pcWorkOrder.setCenterText("" + (int) orderAll);
        workOrderData.setDrawValues(false);//设置不显示数据
        pcWorkOrder.setData(workOrderData);
        pcWorkOrder.invalidate();

        // Heat forecasts (type 1) have no third or fourth outcome, so those charts are neither
        // filled nor redrawn.
        if (type != 1) {
            // resultAll is reused for the second pair: with resultThree 1 and resultFour 3, chart
            // three shows 0.25 in the first colour and chart four shows 0.75.
            resultAll = resultThree + resultFour;
            resultThreeEntries.clear();
            resultFourEntries.clear();
            if (resultAll == 0) {
                resultThreeEntries.add(new PieEntry(0));
                resultThreeEntries.add(new PieEntry(1));
                resultFourEntries.add(new PieEntry(0));
                resultFourEntries.add(new PieEntry(1));
            } else {
                resultThreeEntries.add(new PieEntry(resultThree / resultAll));
                resultThreeEntries.add(new PieEntry(resultFour / resultAll));
                resultFourEntries.add(new PieEntry(resultFour / resultAll));
                resultFourEntries.add(new PieEntry(resultThree / resultAll));
            }
            PieDataSet resultThreeDataSet = new PieDataSet(resultThreeEntries, "处理结果");
            resultThreeDataSet.setColors(colors);
            PieData resultThreeData = new PieData(resultThreeDataSet);
            resultThreeData.setDrawValues(false);//设置不显示数据
            pcResultThree.setData(resultThreeData);
            pcResultThree.invalidate();

            PieDataSet resultFourDataSet = new PieDataSet(resultFourEntries, "处理结果");
            resultFourDataSet.setColors(colors);
            PieData resultFourData = new PieData(resultFourDataSet);
            resultFourData.setDrawValues(false);//设置不显示数据
            pcResultFour.setData(resultFourData);
            pcResultFour.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens a centred dialog with a larger line chart; the dialog's close icon dismisses only
        // that dialog.
        if (v.getId() == R.id.tv_full_window_forecast) {
            CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_full_window_linechart) {
                @Override
                public void onBind(CustomDialog dialog, View v) {
                    LineChart lcFullWindowLineChart = v.findViewById(R.id.lc_full_window_line_chart);
                    ImageView ivClose = v.findViewById(R.id.iv_close);
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.iv_close) {
                                dialog.dismiss();
                            }
                        }
                    });
                    lcFullWindowLineChart.setNoDataText("暂无数据");
                    // The forecast is copied only when the small chart already has at least one
                    // data set; otherwise the dialog shows its no-data text.
                    if (lcForecast.getLineData() != null && lcForecast.getLineData().getDataSetCount() != 0) {
                        // fullWindowChart is bound to the full-window chart and shows the small
                        // chart's LineData object; forecastChart stays on the small chart.
                        fullWindowChart = new DynamicLineChartManager(lcFullWindowLineChart, "预测", Color.parseColor("#FF695BFF"), 0);
                        fullWindowChart.setYAxis(100f, 0f, 10);
                        fullWindowChart.setLineData(lcForecast.getLineData());
                    }
                }
            }).setAlign(CustomDialog.ALIGN.CENTER)
                    .setAutoUnsafePlacePadding(false);
        }
    }
}
