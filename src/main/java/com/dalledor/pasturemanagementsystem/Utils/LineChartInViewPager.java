package com.dalledor.pasturemanagementsystem.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Line chart for pages of a ViewPager: a mostly horizontal drag stays with the chart, a vertical
 * one goes back to the parent.
 */
public class LineChartInViewPager extends LineChart {

    private float downX, downY;

    public LineChartInViewPager(Context context) {
        super(context);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compared against the down point on every move. When the drag is more sideways
                // than vertical, the parent is kept out; a tie goes to the parent. For example, 30
                // px across and 10 px down stays with the chart.
                getParent().requestDisallowInterceptTouchEvent(Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY));
                break;
        }
        super.onTouchEvent(event);
        // Always true, so the chart keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }
}
