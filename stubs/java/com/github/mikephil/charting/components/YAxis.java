// Stand-in for MPAndroidChart's YAxis (a small working replacement).
package com.github.mikephil.charting.components;

public class YAxis {

    private float axisMaximum = Float.NaN;
    private float axisMinimum = Float.NaN;

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * Ignored here; MPAndroidChart sets how many labels the axis shows.
     */
    public void setLabelCount(int count) {
    }
}
