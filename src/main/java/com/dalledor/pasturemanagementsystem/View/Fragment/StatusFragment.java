/*
 * Shows a pasture status dashboard: four count tiles filled by the overview request, a three-page
 * device pager with tabs, and a list of pending tasks. BaseFragment drives it through
 * setLayoutResourceID, bindView and initData, which must find the views before the adapters are
 * attached to them. onResume reloads counts and tasks each time the fragment returns to the
 * foreground. A scroll listener on the outer NestedScrollView swaps a header for a pinned copy and
 * toggles nested scrolling and the status bar. Tapping a count tile opens ForecastActivity with an
 * integer "type" extra.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.dalledor.pasturemanagementsystem.Adapter.TaskAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.OverviewData;
import com.dalledor.pasturemanagementsystem.Model.TaskListData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Activity.ForecastActivity;

import java.util.ArrayList;
import java.util.List;

public class StatusFragment extends BaseFragment implements View.OnClickListener{

    private List<Fragment> fragments;
    private DeviceInfoFragment capsuleDevice;
    private DeviceInfoFragment vervelDevice;
    private DeviceInfoFragment neckRingDevice;

    private LinearLayout llMainTab;

    private View lineHorizontal;
    private View lineVertical;
    private TextView tvIllnessNum;
    private TextView tvHeatNum;
    private TextView tvPregnancyNum;
    private TextView tvBirthNum;
    private  LinearLayout llDeviceInfo;
    private TabLayout tlDeviceInfo;
    private ViewPager2 vp2DeviceTab;
    private RecyclerView rvPending;
    private RelativeLayout rlTopText;
    private RelativeLayout rlOriginalText;

    private RelativeLayout rlIllnessTab;
    private RelativeLayout rlHeatTab;
    private RelativeLayout rlPregnancyTab;
    private RelativeLayout rlBirthTab;
    private NestedScrollView nsvStatus;

    private TaskAdapter taskAdapter;
    private List<TaskListData> taskDTOList;
    /**
     * Last vertical offset of nsvStatus, written by the scroll listener and read by
     * judgeStatusBar; it stays 0 until the first scroll.
     */
    private int scrollY;

    /**
     * One Intent built in initData and reused for every tile tap; putExtra replaces the earlier
     * "type" value, so each launch carries only the latest one.
     */
    private Intent intent;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_status;
    }

    @Override
    public void bindView() {
        llMainTab = (LinearLayout)findViewById(R.id.ll_main_tab);

        lineHorizontal = findViewById(R.id.line_horizontal);
        lineVertical = findViewById(R.id.line_vertical);
        tvIllnessNum = (TextView) findViewById(R.id.tv_illness_num);
        tvHeatNum = (TextView) findViewById(R.id.tv_heat_num);
        tvPregnancyNum = (TextView) findViewById(R.id.tv_pregnancy_num);
        tvBirthNum = (TextView) findViewById(R.id.tv_birth_num);

        llDeviceInfo = (LinearLayout)findViewById(R.id.ll_device_info);
        tlDeviceInfo = (TabLayout) findViewById(R.id.tl_device_info);
        vp2DeviceTab = (ViewPager2) findViewById(R.id.vp2_device_tab);

        nsvStatus = (NestedScrollView)findViewById(R.id.nsv_status);

        rvPending = (RecyclerView) findViewById(R.id.rv_pending);
        // Asks the pager's parent not to intercept touch events, so horizontal swipes reach the
        // ViewPager2 instead of being taken by the enclosing layout.
        vp2DeviceTab.getParent().requestDisallowInterceptTouchEvent(true);

        rlTopText = (RelativeLayout)findViewById(R.id.rl_top_text);
        rlOriginalText = (RelativeLayout)findViewById(R.id.rl_original_text);

        rvPending.scrollToPosition(0);

        rlIllnessTab = (RelativeLayout) findViewById(R.id.rl_illness_tab);
        rlHeatTab = (RelativeLayout) findViewById(R.id.rl_heat_tab);
        rlPregnancyTab = (RelativeLayout) findViewById(R.id.rl_pregnancy_tab);
        rlBirthTab = (RelativeLayout) findViewById(R.id.rl_birth_tab);

        // All four tiles share onClick, which tells them apart by view id.
        rlIllnessTab.setOnClickListener(this::onClick);
        rlHeatTab.setOnClickListener(this::onClick);
        rlPregnancyTab.setOnClickListener(this::onClick);
        rlBirthTab.setOnClickListener(this::onClick);

        // Swap the header for its pinned copy once it scrolls past its original position
        nsvStatus.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                StatusFragment.this.scrollY = scrollY;

                // rlOriginalText.getTop() is the header's offset inside the scroll content; with a
                // top of 300, scrollY 299 keeps the inline header and scrollY 300 switches to the
                // pinned copy.
                if (scrollY < rlOriginalText.getTop()) {
                    rlOriginalText.setVisibility(View.VISIBLE);
                    rlTopText.setVisibility(View.GONE);
                    ImmersionBar.showStatusBar(getActivity().getWindow());
                    rvPending.setNestedScrollingEnabled(true);
                }
                else {
                    rlOriginalText.setVisibility(View.GONE);
                    judgeStatusBar();
                    rlTopText.setVisibility(View.VISIBLE);
                    rvPending.setNestedScrollingEnabled(false);
                }

                // Net effect of both blocks: rvPending ends with nested scrolling disabled in
                // every case, and nsvStatus has it enabled only while the pinned copy is hidden.
                if (rlTopText.getVisibility() == View.GONE) {
                    nsvStatus.setNestedScrollingEnabled(true);
                    rvPending.setNestedScrollingEnabled(false);
                }
                else {
                    nsvStatus.setNestedScrollingEnabled(false);
                    rvPending.setNestedScrollingEnabled(false);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvPending.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        intent = new Intent(mContext, ForecastActivity.class);

        // The constructor argument is the page index, matching each fragment's slot in the
        // fragments list and its tab position.
        capsuleDevice = new DeviceInfoFragment(0);
        vervelDevice = new DeviceInfoFragment(1);
        neckRingDevice = new DeviceInfoFragment(2);
        taskAdapter = new TaskAdapter(R.layout.item_task, mContext);

        fragments = new ArrayList<>();
        fragments.add(capsuleDevice);
        fragments.add(vervelDevice);
        fragments.add(neckRingDevice);
        taskDTOList = new ArrayList<>();
        // createFragment returns the instances already held in fragments rather than new ones, and
        // the page count follows the list size, which is 3.
        vp2DeviceTab.setAdapter(new FragmentStateAdapter(mContext) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        new TabLayoutMediator(tlDeviceInfo, vp2DeviceTab, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

            }
        }).attach();

        // The mediator's strategy leaves the tabs blank, so the labels are set here, after
        // attach() has created the tabs. getTabAt returns null for an index with no tab, so these
        // three calls need at least three pages.
        tlDeviceInfo.getTabAt(0).setText("胶囊设备");
        tlDeviceInfo.getTabAt(1).setText("脚环设备");
        tlDeviceInfo.getTabAt(2).setText("颈环设备");

        rvPending.setAdapter(taskAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null parent id is passed on as null to the overview request. A non-null id must parse
        // as an int, or Integer.parseInt throws NumberFormatException. The fail callback leaves
        // the tiles showing their previous values.
        Presenter.getOverviewData(AppContext.loginData.getParentId() == null ? null : Integer.parseInt(AppContext.loginData.getParentId()), new BaseCallBack<OverviewData>() {
            @Override
            public void success(BaseData<OverviewData> data) {
                tvIllnessNum.setText(data.getData().getDiseaseNum());
                tvHeatNum.setText(data.getData().getOestrusNum());
                tvPregnancyNum.setText(data.getData().getCalveNum());
                tvBirthNum.setText(data.getData().getParturition());
            }

            @Override
            public void fail(BaseData<OverviewData> data) {

            }
        });
        updateTask();
    }

    private void updateTask() {
        // Without a parent id no task request is made, and the list keeps what it showed before.
        if (AppContext.loginData.getParentId() == null) {
            return;
        }
        // On success the returned list becomes both the field and the adapter's data; a failed
        // request changes nothing.
        Presenter.getTaskListData(Integer.parseInt(AppContext.loginData.getParentId()), new BaseCallBack<List<TaskListData>>() {
            @Override
            public void success(BaseData<List<TaskListData>> data) {
                taskDTOList = data.getData();
                taskAdapter.setList(taskDTOList);
            }

            @Override
            public void fail(BaseData<List<TaskListData>> data) {

            }
        });
    }

    /**
     * Hides the status bar while the view is scrolled past the original header and the pinned copy
     * is visible, and shows it otherwise. At scrollY 0, or above the original header, it does
     * nothing.
     */
    public void judgeStatusBar() {
        Rect scrollBounds = new Rect();
        // scrollBounds is only a reusable Rect here: getLocalVisibleRect overwrites it with
        // rlTopText's own visible area and returns whether any part of rlTopText is visible.
        nsvStatus.getHitRect(scrollBounds);
        if (scrollY != 0 && scrollY >= rlOriginalText.getTop()) {
            if (rlTopText.getLocalVisibleRect(scrollBounds)) {
                ImmersionBar.hideStatusBar(getActivity().getWindow());
            }
            else {
                ImmersionBar.showStatusBar(getActivity().getWindow());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tile ids map to the extra as illness 0, heat 1, pregnancy 2 and birth 2; any other id
        // starts nothing.
        switch (v.getId()) {
            case R.id.rl_illness_tab:
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.rl_heat_tab:
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_pregnancy_tab:
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.rl_birth_tab:
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }
}
