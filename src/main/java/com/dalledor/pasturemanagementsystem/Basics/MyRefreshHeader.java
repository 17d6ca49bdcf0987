/*
 * Builds a pull-to-refresh header for the SmartRefreshLayout library entirely in code. The
 * constructor adds one centred TextView that spans the width. The refresh layout calls
 * onStateChanged as the pull moves, and that method rewrites the text.
 */
package com.dalledor.pasturemanagementsystem.Basics;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Refresh header that shows the pull state as a line of text.
 */
public class MyRefreshHeader extends SimpleComponent implements RefreshHeader {
    private TextView tvState;

    public MyRefreshHeader(Context context) {
        super(context, null, 0);
        tvState = new TextView(context);
        tvState.setGravity(Gravity.CENTER);
        // Padding is in pixels, 40 above and below, so the header's physical height varies with
        // screen density.
        tvState.setPadding(0, 40, 0, 40);
        tvState.setText("下拉刷新");
        addView(tvState, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any state other than these three leaves the last text in place.
        if (newState == RefreshState.PullDownToRefresh) {
            tvState.setText("下拉刷新");
        } else if (newState == RefreshState.ReleaseToRefresh) {
            tvState.setText("释放立即刷新");
        } else if (newState == RefreshState.Refreshing) {
            tvState.setText("正在刷新");
        }
    }
}
