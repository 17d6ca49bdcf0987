/*
 * Builds one empty LineDataSet per name, coloured from the matching entry in colors, and hands
 * their LineData to the chart. Each added point takes as x its set's entry count before the add,
 * so x runs 0, 1, 2 and doubles as an index. The x-axis formatter turns an axis value back into
 * the entry at that index in the first set and formats the Date stored on it.
 */
package com.dalledor.pasturemanagementsystem.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Feeds a line chart point by point: one data set per name and colour, set on the chart at once.
 * Points take a running index as x and keep their time, which labels the x axis.
 */
public class DynamicLineChartManager {

    private LineChart lineChart;
    private LineData lineData;
    private DateFormat format = new SimpleDateFormat("MM-dd HH:mm");

    public DynamicLineChartManager(LineChart lineChart, String name, int color, int flag) {
        this(lineChart, Collections.singletonList(name), Collections.singletonList(color), flag);
    }

    public DynamicLineChartManager(LineChart lineChart, List<String> names, List<Integer> colors, int flag) {
        this.lineChart = lineChart;
        List<LineDataSet> dataSets = new ArrayList<>();
        // colors needs at least as many entries as names, or get(i) throws.
        for (int i = 0; i < names.size(); i++) {
            LineDataSet dataSet = new LineDataSet(new ArrayList<>(), names.get(i));
            dataSet.setColor(colors.get(i));
            dataSets.add(dataSet);
        }
        lineData = new LineData(dataSets);
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the axis value to an index, so 2.0 picks the third entry. Only the
                // first data set's dates are used, so every set must receive points at the same
                // times for the labels to fit.
                return format.format((Date) lineData.getDataSetByIndex(0).getEntryForIndex((int) value).getData());
            }
        });
        lineChart.setData(lineData);
    }

    public void setYAxis(float max, float min, int labelCount) {
        lineChart.getAxisLeft().setAxisMaximum(max);
        lineChart.getAxisLeft().setAxisMinimum(min);
        lineChart.getAxisLeft().setLabelCount(labelCount);
        lineChart.invalidate();
    }

    public void addEntry(Date time, Float value) {
        addEntries(time, Collections.singletonList(value));
    }

    // One value per data set, in the order the names were given.
    public void addEntries(Date time, List<Float> values) {
        // A values list longer than the number of data sets runs past them. A shorter list leaves
        // the later sets behind, so their x values no longer match the time labels of the first
        // set.
        for (int i = 0; i < values.size(); i++) {
            LineDataSet dataSet = lineData.getDataSetByIndex(i);
            dataSet.addEntry(new Entry(dataSet.getEntryCount(), values.get(i), time));
        }
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * The formatter reads lineData through the field, so after this call labels come from the new
     * data's first set, whose entries must carry Date data.
     */
    public void setLineData(LineData data) {
        lineData = data;
        lineChart.setData(data);
    }
}
