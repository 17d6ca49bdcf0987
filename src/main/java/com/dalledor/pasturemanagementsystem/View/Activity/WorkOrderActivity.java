/*
 * Lists the work orders for one forecast, whose id comes from the launching intent under
 * "forecastId". bindView gives the list a vertical linear layout. initData then attaches an
 * adapter with an empty-state view and asks the Presenter for the orders, handing the returned
 * list to the adapter on success.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalledor.pasturemanagementsystem.Adapter.WorkOrderAdapter;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.WorkOrderData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;

import java.util.List;

/**
 * 工单列表展示页面
 *
 */
public class WorkOrderActivity extends BaseActivity {

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private RecyclerView rvWorkOrderList;
    private WorkOrderAdapter workOrderAdapter;
    private String forecastId;
    private View emptyView;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_work_order;
    }

    @Override
    public void bindView() {
        rlTab = (RelativeLayout) findViewById(R.id.rl_tab);
        ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        tvTitleText = (TextView) findViewById(R.id.tv_title_text);
        rvWorkOrderList = (RecyclerView) findViewById(R.id.rv_work_order_list);
        // The RecyclerView needs a layout manager before it can lay out any rows; a default
        // LinearLayoutManager stacks them vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvWorkOrderList.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        emptyView = View.inflate(mContext, R.layout.activity_empty_order, null);
        // getStringExtra returns null when the extra is missing, and that null is passed unchanged
        // into the request.
        forecastId = getIntent().getStringExtra("forecastId");
        workOrderAdapter = new WorkOrderAdapter(R.layout.item_work_order);
        workOrderAdapter.setEmptyView(emptyView);
        // The adapter and its empty view are attached before the request starts, so a reply can
        // fill the list whenever it arrives.
        rvWorkOrderList.setAdapter(workOrderAdapter);
        Presenter.getCowWorkOrderList(forecastId, new BaseCallBack<List<WorkOrderData>>() {
            @Override
            public void success(BaseData<List<WorkOrderData>> data) {
                // Each successful reply hands its data list to the adapter in a single call.
                workOrderAdapter.setList(data.getData());
            }

            // A failed request changes nothing, so the list stays as initData set it up.
            @Override
            public void fail(BaseData<List<WorkOrderData>> data) {

            }
        });
    }
}
