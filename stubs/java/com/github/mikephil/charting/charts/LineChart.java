// Stand-in for MPAndroidChart's LineChart (a small working replacement).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Path path = new Path();
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    @Override
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet dataSet = data.getDataSetByIndex(i);
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                Entry entry = dataSet.getEntryForIndex(j);
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
    }

    /**
     * Draws only each data set's line and, where a formatter is set, the two end x values;
     * MPAndroidChart also draws axis labels, grid lines and point circles by default, and takes a
     * set axis minimum or maximum as the axis end instead of widening it to the data.
     */
    @Override
    protected void drawData(Canvas canvas) {
        // The y range is the data's, widened to the left axis' bounds where they are set.
        float low = Float.isNaN(axisLeft.getAxisMinimum()) ? yMin : Math.min(yMin, axisLeft.getAxisMinimum());
        float high = Float.isNaN(axisLeft.getAxisMaximum()) ? yMax : Math.max(yMax, axisLeft.getAxisMaximum());
        paint.setTextSize(sp(10));
        float pad = paint.getTextSize();
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 3 * pad;
        float scaleX = width / (xMax > xMin ? xMax - xMin : 1f);
        float scaleY = height / (high > low ? high - low : 1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet dataSet = data.getDataSetByIndex(i);
            path.reset();
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                Entry entry = dataSet.getEntryForIndex(j);
                float x = pad + (entry.getX() - xMin) * scaleX;
                float y = pad + height - (entry.getY() - low) * scaleY;
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(dataSet.getColor(0));
            canvas.drawPath(path, paint);
        }
        ValueFormatter formatter = xAxis.getValueFormatter();
        if (formatter != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(formatter.getFormattedValue(xMin), pad, getHeight() - pad, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatter.getFormattedValue(xMax), getWidth() - pad, getHeight() - pad, paint);
        }
    }
}
