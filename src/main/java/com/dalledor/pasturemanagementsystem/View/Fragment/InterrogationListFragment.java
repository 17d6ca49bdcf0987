/*
 * Shows a paged interrogation list with pull-to-refresh and pull-up load-more. The initial load in
 * initData and both gestures go through updateUi. updateUi moves pageNum, requests that page of
 * pageSize rows, and then either replaces (on refresh) or extends (on load more)
 * interrogationDataList before handing it to the adapter. The total from the last successful
 * response decides in onLoadMore whether another page is requested.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dalledor.pasturemanagementsystem.Adapter.InterrogationAdapter;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Basics.MyRefreshFooter;
import com.dalledor.pasturemanagementsystem.Basics.MyRefreshHeader;
import com.dalledor.pasturemanagementsystem.Model.InterrogationData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

import java.util.ArrayList;
import java.util.List;

public class InterrogationListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{

    private RecyclerView rvInterrogationList;
    private SmartRefreshLayout srlInterrogationList;
    private InterrogationAdapter adapter;
    private List<InterrogationData> interrogationDataList;
    /**
     * One-based index of the last page requested; updateUi resets it to 1 on refresh and advances
     * it on load more.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int type;
    /**
     * Row count reported by the last successful response; it stays 0 until the first response
     * arrives.
     */
    private int total;

    public InterrogationListFragment() {
    }

    // The type goes into the arguments, so a fragment the system re-creates keeps it.
    public InterrogationListFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_interrogation_list;
    }

    @Override
    public void bindView() {
        rvInterrogationList = findViewById(R.id.rv_interrogation_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvInterrogationList.setLayoutManager(manager);
        srlInterrogationList = findViewById(R.id.srl_interrogation_list);
        srlInterrogationList.setRefreshHeader(new MyRefreshHeader(mContext));
        srlInterrogationList.setRefreshFooter(new MyRefreshFooter(mContext));
        srlInterrogationList.setOnRefreshListener(this::onRefresh);
        srlInterrogationList.setOnLoadMoreListener(this::onLoadMore);
        // With auto load-more off, the next page is fetched only when the user pulls up, not when
        // the list simply scrolls to its end.
        srlInterrogationList.setEnableAutoLoadMore(false);
    }

    @Override
    public void initData() {
        type = getArguments().getInt("type");
        interrogationDataList = new ArrayList<>();
        adapter = new InterrogationAdapter(R.layout.item_interrogation, mContext);
        rvInterrogationList.setAdapter(adapter);
        updateUi(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Paging stops once the pages requested cover the total. With total 25 and pageNum 3, 30 >
        // 25 ends it. With total 20 and pageNum 2, 20 > 20 is false, so page 3 is still requested.
        // Before any response total is 0, so a pull only shows the tip.
        if (pageNum * pageSize > total) {
            if (srlInterrogationList.getState() == RefreshState.Loading) {
                srlInterrogationList.finishLoadMore(true);
            }
            PopTipUtil.show(null, "已加载完全部");
            return;
        }
        updateUi(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        updateUi(true);
    }

    private void updateUi(boolean isRefresh) {
        // Kept so a failed request of either kind can put pageNum back, a failed refresh included.
        int lastPageNum = pageNum;
        if (isRefresh) {
            pageNum = 1;
        } else {
            // The page number is advanced before the request and rolled back on failure, so a
            // failed page is asked for again on the next pull.
            pageNum++;
        }

        // Type 0 sends the filter value "1"; any other type sends null for that parameter.
        Presenter.getInterrogationList(pageNum, pageSize, type == 0 ? "1" : null, new BaseCallBack<InterrogationData>() {
            @Override
            public void success(BaseData<InterrogationData> data) {
                total = data.getTotal();
                // A refresh drops the old rows before adding page 1; load more appends to the rows
                // already shown.
                if (isRefresh) {
                    interrogationDataList.clear();
                }

                interrogationDataList.addAll(data.getRows());
                adapter.setList(interrogationDataList);
                // The state checks are needed because the first load from initData runs without
                // any gesture, so neither indicator is active at that point.
                if (srlInterrogationList.getState() == RefreshState.Refreshing) {
                    srlInterrogationList.finishRefresh(true);
                }
                if (srlInterrogationList.getState() == RefreshState.Loading) {
                    srlInterrogationList.finishLoadMore(true);
                }
            }

            @Override
            public void fail(BaseData<InterrogationData> data) {
                pageNum = lastPageNum;
                if (srlInterrogationList.getState() == RefreshState.Refreshing) {
                    srlInterrogationList.finishRefresh(false);
                }
                if (srlInterrogationList.getState() == RefreshState.Loading) {
                    srlInterrogationList.finishLoadMore(false);
                }
            }
        });
    }
}
