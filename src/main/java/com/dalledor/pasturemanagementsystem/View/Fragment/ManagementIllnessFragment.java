/*
 * Shows one cow's illness summary and two lists of illness events, a current one and a history
 * one, inside ManagementDetailActivity. bindView finds the views and gives each list its layout
 * manager. initData then builds both adapters, reads the cow from the host activity and sends
 * three Presenter requests whose callbacks fill the summary labels and the lists. The row click
 * handlers read the lists saved by those responses, plus cowBasicData, which arrives separately
 * through a sticky EventBus event. Registration with EventBus happens in initData and is undone in
 * onDestroy.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.dalledor.pasturemanagementsystem.Model.CowIllnessBaseData;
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

public class ManagementIllnessFragment extends BaseFragment {

    private TextView tvIllnessNum;
    private TextView tvNowStatus;
    private TextView tvHistoryIllness;
    private TextView tvLastIllness;
    private RecyclerView rvNowIllnessList;
    private RecyclerView rvHistoryIllnessList;

    private CowEventHandingAdapter nowAdapter;
    private CowEventHandingAdapter historyAdapter;

    private CowData cowData;
    private ManagementDetailActivity managementDetailActivity;
    /**
     * Gives year-month-day with no time of day; this instance is used only from the summary
     * success callback.
     */
    private DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private TextView tvNow;
    private TextView tvHistory;

    /**
     * Set by the list responses and indexed by row position in the click handlers, so a tapped
     * position is read from the list last returned for that section.
     */
    private List<CowEventHandlingData> nowDataList;
    private List<CowEventHandlingData> historyDataList;

    /**
     * Filled only by onEvent and supplies the capsule, foot and neck device ids passed to
     * ReportActivity.
     */
    private CowBasicData cowBasicData;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_management_illness;
    }

    @Override
    public void bindView() {
        tvIllnessNum = findViewById(R.id.tv_illness_num);
        tvNowStatus = findViewById(R.id.tv_now_status);
        tvHistoryIllness = findViewById(R.id.tv_history_illness);
        tvLastIllness = findViewById(R.id.tv_last_illness);

        rvNowIllnessList = findViewById(R.id.rv_now_illness_list);
        rvHistoryIllnessList = findViewById(R.id.rv_history_illness_list);

        // Each RecyclerView needs its own LayoutManager instance, because a manager already
        // attached to one list cannot be attached to a second one.
        LinearLayoutManager nowLayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(mContext);
        rvNowIllnessList.setLayoutManager(nowLayoutManager);
        rvHistoryIllnessList.setLayoutManager(historyLayoutManager);
        tvNow = findViewById(R.id.tv_now);
        tvHistory = findViewById(R.id.tv_history);

    }

    @Override
    public void initData() {
        // Registering here, with sticky delivery on the main thread, hands any CowBasicData
        // already posted to onEvent during this call.
        EventBus.getDefault().register(this);
        nowAdapter = new CowEventHandingAdapter(R.layout.item_event_handling, 1, 1);
        // Only these two child views raise onItemChildClick, and the handler tells them apart by
        // view id.
        nowAdapter.addChildClickViewIds(R.id.tv_see_work_order,R.id.tv_see_report);
        nowAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(view.getId() == R.id.tv_see_work_order){
                    Intent intent = new Intent(mContext, WorkOrderActivity.class);
                    // The row is looked up by adapter position in nowDataList, and its disease id
                    // is sent under the key forecastId.
                    intent.putExtra("forecastId", nowDataList.get(position).getDiseaseId());
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_see_report) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("capsule",cowBasicData.getDeveuiCapsule());
                    intent.putExtra("foot",cowBasicData.getDeveuiFootring());
                    intent.putExtra("neck",cowBasicData.getDeveuiCervicalring());
                    intent.putExtra("type",1);
                    // endTime is the tapped row's creation time, while the device ids are the same
                    // for every row because they come from the one cowBasicData.
                    intent.putExtra("endTime",nowDataList.get(position).getCreateTime());
                    startActivity(intent);
                }
            }
        });
        // Same wiring as the current list, but the adapter is built with a different second
        // argument and its handler reads from historyDataList.
        historyAdapter = new CowEventHandingAdapter(R.layout.item_event_handling, 2, 1);
        historyAdapter.addChildClickViewIds(R.id.tv_see_work_order,R.id.tv_see_report);
        historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(view.getId() == R.id.tv_see_work_order){
                    Intent intent = new Intent(mContext, WorkOrderActivity.class);
                    intent.putExtra("forecastId", historyDataList.get(position).getDiseaseId());
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_see_report) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("capsule",cowBasicData.getDeveuiCapsule());
                    intent.putExtra("foot",cowBasicData.getDeveuiFootring());
                    intent.putExtra("neck",cowBasicData.getDeveuiCervicalring());
                    intent.putExtra("type",1);
                    intent.putExtra("endTime",historyDataList.get(position).getCreateTime());
                    startActivity(intent);
                }
            }
        });
        rvNowIllnessList.setAdapter(nowAdapter);
        rvHistoryIllnessList.setAdapter(historyAdapter);
        // The cast requires the fragment to be hosted by ManagementDetailActivity; any other host
        // makes it throw ClassCastException.
        managementDetailActivity = (ManagementDetailActivity) getActivity();
        cowData = managementDetailActivity.getCowData();
        // With no cow, no request is sent, so the labels and lists keep whatever the layout shows
        // by default.
        if (cowData != null){
            // All three requests use the same key: the parent id, the cow's earcon number,
            // department id and dormitory. The parent id must be decimal integer text, or parseInt
            // throws before any request is made.
            Presenter.getCowIllnessBaseState(Integer.parseInt(AppContext.loginData.getParentId()), cowData.getEarconNum(),
                    cowData.getDeptId(), cowData.getDormitory(), new BaseCallBack<CowIllnessBaseData>() {
                        @Override
                        public void success(BaseData<CowIllnessBaseData> data) {
                            tvHistoryIllness.setText("" + data.getData().getMedicalRecordNum());
                            tvIllnessNum.setText(""+data.getData().getDiseaseNum());
                            tvNowStatus.setText(data.getData().getHealthStatus());
                            // Only the year, month and day of the latest illness time are shown;
                            // the time of day is dropped by the pattern.
                            String dateTime = format.format(data.getData().getLatelyTime());
                            tvLastIllness.setText(dateTime);
                        }

                        // On failure nothing is changed, so the four summary labels keep their
                        // earlier text.
                        @Override
                        public void fail(BaseData<CowIllnessBaseData> data) {

                        }
                    });
            Presenter.getCowNowIllnessData(Integer.parseInt(AppContext.loginData.getParentId()), cowData.getEarconNum(),
                    cowData.getDeptId(), cowData.getDormitory(), new BaseCallBack<List<CowEventHandlingData>>() {
                        @Override
                        public void success(BaseData<List<CowEventHandlingData>> data) {
                            // An empty result hides the section header and leaves the adapter's
                            // rows as they were, but the empty list is still stored below.
                            if (data.getData().size() == 0){
                                tvNow.setVisibility(View.GONE);
                            } else {
                                nowAdapter.setList(data.getData());
                                tvNow.setVisibility(View.VISIBLE);
                            }
                            nowDataList=data.getData();
                        }

                        @Override
                        public void fail(BaseData<List<CowEventHandlingData>> data) {
                            // On failure only the header is hidden, and nowDataList keeps its
                            // previous value.
                            tvNow.setVisibility(View.GONE);
                        }
                    });
            Presenter.getCowHistoryIllnessData(Integer.parseInt(AppContext.loginData.getParentId()), cowData.getEarconNum(),
                    cowData.getDeptId(), cowData.getDormitory(), new BaseCallBack<List<CowEventHandlingData>>() {
                        @Override
                        public void success(BaseData<List<CowEventHandlingData>> data) {
                            // The history section follows the same empty-result rule as the
                            // current section.
                            if (data.getData().size() == 0){
                                tvHistory.setVisibility(View.GONE);
                            } else {
                                tvHistory.setVisibility(View.VISIBLE);
                                historyAdapter.setList(data.getData());
                            }
                            historyDataList=data.getData();

                        }

                        @Override
                        public void fail(BaseData<List<CowEventHandlingData>> data) {
                            // On failure the history header is hidden, and historyDataList is left
                            // unchanged.
                            tvHistory.setVisibility(View.GONE);
                        }
                    });
        }

    }

    /**
     * Sticky with MAIN delivery, so the latest CowBasicData, whether posted before or after
     * registration, reaches this method on the UI thread. Each new post replaces the stored value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CowBasicData data){
        cowBasicData = data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when initData never ran, since registration happens only
        // there.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
