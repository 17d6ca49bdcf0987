/*
 * Shows a paged list of device readings, filtered by a typed device number, a data type and a time
 * span. Every load goes through updateUi: a refresh starts again at page 1, a load-more asks for
 * the next page, and both stamp the request with a rising sequence number. Only the reply to the
 * latest request is applied, and it is appended to one list that the adapter shows. The filter
 * dialog edits draft copies of dataType and queryDays, and only Confirm or Reset writes them back
 * and reloads. pageNum, total and requestNum are shared between updateUi, its callbacks and
 * onLoadMore.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dalledor.pasturemanagementsystem.Adapter.DeviceDataAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Basics.MyRefreshFooter;
import com.dalledor.pasturemanagementsystem.Basics.MyRefreshHeader;
import com.dalledor.pasturemanagementsystem.Model.DeviceData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备数据-详情
 */
public class DeviceDataToolFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private LinearLayout llScreen;
    private RecyclerView rvDataList;
    private EditText etInputDeviceNo;
    private SmartRefreshLayout srlDeviceData;
    /**
     * A single adapter serves the fragment's whole life; it is created in initData after bindView
     * has set up the RecyclerView.
     */
    private DeviceDataAdapter adapter;
    /**
     * Pages collect here across load-mores, and the list is emptied only when a refresh reply
     * arrives; this same list instance is what the adapter receives each time.
     */
    private List<DeviceData> deviceData;
    /**
     * This is the 1-based number of the last page requested. It moves before the reply comes and
     * goes back only when the latest request fails.
     */
    private int pageNum = 1;
    /**
     * Page size is fixed at 10 rows and is used both in each request and in onLoadMore's
     * end-of-data test.
     */
    private int pageSize = 10;
    private int queryDays = 1;//查询天数
    private int dataType = 1;//数据种类：1：温度数据；2：PH值数据；3：加速度数据
    /**
     * Total row count reported by the last successful reply. It stays 0 until the first success,
     * so a load-more before then is treated as the end of the data.
     */
    private int total;
    /**
     * The device type is read from the fragment arguments in initData, not from the constructor,
     * so it also survives a rebuild.
     */
    private int deviceType;
    private int requestNum;//最新请求的序号


    /**
     * The system rebuilds fragments through a public no-argument constructor, so this must stay
     * even though it sets no arguments.
     */
    public DeviceDataToolFragment() {
    }

    /**
     * The device type goes into the arguments, so a fragment the system rebuilds after process
     * death keeps it.
     */
    public DeviceDataToolFragment(int deviceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("deviceType", deviceType);
        setArguments(bundle);
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_device_data_tool;
    }

    @Override
    public void bindView() {
        etInputDeviceNo = (EditText) findViewById(R.id.et_input_device_no);
        // The watcher reacts to every change of the text, including deletions and pastes, and each
        // change starts a new request.
        etInputDeviceNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a fresh first-page request; answers may come back in any
                // order, so only the answer to the latest request is taken.
                updateUi(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        llScreen = (LinearLayout) findViewById(R.id.ll_screen);
        // The click goes to this fragment's onClick, which picks the action by view id.
        llScreen.setOnClickListener(this::onClick);

        rvDataList = (RecyclerView) findViewById(R.id.rv_data_list);
        rvDataList.setLayoutManager(new LinearLayoutManager(mContext));

        srlDeviceData = (SmartRefreshLayout) findViewById(R.id.srl_device_data);
        // Custom header and footer give the pull-to-refresh and load-more indicators that
        // onRefresh and onLoadMore later finish through finishRefresh and finishLoadMore.
        srlDeviceData.setRefreshHeader(new MyRefreshHeader(mContext));
        srlDeviceData.setRefreshFooter(new MyRefreshFooter(mContext));
        srlDeviceData.setOnRefreshListener(this::onRefresh);
        srlDeviceData.setOnLoadMoreListener(this::onLoadMore);
    }

    @Override
    public void initData() {
        // This requires arguments set by the one-argument constructor, because getArguments()
        // returns null when none were set.
        deviceType = getArguments().getInt("deviceType");
        adapter = new DeviceDataAdapter(R.layout.item_device_data);
        rvDataList.setAdapter(adapter);
        // The list must exist before the first request below, because its success callback clears
        // and fills it.
        deviceData = new ArrayList<>();
        // First load: page 1 with the default filters (temperature, one day) and whatever text the
        // input holds.
        updateUi(true);
    }

    @Override
    public void onClick(View v) {
        // Only the filter row is wired to this listener, so ll_screen is the single case.
        switch (v.getId()) {
            case R.id.ll_screen:
                // A new binder is built on each opening, so the drafts below start from the
                // committed filter values each time.
                CustomDialog.build()
                        .setCustomView(new OnBindView<CustomDialog>(R.layout.dialog_screen_type) {
                            TextView tvCancel, tvPhValue, tvTemperature, tvAcceleratedSpeed;
                            TextView tvYesterday, tvNearThreeDay, tvNearAWeek, tvNearHalfMonth, tvReset, tvConfirm;
                            // Draft copies that the dialog buttons change. The fields dataType and
                            // queryDays keep their values until Confirm or Reset, so Cancel leaves
                            // the current query untouched.
                            int thisDataType = dataType;
                            int thisQueryDays = queryDays;

                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                tvCancel = v.findViewById(R.id.tv_cancel);
                                tvPhValue = v.findViewById(R.id.tv_ph_value);
                                tvTemperature = v.findViewById(R.id.tv_temperature);
                                tvAcceleratedSpeed = v.findViewById(R.id.tv_accelerated_speed);
                                tvYesterday = v.findViewById(R.id.tv_yesterday);
                                tvNearThreeDay = v.findViewById(R.id.tv_near_three_day);
                                tvNearAWeek = v.findViewById(R.id.tv_near_a_week);
                                tvNearHalfMonth = v.findViewById(R.id.tv_near_half_month);
                                tvReset = v.findViewById(R.id.tv_reset);
                                tvConfirm = v.findViewById(R.id.tv_confirm);
                                // Highlights the committed choices as soon as the dialog opens.
                                updateDialogUi();
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel only closes the dialog; draft changes are dropped
                                        // and no request is made.
                                        dialog.dismiss();
                                    }
                                });
                                tvPhValue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each option button only changes a draft and restyles the
                                        // dialog; nothing is sent until Confirm.
                                        thisDataType = 2;
                                        updateDialogUi();
                                    }
                                });
                                tvTemperature.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        thisDataType = 1;
                                        updateDialogUi();
                                    }
                                });
                                tvAcceleratedSpeed.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        thisDataType = 3;
                                        updateDialogUi();
                                    }
                                });
                                tvYesterday.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        thisQueryDays = 1;
                                        updateDialogUi();
                                    }
                                });
                                tvNearThreeDay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        thisQueryDays = 3;
                                        updateDialogUi();
                                    }
                                });
                                tvNearAWeek.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        thisQueryDays = 7;
                                        updateDialogUi();
                                    }
                                });
                                tvNearHalfMonth.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        thisQueryDays = 15;
                                        updateDialogUi();
                                    }
                                });
                                tvReset.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reset goes back to temperature over one day, commits
                                        // that at once and reloads from page 1, without needing
                                        // Confirm.
                                        thisDataType = 1;
                                        thisQueryDays = 1;
                                        dataType = thisDataType;
                                        queryDays = thisQueryDays;
                                        dialog.dismiss();
                                        updateUi(true);
                                    }
                                });
                                tvConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirm writes the drafts to the fields before updateUi
                                        // runs, so the new request uses the chosen type and span.
                                        dataType = thisDataType;
                                        queryDays = thisQueryDays;
                                        dialog.dismiss();
                                        updateUi(true);
                                    }
                                });
                            }

                            // Gives the chosen button in each group the highlighted text color and
                            // background, and gives the others the plain ones. The drafts can only
                            // hold 1, 2 or 3 and 1, 3, 7 or 15, so one case always matches.
                            private void updateDialogUi() {
                                switch (thisDataType) {
                                    case 1:
                                        tvPhValue.setTextColor(Color.parseColor("#FF333333"));
                                        tvPhValue.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvTemperature.setTextColor(Color.parseColor("#ff1ad17c"));
                                        tvTemperature.setBackground(getActivity().getDrawable(R.drawable.select_problem_type_background));
                                        tvAcceleratedSpeed.setTextColor(Color.parseColor("#FF333333"));
                                        tvAcceleratedSpeed.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        break;
                                    case 2:
                                        tvPhValue.setTextColor(Color.parseColor("#ff1ad17c"));
                                        tvPhValue.setBackground(getActivity().getDrawable(R.drawable.select_problem_type_background));
                                        tvTemperature.setTextColor(Color.parseColor("#FF333333"));
                                        tvTemperature.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvAcceleratedSpeed.setTextColor(Color.parseColor("#FF333333"));
                                        tvAcceleratedSpeed.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        break;
                                    case 3:
                                        tvPhValue.setTextColor(Color.parseColor("#FF333333"));
                                        tvPhValue.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvTemperature.setTextColor(Color.parseColor("#FF333333"));
                                        tvTemperature.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvAcceleratedSpeed.setTextColor(Color.parseColor("#ff1ad17c"));
                                        tvAcceleratedSpeed.setBackground(getActivity().getDrawable(R.drawable.select_problem_type_background));
                                        break;
                                }

                                // The time-span cases 1, 3, 7 and 15 match the values the four
                                // buttons assign.
                                switch (thisQueryDays) {
                                    case 1:
                                        tvYesterday.setTextColor(Color.parseColor("#ff1ad17c"));
                                        tvYesterday.setBackground(getActivity().getDrawable(R.drawable.select_problem_type_background));
                                        tvNearThreeDay.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearThreeDay.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearAWeek.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearAWeek.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearHalfMonth.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearHalfMonth.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        break;
                                    case 3:
                                        tvYesterday.setTextColor(Color.parseColor("#FF333333"));
                                        tvYesterday.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearThreeDay.setTextColor(Color.parseColor("#ff1ad17c"));
                                        tvNearThreeDay.setBackground(getActivity().getDrawable(R.drawable.select_problem_type_background));
                                        tvNearAWeek.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearAWeek.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearHalfMonth.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearHalfMonth.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        break;
                                    case 7:
                                        tvYesterday.setTextColor(Color.parseColor("#FF333333"));
                                        tvYesterday.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearThreeDay.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearThreeDay.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearAWeek.setTextColor(Color.parseColor("#ff1ad17c"));
                                        tvNearAWeek.setBackground(getActivity().getDrawable(R.drawable.select_problem_type_background));
                                        tvNearHalfMonth.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearHalfMonth.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        break;
                                    case 15:
                                        tvYesterday.setTextColor(Color.parseColor("#FF333333"));
                                        tvYesterday.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearThreeDay.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearThreeDay.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearAWeek.setTextColor(Color.parseColor("#FF333333"));
                                        tvNearAWeek.setBackground(getActivity().getDrawable(R.drawable.problem_type_background));
                                        tvNearHalfMonth.setTextColor(Color.parseColor("#ff1ad17c"));
                                        tvNearHalfMonth.setBackground(getActivity().getDrawable(R.drawable.select_problem_type_background));
                                        break;
                                }
                            }
                        })
                        .setAlign(CustomDialog.ALIGN.RIGHT)
                        .setAutoUnsafePlacePadding(false)
                        .setMaskColor(Color.parseColor("#CC000000"))
                        .show();
                break;
        }
    }

    private void updateUi(boolean isRefresh) {
        // The current page is saved before pageNum moves, so a failed request can put it back.
        int lastPageNum = pageNum;
        // Each call takes a new sequence number. The callbacks compare their own number with the
        // field, so any reply whose request has since been superseded is ignored.
        int thisRequestNum = ++requestNum;
        // Example: with pages 1–3 shown, a load-more asks for page 4, while a refresh asks for
        // page 1 again.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        // The parent id must be a decimal integer string, or Integer.parseInt throws before any
        // request is sent. The device-number text is read at call time, so each keystroke's
        // request carries the text as it stands then.
        Presenter.getDeviceData(deviceType, Integer.parseInt(AppContext.loginData.getParentId()), etInputDeviceNo.getText().toString(),
                dataType, queryDays, pageNum, pageSize, new BaseCallBack<DeviceData>() {
                    @Override
                    public void success(BaseData<DeviceData> data) {
                        if (thisRequestNum != requestNum) {
                            return;
                        }
                        // The stored total feeds onLoadMore's end-of-data check.
                        total = data.getTotal();
                        // A refresh reply replaces the list; a load-more reply is appended to what
                        // is already shown.
                        if (isRefresh) {
                            deviceData.clear();
                        }
                        deviceData.addAll(data.getRows());
                        // The accumulated list is passed in whole each time, so the adapter always
                        // shows every page loaded so far.
                        adapter.setList(deviceData);
                        // The refresh layout is finished only in the state it is in, so a reply to
                        // a typed or dialog request, with no gesture in progress, leaves it alone.
                        if (srlDeviceData.getState() == RefreshState.Refreshing) {
                            srlDeviceData.finishRefresh(true);
                        }
                        if (srlDeviceData.getState() == RefreshState.Loading) {
                            srlDeviceData.finishLoadMore(true);
                        }
                    }

                    @Override
                    public void fail(BaseData<DeviceData> data) {
                        // A superseded failure does not roll back pageNum, because the newer
                        // request has already set pageNum for itself.
                        if (thisRequestNum != requestNum) {
                            return;
                        }
                        // On failure pageNum goes back to the pages still shown, so the next
                        // load-more asks for the page that failed.
                        pageNum = lastPageNum;
                        // Passing false tells the layout that the refresh or load-more did not
                        // succeed.
                        if (srlDeviceData.getState() == RefreshState.Refreshing) {
                            srlDeviceData.finishRefresh(false);
                        }
                        if (srlDeviceData.getState() == RefreshState.Loading) {
                            srlDeviceData.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example with total 25: after page 1, 10 > 25 is false, so page 2 loads; after page 2, 20
        // > 25 is false, so page 3 loads; after page 3, 30 > 25 stops. Before any success total is
        // 0, so 10 > 0 stops at once.
        if (pageNum * pageSize > total) {
            // The footer that started this load-more has to be finished here too, because no
            // request will finish it.
            if (srlDeviceData.getState() == RefreshState.Loading) {
                srlDeviceData.finishLoadMore(true);
            }
            // Shows a tip that everything has been loaded, with no anchor view.
            PopTipUtil.show(null, "已加载完全部");
            return;
        }
        // Asks for the page after pageNum with the current filters.
        updateUi(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down refresh goes back to page 1 and keeps the current filters and text.
        updateUi(true);
    }
}
