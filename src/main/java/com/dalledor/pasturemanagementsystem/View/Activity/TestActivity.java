/*
 * Plots a live line chart that gets one random whole number from 10 to 59 each second. A
 * background thread loops until onDestroy sets the destroyed flag. On each pass it posts a task to
 * the UI thread, which adds the value to the chart manager with the current time.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.DynamicLineChartManager;

import java.util.Date;
import java.util.List;

public class TestActivity extends BaseActivity {


    private LineChart lcTest;
    private DynamicLineChartManager dynamicLineChartManager;
    private String name;
    private List<Entry> entries;
    private Float value;
    /**
     * This is volatile so that the worker thread sees the write made by onDestroy on the UI thread
     * and leaves its loop.
     */
    private volatile boolean destroyed;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_test;
    }

    @Override
    public void bindView() {
        lcTest = findViewById(R.id.lc_test);

        name = "温度";
        dynamicLineChartManager = new DynamicLineChartManager(lcTest,name, Color.parseColor("#FF695BFF"),0);
        dynamicLineChartManager.setYAxis(100f,0f,10);

    }

    @Override
    public void initData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // One value a second, until the screen is destroyed.
                while (!destroyed){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Math.random() returns a value in [0,1). Times 50 plus 10, cut to
                            // int, this gives 10 to 59; for example 0.73 becomes 46.5, then 46.
                            value = (float) ((int)( Math.random() * 50 +10));
                            dynamicLineChartManager.addEntry(new Date(),value);

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread at once, without waiting for the destroyed
                        // flag.
                        return;
                    }
                }

            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        // The flag is set here, so the loop stops posting points at its next check, at most about
        // a second later.
        destroyed = true;
        super.onDestroy();
    }

}
