/*
 * Shows a cow's heat statistics plus its current and historical heat event-handling records, each
 * row offering links to a work order and a report. initData registers with EventBus and builds two
 * CowEventHandingAdapter instances with click handlers. It then fires three independent Presenter
 * requests for the cow taken from ManagementDetailActivity: the base state fills four text fields,
 * while the current and history requests fill their adapters and toggle their headings. Sticky
 * CowBasicData events supply the device IDs that report clicks pass on. Each list's click handler
 * reads rows from the list field set by its own request, and onDestroy releases the EventBus
 * registration.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalledor.pasturemanagementsystem.Adapter.CowEventHandingAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.CowBasicData;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.Model.CowEventHandlingData;
import com.dalledor.pasturemanagementsystem.Model.CowHeatBaseData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Activity.ManagementDetailActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.ReportActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.WorkOrderActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagementHeatFragment extends BaseFragment {
    private TextView tvHeatNum;
    private TextView tvHeatPeriod;
    private TextView tvFirstHeat;
    private TextView tvLastHeat;
    private RecyclerView rvNowHeat;
    private RecyclerView rvHistoryHeat;
    private ManagementDetailActivity managementDetailActivity;
    private CowData cowData;
    private CowEventHandingAdapter nowAdapter;
    private CowEventHandingAdapter historyAdapter;
    /**
     * Turns a date into a four-digit year, two-digit month and two-digit day joined by hyphens.
     */
    private DateFormat format=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Hold the lists last returned by the current and history requests. Click handlers map an
     * adapter position to a row through these, so each must be the same list that was given to its
     * adapter.
     */
    private List<CowEventHandlingData> nowDataList;
    private List<CowEventHandlingData> historyDataList;
    private TextView tvNow;
    private TextView tvHistory;
    /**
     * Set only by the sticky EventBus subscriber onEvent; provides the capsule, foot and neck
     * device IDs sent to ReportActivity.
     */
    private CowBasicData cowBasicData;
    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_management_heat;
    }

    @Override
    public void bindView() {
        tvHeatNum=findViewById(R.id.tv_heat_num);
        tvHeatPeriod=findViewById(R.id.tv_heat_period);
        tvFirstHeat=findViewById(R.id.tv_first_heat);
        tvLastHeat=findViewById(R.id.tv_last_heat);
        rvNowHeat=findViewById(R.id.rv_now_heat);
        rvHistoryHeat=findViewById(R.id.rv_history_heat);
        // Each RecyclerView gets its own LayoutManager, because a LayoutManager instance can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager nowLayoutManager=new LinearLayoutManager(mContext);
        LinearLayoutManager historyLayoutManager=new LinearLayoutManager(mContext);
        rvNowHeat.setLayoutManager(nowLayoutManager);
        rvHistoryHeat.setLayoutManager(historyLayoutManager);
        tvNow=findViewById(R.id.tv_now);
        tvHistory=findViewById(R.id.tv_history);

    }

    @Override
    public void initData() {
        // Registering here means a sticky CowBasicData posted earlier is delivered at once, so
        // cowBasicData can be filled before any row is clicked.
        EventBus.getDefault().register(this);
        managementDetailActivity=(ManagementDetailActivity)getActivity();
        // Both adapters share one item layout; the second argument distinguishes current (1) from
        // history (2) rows inside CowEventHandingAdapter, and both use 2 as the last argument.
        nowAdapter= new CowEventHandingAdapter(R.layout.item_event_handling,1,2);
        // Only these two child views raise onItemChildClick; taps elsewhere in a row are ignored.
        nowAdapter.addChildClickViewIds(R.id.tv_see_work_order, R.id.tv_see_report);
        nowAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.tv_see_work_order){
                    Intent intent=new Intent(mContext, WorkOrderActivity.class);
                    // position indexes nowDataList, the same list that the success callback handed
                    // to nowAdapter.
                    intent.putExtra("forecastId",nowDataList.get(position).getOestrusId());
                    startActivity(intent);
                }else if (view.getId()==R.id.tv_see_report){
                    Intent intent= new Intent(mContext,ReportActivity.class);
                    // The report receives the cow's three device IDs, a type of 2, and the clicked
                    // row's creation time as endTime.
                    intent.putExtra("capsule",cowBasicData.getDeveuiCapsule());
                    intent.putExtra("foot",cowBasicData.getDeveuiFootring());
                    intent.putExtra("neck",cowBasicData.getDeveuiCervicalring());
                    intent.putExtra("type",2);
                    intent.putExtra("endTime",nowDataList.get(position).getCreateTime());
                    startActivity(intent);
                }
            }
        });
        // Mirrors the current-list handler but reads rows from historyDataList.
        historyAdapter= new CowEventHandingAdapter(R.layout.item_event_handling,2,2);
        historyAdapter.addChildClickViewIds(R.id.tv_see_work_order,R.id.tv_see_report);
        historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.tv_see_work_order){
                    Intent intent=new Intent(mContext, WorkOrderActivity.class);
                    intent.putExtra("forecastId",historyDataList.get(position).getOestrusId());
                    startActivity(intent);
                }else if (view.getId()==R.id.tv_see_report){
                    Intent intent= new Intent(mContext,ReportActivity.class);
                    intent.putExtra("capsule",cowBasicData.getDeveuiCapsule());
                    intent.putExtra("foot",cowBasicData.getDeveuiFootring());
                    intent.putExtra("neck",cowBasicData.getDeveuiCervicalring());
                    intent.putExtra("type",2);
                    intent.putExtra("endTime",historyDataList.get(position).getCreateTime());
                    startActivity(intent);
                }
            }
        });
        rvNowHeat.setAdapter(nowAdapter);
        rvHistoryHeat.setAdapter(historyAdapter);
        cowData=managementDetailActivity.getCowData();
        // Without a cow from the activity, no request is sent, both lists stay empty and the text
        // fields keep their layout values.
        if (cowData!=null){
            // The three requests are independent and may finish in any order; each callback
            // touches only its own views and field.
            Presenter.getCowHeatBaseState(Integer.parseInt(AppContext.loginData.getParentId()),
                    cowData.getEarconNum(),
                    cowData.getDeptId(),
                    cowData.getDormitory(),
                    new BaseCallBack<CowHeatBaseData>() {
                        @Override
                        public void success(BaseData<CowHeatBaseData> data) {
                            // Appending "" turns the value into text, so a number is shown as is
                            // instead of being taken as a resource ID by the setText(int)
                            // overload.
                            tvHeatPeriod.setText(data.getData().getOestrusCycle()+"");
                            tvHeatNum.setText(data.getData().getOestrusNum()+"");
                            // A null date leaves the text field at its layout value instead of
                            // being formatted.
                            if (data.getData().getFirstEstrus()!=null) {
                                String dateFirstTime = format.format(data.getData().getFirstEstrus());
                                tvFirstHeat.setText(dateFirstTime);
                            }
                            if (data.getData().getLatelyTime()!=null) {
                                String dateLastTime = format.format(data.getData().getLatelyTime());
                                tvLastHeat.setText(dateLastTime);
                            }
                        }

                        @Override
                        public void fail(BaseData<CowHeatBaseData> data) {

                        }
                    });
            Presenter.getCowNowHeatData(Integer.parseInt(AppContext.loginData.getParentId()),
                    cowData.getEarconNum(),
                    cowData.getDeptId(),
                    cowData.getDormitory(),
                    new BaseCallBack<List<CowEventHandlingData>>() {
                        @Override
                        public void success(BaseData<List<CowEventHandlingData>> data) {
                            // An empty result hides the heading and leaves the adapter empty; a
                            // non-empty one fills the adapter and shows the heading.
                            if (data.getData().size()==0) {
                                tvNow.setVisibility(View.GONE);
                            }else {
                                nowAdapter.setList(data.getData());
                                tvNow.setVisibility(View.VISIBLE);
                            }
                            // Assigned after both branches, so even an empty result replaces the
                            // earlier field value and stays in step with the adapter.
                            nowDataList=data.getData();
                        }

                        @Override
                        public void fail(BaseData<List<CowEventHandlingData>> data) {
                            // On failure only the heading is hidden; nowDataList and the adapter
                            // keep what they had.
                            tvNow.setVisibility(View.GONE);
                        }
                    });
            Presenter.getCowHistoryHeatData(Integer.parseInt(AppContext.loginData.getParentId()),
                    cowData.getEarconNum(),
                    cowData.getDeptId(),
                    cowData.getDormitory(),
                    new BaseCallBack<List<CowEventHandlingData>>() {
                        @Override
                        public void success(BaseData<List<CowEventHandlingData>> data) {
                            // Same rule as the current list: the heading is shown only when at
                            // least one history row came back.
                            if (data.getData().size()==0) {
                                tvHistory.setVisibility(View.GONE);
                            }else {
                                tvHistory.setVisibility(View.VISIBLE);
                                historyAdapter.setList(data.getData());
                            }
                            historyDataList=data.getData();
                        }

                        @Override
                        public void fail(BaseData<List<CowEventHandlingData>> data) {
                            tvHistory.setVisibility(View.GONE);
                        }
                    });
        }

    }
    /**
     * sticky delivers the latest CowBasicData posted before registration, and MAIN makes the
     * assignment on the UI thread, the same thread the click handlers read it from.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(CowBasicData data){
        cowBasicData=data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check limits unregister to the case where initData actually registered this
        // fragment.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
