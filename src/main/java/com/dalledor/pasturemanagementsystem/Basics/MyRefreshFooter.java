/*
 * Builds a load-more footer for the SmartRefreshLayout library entirely in code. The constructor
 * adds one centred TextView that spans the width. The refresh layout calls onStateChanged as the
 * pull moves, and that method rewrites the text.
 */
package com.dalledor.pasturemanagementsystem.Basics;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Load-more footer that shows the pull state as a line of text.
 */
public class MyRefreshFooter extends SimpleComponent implements RefreshFooter {
    private TextView tvState;

    public MyRefreshFooter(Context context) {
        super(context, null, 0);
        tvState = new TextView(context);
        tvState.setGravity(Gravity.CENTER);
        // Padding is in pixels, 40 above and below, so the footer's physical height varies with
        // screen density.
        tvState.setPadding(0, 40, 0, 40);
        tvState.setText("上拉加载更多");
        addView(tvState, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any state other than these three leaves the last text in place.
        if (newState == RefreshState.PullUpToLoad) {
            tvState.setText("上拉加载更多");
        } else if (newState == RefreshState.ReleaseToLoad) {
            tvState.setText("释放立即加载");
        } else if (newState == RefreshState.Loading) {
            tvState.setText("加载中");
        }
    }
}
