/*
 * Shows breeding information for the cow held by the hosting ManagementDetailActivity. A summary
 * shows parity, pregnancy, and the first and latest breeding dates, and two lists show current and
 * past breeding events. initData registers with EventBus and builds both adapters with click
 * handlers. If the activity has a CowData, it then sends three Presenter requests keyed by parent
 * id, getEarconNum, department and dormitory. The device ids the report button needs arrive
 * separately through a sticky CowBasicData event, and onDestroy unregisters from EventBus.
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
import com.dalledor.pasturemanagementsystem.Model.CowBreedBaseData;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.Model.CowEventHandlingData;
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

public class ManagementBreedFragment extends BaseFragment {

    private TextView tvBreedNum;
    private TextView tvPregnancyPeriod;
    private TextView tvFirstBreed;
    private TextView tvLastBreed;
    private RecyclerView rvNowBreed;
    private RecyclerView rvHistoryBreed;
    private ManagementDetailActivity managementDetailActivity;
    private CowEventHandingAdapter nowAdapter;
    private CowEventHandingAdapter historyAdapter;
    /**
     * Formats breeding dates as year-month-day, with two-digit month and day.
     */
    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set by the sticky event handler. The report buttons read its three device ids, so they
     * depend on that event having been delivered.
     */
    private CowBasicData cowBasicData;
    /**
     * The same list the current-events request handed to nowAdapter, so a row's click position
     * indexes the matching event.
     */
    private List<CowEventHandlingData> nowDataList;
    private List<CowEventHandlingData> historyDataList;
    private CowData cowData;
    private TextView tvNow;
    private TextView tvHistory;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_management_breed;
    }

    @Override
    public void bindView() {
        tvBreedNum = findViewById(R.id.tv_breed_num);
        tvPregnancyPeriod = findViewById(R.id.tv_pregnancy_period);
        tvFirstBreed = findViewById(R.id.tv_first_breed);
        tvLastBreed = findViewById(R.id.tv_last_breed);

        rvNowBreed = findViewById(R.id.rv_now_breed);
        rvHistoryBreed = findViewById(R.id.rv_history_breed);
        // Each list gets its own layout manager because a LinearLayoutManager can be attached to
        // only one RecyclerView.
        LinearLayoutManager nowLayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(mContext);
        rvNowBreed.setLayoutManager(nowLayoutManager);
        rvHistoryBreed.setLayoutManager(historyLayoutManager);
        tvNow = findViewById(R.id.tv_now);
        tvHistory = findViewById(R.id.tv_history);
    }

    @Override
    public void initData() {
        // Registering makes EventBus deliver any sticky CowBasicData that was already posted, on
        // the main thread.
        EventBus.getDefault().register(this);
        managementDetailActivity = (ManagementDetailActivity) getActivity();

        // Both adapters use the same row layout and differ only in their second argument: 1 here
        // and 2 for history.
        nowAdapter = new CowEventHandingAdapter(R.layout.item_cow_breed_event_handing, 1, 3);
        // Only clicks on these two child views reach the listener below.
        nowAdapter.addChildClickViewIds(R.id.tv_see_work_order, R.id.tv_see_report);
        nowAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The history adapter uses the same handler shape but reads historyDataList
                // instead.
                if (view.getId() == R.id.tv_see_work_order) {
                    Intent intent = new Intent(mContext, WorkOrderActivity.class);
                    // The event's getCalveId value is passed to WorkOrderActivity under the key
                    // "forecastId".
                    intent.putExtra("forecastId", nowDataList.get(position).getCalveId());
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_see_report) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    // The report receives all three device ids, a type of 3, and the event's
                    // creation time as its end time.
                    intent.putExtra("capsule", cowBasicData.getDeveuiCapsule());
                    intent.putExtra("foot", cowBasicData.getDeveuiFootring());
                    intent.putExtra("neck", cowBasicData.getDeveuiCervicalring());
                    intent.putExtra("type", 3);
                    intent.putExtra("endTime", nowDataList.get(position).getCreateTime());
                    startActivity(intent);
                }
            }
        });

        historyAdapter = new CowEventHandingAdapter(R.layout.item_cow_breed_event_handing, 2, 3);
        historyAdapter.addChildClickViewIds(R.id.tv_see_work_order, R.id.tv_see_report);
        historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_see_work_order) {
                    Intent intent = new Intent(mContext, WorkOrderActivity.class);
                    intent.putExtra("forecastId", historyDataList.get(position).getCalveId());
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_see_report) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("capsule", cowBasicData.getDeveuiCapsule());
                    intent.putExtra("foot", cowBasicData.getDeveuiFootring());
                    intent.putExtra("neck", cowBasicData.getDeveuiCervicalring());
                    intent.putExtra("type", 3);
                    intent.putExtra("endTime", historyDataList.get(position).getCreateTime());
                    startActivity(intent);
                }
            }
        });

        rvNowBreed.setAdapter(nowAdapter);
        rvHistoryBreed.setAdapter(historyAdapter);


        // Without a CowData from the activity no request is made, and the summary and lists keep
        // their layout defaults.
        cowData = managementDetailActivity.getCowData();
        if (cowData != null) {
            // All three requests parse the parent id with Integer.parseInt, so it must be a
            // decimal integer string.
            Presenter.getCowBreedBaseState(Integer.parseInt(AppContext.loginData.getParentId()),cowData.getEarconNum(), cowData.getDeptId(), cowData.getDormitory(), new BaseCallBack<CowBreedBaseData>() {
                @Override
                public void success(BaseData<CowBreedBaseData> data) {
                    // String concatenation turns the parity into text for setText.
                    tvBreedNum.setText(data.getData().getParity() + "");
                    tvPregnancyPeriod.setText(data.getData().getPregnancy());
                    // Each date is formatted only when present; a null date leaves that field as
                    // it was.
                    if (data.getData().getPrimiparaTime() != null) {
                        String dateFirstTime = format.format(data.getData().getPrimiparaTime());
                        tvFirstBreed.setText(dateFirstTime);
                    }
                    if (data.getData().getLatelyTime() != null) {
                        String dateLastTime = format.format(data.getData().getLatelyTime());
                        tvLastBreed.setText(dateLastTime);
                    }
                }

                @Override
                public void fail(BaseData<CowBreedBaseData> data) {

                }
            });

            Presenter.getCowNowBreedData(Integer.parseInt(AppContext.loginData.getParentId()),cowData.getEarconNum(), cowData.getDeptId(), cowData.getDormitory(), new BaseCallBack<List<CowEventHandlingData>>() {
                @Override
                public void success(BaseData<List<CowEventHandlingData>> data) {
                    // An empty current list hides its heading and leaves the adapter's rows
                    // unchanged; a failed request also hides it.
                    if (data.getData().size() == 0) {
                        tvNow.setVisibility(View.GONE);
                    } else {
                        nowAdapter.setList(data.getData());
                        tvNow.setVisibility(View.VISIBLE);
                    }
                    // Stored after every successful response, whether the list is empty or not.
                    nowDataList = data.getData();
                }

                @Override
                public void fail(BaseData<List<CowEventHandlingData>> data) {
                    tvNow.setVisibility(View.GONE);
                }
            });

            Presenter.getCowHistoryBreedData(Integer.parseInt(AppContext.loginData.getParentId()),cowData.getEarconNum(), cowData.getDeptId(), cowData.getDormitory(), new BaseCallBack<List<CowEventHandlingData>>() {
                @Override
                public void success(BaseData<List<CowEventHandlingData>> data) {
                    // History follows the same rule: the heading is hidden when the list is empty
                    // or the request fails, and the rows are set otherwise.
                    if (data.getData().size() == 0) {
                        tvHistory.setVisibility(View.GONE);
                    } else {
                        tvHistory.setVisibility(View.VISIBLE);
                        historyAdapter.setList(data.getData());
                    }
                    historyDataList = data.getData();
                }

                @Override
                public void fail(BaseData<List<CowEventHandlingData>> data) {
                    tvHistory.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Sticky delivery means the CowBasicData is received even if it was posted before this
     * fragment registered; MAIN delivers it on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CowBasicData cowBasicData) {
        this.cowBasicData = cowBasicData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids calling unregister for a fragment that never got as far as registering
        // in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
