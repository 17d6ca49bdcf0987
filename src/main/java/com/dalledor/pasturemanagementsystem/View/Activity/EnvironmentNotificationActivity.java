/*
 * Lists environment notifications for one pasture department at a time, paged from the server,
 * with a drop-down list for switching departments. initData first fetches the departments for the
 * logged-in user's parent id, shows the first one in the title and loads its first page. Picking
 * another department, pulling to refresh and pulling up to load more all end in
 * UpdateNotificationData. That method shares pageNum, total and notificationDataList with
 * onLoadMore, and selectedPosition tells refresh and load-more which department is current.
 * Tapping the title or the arrow icon expands or collapses the department list.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dalledor.pasturemanagementsystem.Adapter.DeptListAdapter;
import com.dalledor.pasturemanagementsystem.Adapter.NotificationAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.MyRefreshFooter;
import com.dalledor.pasturemanagementsystem.Basics.MyRefreshHeader;
import com.dalledor.pasturemanagementsystem.Model.NotificationData;
import com.dalledor.pasturemanagementsystem.Model.PastureData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.AnimUtil;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentNotificationActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private SmartRefreshLayout srlNotificationList;
    private RecyclerView rvNotificationList;
    private RecyclerView rvDeptList;
    private View emptyView;
    private List<NotificationData> notificationDataList;
    private NotificationAdapter notificationAdapter;
    private DeptListAdapter deptListAdapter;
    /**
     * Total row count from the last successful page request; onLoadMore compares it with pageNum *
     * pageSize to decide whether another page exists.
     */
    private int total;
    /**
     * One-based index of the page requested last.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private ImageView ivPushDown;
    private List<PastureData> pastureDataList;
    /**
     * Index into pastureDataList of the department whose notifications are shown; it stays 0 until
     * another department is picked from the drop-down.
     */
    private int selectedPosition = 0;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_environment_notification;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        tvTitleText.setOnClickListener(this);

        srlNotificationList = findViewById(R.id.srl_notification_list);
        srlNotificationList.setRefreshHeader(new MyRefreshHeader(mContext));
        srlNotificationList.setRefreshFooter(new MyRefreshFooter(mContext));

        rvNotificationList = findViewById(R.id.rv_notification_list);
        rvDeptList = findViewById(R.id.rv_dept_list);
        rvNotificationList.setLayoutManager(new LinearLayoutManager(mContext));
        rvDeptList.setLayoutManager(new LinearLayoutManager(mContext));

        // Pull-down reloads page 1 of the current department, and pull-up asks for the next page.
        srlNotificationList.setOnRefreshListener(this::onRefresh);
        srlNotificationList.setOnLoadMoreListener(this::onLoadMore);
        // With auto load-more off, a new page is fetched only when the user actually pulls up at
        // the end of the list.
        srlNotificationList.setEnableAutoLoadMore(false);


        ivPushDown = findViewById(R.id.iv_push_down);
        ivPushDown.setOnClickListener(this::onClick);
    }

    @Override
    public void initData() {
        emptyView = View.inflate(mContext, R.layout.activity_empty_order, null);
        notificationDataList = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(R.layout.item_notification);
        notificationAdapter.setEmptyView(emptyView);
        // Opens the detail screen for the tapped notification, passing its deveui and its start
        // and end time as extras; position indexes notificationDataList, the list handed to the
        // adapter.
        notificationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(mContext, NotificationDetailsActivity.class);
                intent.putExtra("deveui", notificationDataList.get(position).getDeveui());
                intent.putExtra("startTime", notificationDataList.get(position).getStartTime());
                intent.putExtra("endTime", notificationDataList.get(position).getEndTime());
                startActivity(intent);
            }
        });

        deptListAdapter = new DeptListAdapter(R.layout.item_dept);
        deptListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Picking a department closes the drop-down before that department's first page is
                // requested.
                if (rvDeptList.getVisibility() != View.GONE) {
                    AnimUtil.collapse(rvDeptList);
                }
                selectedPosition = position;
                tvTitleText.setText(pastureDataList.get(position).getDeptName());
                // A department change always restarts at page 1 and replaces the rows already
                // shown.
                UpdateNotificationData(pastureDataList.get(position), true);
            }
        });

        rvDeptList.setAdapter(deptListAdapter);
        rvNotificationList.setAdapter(notificationAdapter);

        // The parent id is parsed from the login data, so a non-numeric value throws
        // NumberFormatException here.
        Presenter.getPastureListData(Integer.parseInt(AppContext.loginData.getParentId()), new BaseCallBack<PastureData>() {
            @Override
            public void success(BaseData<PastureData> data) {
                // pastureDataList stays null until this call succeeds; a refresh before then only
                // finishes the pull.
                pastureDataList = data.getRows();
                // With no departments the title, drop-down and notification list keep their layout
                // defaults and nothing is requested.
                if (pastureDataList.size() != 0) {
                    tvTitleText.setText(pastureDataList.get(0).getDeptName());
                    deptListAdapter.setList(pastureDataList);
                    UpdateNotificationData(pastureDataList.get(0), true);
                }
            }

            @Override
            public void fail(BaseData<PastureData> data) {

            }
        });

    }


    private void UpdateNotificationData(PastureData pastureData, boolean isRefresh) {
        // The page is advanced before the request; a failed load-more takes the increment back, so
        // the next attempt asks for that page again.
        pageNum = isRefresh ? 1 : pageNum + 1;
        Presenter.getEnvironmentNotification(Integer.parseInt(AppContext.loginData.getParentId()), pastureData.getDeptId(), pageNum, pageSize, new BaseCallBack<NotificationData>() {
            @Override
            public void success(BaseData<NotificationData> data) {
                total = data.getTotal();
                // A refresh replaces the rows and a load-more appends them, so with pageSize 10
                // the list holds up to 20 rows after pages 1 and 2.
                if (isRefresh) {
                    notificationDataList.clear();
                }
                notificationDataList.addAll(data.getRows());
                notificationAdapter.setList(notificationDataList);
                // The layout is finished only when it is really refreshing or loading, because
                // this method also runs for the first load and for department picks, where no pull
                // is active.
                if (srlNotificationList.getState() == RefreshState.Refreshing) {
                    srlNotificationList.finishRefresh(true);
                }
                if (srlNotificationList.getState() == RefreshState.Loading) {
                    srlNotificationList.finishLoadMore(true);
                }
            }

            @Override
            public void fail(BaseData<NotificationData> data) {
                // A failed refresh leaves pageNum at 1 and keeps the old rows on screen, since the
                // list is cleared only on success.
                if (!isRefresh) {
                    pageNum--;
                }
                if (srlNotificationList.getState() == RefreshState.Refreshing) {
                    srlNotificationList.finishRefresh(false);
                }
                if (srlNotificationList.getState() == RefreshState.Loading) {
                    srlNotificationList.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The comparison is strict: with pageSize 10 and total 25, pages 2 and 3 are requested and
        // loading stops at 30 > 25; with total 20, 20 > 20 is false after page 2, so page 3 is
        // still requested.
        if (pageNum * pageSize > total) {
            if (srlNotificationList.getState() == RefreshState.Loading) {
                srlNotificationList.finishLoadMore(true);
            }
            PopTipUtil.show(null, "已加载完全部");
            return;
        }
        if (pastureDataList.size() != 0) {
            UpdateNotificationData(pastureDataList.get(selectedPosition), false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // When there is no department to load, the pull is closed as unsuccessful instead of being
        // left spinning.
        if (pastureDataList != null && pastureDataList.size() != 0) {
            UpdateNotificationData(pastureDataList.get(selectedPosition), true);
        } else {
            srlNotificationList.finishRefresh(false);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title text and the arrow icon both toggle the department drop-down, and its current
        // visibility decides whether it expands or collapses.
        if (v.getId() == R.id.tv_title_text || v.getId() == R.id.iv_push_down) {
            if (rvDeptList.getVisibility() == View.GONE) {
                AnimUtil.expand(rvDeptList);
            } else {
                AnimUtil.collapse(rvDeptList);
            }
        }
    }

}
