/*
 * Lists the cows of the logged-in user's pastures with pull-to-refresh and paged loading, filtered
 * by pasture, ear tag and dormitory. initData first fetches the pasture list. Its first entry
 * becomes the title and triggers the first cow query, and the rows fill a collapsible dropdown in
 * the header. Picking a pasture, pulling to refresh, or returning from FindCowTagActivity with
 * RESULT_OK reloads page 1 with the current filters. Load-more appends the next page until the
 * total is passed. Tapping a cow opens ManagementDetailActivity with that CowData as an extra.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dalledor.pasturemanagementsystem.Adapter.CowListAdapter;
import com.dalledor.pasturemanagementsystem.Adapter.DeptListAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.MyRefreshFooter;
import com.dalledor.pasturemanagementsystem.Basics.MyRefreshHeader;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.Model.PastureData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.AnimUtil;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

import java.util.ArrayList;
import java.util.List;

public class OnLineManagementActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    //header
    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private ImageView ivPushDown;
    private RecyclerView rvDeptList;
    private DeptListAdapter deptListAdapter;

    //content
    private TextView tvInputCowTag;
    private SmartRefreshLayout srlFindCowByTag;
    private RecyclerView rvCowList;
    private CowListAdapter cowListAdapter;
    private View emptyView;

    /**
     * Page last requested. updateUi resets it to 1 on refresh and increments it before a load-more
     * request, then undoes the increment if that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int total;
    /**
     * Null until the pasture request succeeds. selectedPosition indexes into it to pick the
     * pasture name sent with each cow query.
     */
    private List<PastureData> pastureDataList;
    private List<CowData> cowDataList;
    private int selectedPosition = 0;

    /**
     * Filters returned by FindCowTagActivity. Both start null, and a successful pasture load sets
     * dormitory to null again before the first query.
     */
    private String dormitory;
    private String earTag;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_on_line_management;
    }

    @Override
    public void bindView() {

        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        tvTitleText.setOnClickListener(this::onClick);
        tvInputCowTag = findViewById(R.id.tv_input_cow_tag);
        tvInputCowTag.setOnClickListener(this);
        srlFindCowByTag = findViewById(R.id.srl_find_cow_by_tag);
        rvCowList = findViewById(R.id.rv_cow_list);
        rvDeptList = findViewById(R.id.rv_dept_list);
        rvDeptList.setLayoutManager(new LinearLayoutManager(mContext));

        srlFindCowByTag.setRefreshHeader(new MyRefreshHeader(this));
        srlFindCowByTag.setRefreshFooter(new MyRefreshFooter(this));
        srlFindCowByTag.setOnRefreshListener(this::onRefresh);
        srlFindCowByTag.setOnLoadMoreListener(this::onLoadMore);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        rvCowList.setLayoutManager(layoutManager);
        ivPushDown = findViewById(R.id.iv_push_down);
        ivPushDown.setOnClickListener(this::onClick);

    }

    @Override
    public void initData() {
        // Inflated once and handed to the cow adapter to show when the list has no rows.
        emptyView = View.inflate(mContext, R.layout.activity_empty_order, null);
        deptListAdapter = new DeptListAdapter(R.layout.item_dept);
        deptListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Collapses the dropdown if it is showing, then switches the title and reloads
                // page 1 for the chosen pasture. The earTag and dormitory filters carry over
                // unchanged.
                if (rvDeptList.getVisibility()!=View.GONE){
                    AnimUtil.collapse(rvDeptList);
                }
                selectedPosition=position;
                tvTitleText.setText(pastureDataList.get(position).getDeptName());
                updateUi(true);
            }
        });

        cowDataList = new ArrayList<>();
        cowListAdapter = new CowListAdapter(R.layout.item_cow, mContext);
        cowListAdapter.setEmptyView(emptyView);
        cowListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(mContext, ManagementDetailActivity.class);
                // The position is read from cowDataList, the list last passed to the adapter with
                // setList.
                intent.putExtra("CowData", cowDataList.get(position));
                startActivity(intent);
            }
        });
        rvCowList.setAdapter(cowListAdapter);
        rvDeptList.setAdapter(deptListAdapter);

        //获取牧场列表
        Presenter.getPastureListData(Integer.parseInt(AppContext.loginData.getParentId()), new BaseCallBack<PastureData>() {
            @Override
            public void success(BaseData<PastureData> data) {
                pastureDataList=data.getRows();
                // An empty pasture list leaves the title, dropdown and cow list unchanged, and no
                // cow query is made.
                if (pastureDataList.size()!=0){
                    tvTitleText.setText(pastureDataList.get(0).getDeptName());
                    deptListAdapter.setList(pastureDataList);
                    dormitory=null;
                    updateUi(true);
                }

            }

            @Override
            public void fail(BaseData<PastureData> data) {

            }
        });

    }

    /**
     * Refresh replaces the list starting at page 1; otherwise the next page is appended. Every
     * request carries the current earTag and dormitory filters and the selected pasture name, or
     * null when there are no pastures or none have loaded yet.
     */
    private void updateUi(boolean isRefresh) {
        if (isRefresh){
            pageNum=1;
        }else {
            pageNum++;
        }
        Presenter.getCowListData(Integer.parseInt(AppContext.loginData.getParentId()), earTag, pastureDataList==null||pastureDataList.size()==0?null:pastureDataList.get(selectedPosition).getDeptName(), dormitory, pageNum, pageSize, new BaseCallBack<CowData>() {
            @Override
            public void success(BaseData<CowData> data) {
                // total is what onLoadMore compares against. A refresh clears the accumulated rows
                // before adding the new page, while a load-more appends to them.
                total=data.getTotal();
                if (isRefresh) {
                    cowDataList.clear();
                }
                cowDataList.addAll(data.getRows());
                cowListAdapter.setList(cowDataList);
                // Only the refresh or load-more animation actually in progress is finished.
                // Queries started from code, such as the initial load, a pasture pick or a filter
                // result, leave the layout state alone.
                if (srlFindCowByTag.getState()== RefreshState.Refreshing){
                    srlFindCowByTag.finishRefresh(true);
                }
                if (srlFindCowByTag.getState()==RefreshState.Loading){
                    srlFindCowByTag.finishLoadMore(true);
                }
            }

            @Override
            public void fail(BaseData<CowData> data) {
                if (!isRefresh){
                    // Rolls back the pre-increment so the next load-more asks for the same page
                    // again.
                    pageNum--;
                }
                if (srlFindCowByTag.getState()== RefreshState.Refreshing){
                    srlFindCowByTag.finishRefresh(false);
                }
                if (srlFindCowByTag.getState()==RefreshState.Loading){
                    srlFindCowByTag.finishLoadMore(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title and the arrow both toggle the pasture dropdown open or closed.
        if (v.getId()==R.id.tv_title_text||v.getId()==R.id.iv_push_down){
            if (rvDeptList.getVisibility()==View.GONE){
                AnimUtil.expand(rvDeptList);

            }else {
                AnimUtil.collapse(rvDeptList);
            }
        }else if (v.getId()==R.id.tv_input_cow_tag){
            // Opens the tag search with the selected pasture's deptId parsed to an int, under
            // request code 100, which onActivityResult handles.
            Intent intent=new Intent(mContext,FindCowTagActivity.class);
            intent.putExtra("deptId",Integer.parseInt(pastureDataList.get(selectedPosition).getDeptId()));
            startActivityForResult(intent,100);
        }
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        updateUi(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Stops once the rows already requested exceed the total. With pageSize 10 and total 25,
        // pageNum 3 gives 30>25, so the footer is closed and a tip is shown instead of requesting
        // page 4.
        if (pageNum*pageSize>total){
            if (srlFindCowByTag.getState()==RefreshState.Loading){
                srlFindCowByTag.finishLoadMore(true);
            }
            PopTipUtil.show(null,"已加载完全部");
            return;
        }
        updateUi(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                if (resultCode==RESULT_OK){
                    // Both filters are replaced by what the search returns, null for any extra it
                    // did not set, and the list reloads from page 1.
                    dormitory = data.getStringExtra("dormitory");
                    earTag = data.getStringExtra("earTag");
                    updateUi(true);
                }
                break;
            default:
                break;
        }
    }
}
