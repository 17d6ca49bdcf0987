/*
 * Shows a collapsible pasture list above two tabbed pages, one a report and one a details view,
 * and picks which two fragments to build from the integer "type" extra of the launching Intent.
 * initData builds the fragment pair for that type and serves it to a ViewPager2 linked to the
 * TabLayout. It then requests the pasture list for the logged-in user's parent id, and the first
 * pasture fills the title and both pages. Choosing a row repeats that load for the chosen pasture:
 * type 3 fetches dormitory data for both pages, while other types pass the PastureData row
 * straight to them. Clicking the title text or the arrow icon expands or collapses the list with
 * an animation.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalledor.pasturemanagementsystem.Adapter.DeptListAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.DormitoryInfoData;
import com.dalledor.pasturemanagementsystem.Model.PastureData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.AnimUtil;
import com.dalledor.pasturemanagementsystem.View.Fragment.FarmEnvironmentDetailsFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ForecastDetailsFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.StatementFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.SuperviseStatementFragment;

import java.util.ArrayList;
import java.util.List;

public class ForecastActivity extends BaseActivity {
    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private TabLayout tlForecastTab;
    private ViewPager2 vp2ForecastDetails;
    private RecyclerView rvDeptList;
    private ImageView ivPushDown;

    private StatementFragment statementFragment;
    private SuperviseStatementFragment superviseStatementFragment;
    private ForecastDetailsFragment forecastDetailsFragment;
    private FarmEnvironmentDetailsFragment farmEnvironmentDetailsFragment;

    private DeptListAdapter deptListAdapter;

    /**
     * Pages in tab order; the adapter hands out these same instances, so updateUi calls made
     * through the fields below reach the pages on screen.
     */
    private List<Fragment> fragments;
    /**
     * Assigned only when the pasture list request succeeds; the row-click handler indexes it by
     * adapter position, which lines up because the adapter is given this same list.
     */
    private List<PastureData> pastureDataList;
    /**
     * Read once from the Intent. Only 3 selects the supervise and environment pair and the
     * dormitory requests; 0, 1 and 2 each get their own tab titles, and any other value shares the
     * titles used by 3.
     */
    private int type;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_forecast;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        // The title and the arrow both go to onClick, where they share one toggle case.
        tvTitleText.setOnClickListener(this::onClick);

        tlForecastTab = findViewById(R.id.tl_forecast_tab);
        vp2ForecastDetails = findViewById(R.id.vp2_forecast_details);
        rvDeptList = findViewById(R.id.rv_dept_list);
        // Vertical layout for the pasture rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvDeptList.setLayoutManager(layoutManager);
        ivPushDown = findViewById(R.id.iv_push_down);
        ivPushDown.setOnClickListener(this::onClick);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        // Defaults to 0 when the extra is absent.
        type = getIntent().getIntExtra("type", 0);

        deptListAdapter = new DeptListAdapter(R.layout.item_dept);
        deptListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Hides the list after a pick so the pages show again, and skips the animation
                // when the list is already gone.
                if (rvDeptList.getVisibility() != View.GONE) {
                    AnimUtil.collapse(rvDeptList);
                }
                // Must branch the same way as the fragment setup below: for type 3 only the
                // supervise and environment fields are non-null, and otherwise only the statement
                // and forecast fields.
                if (type == 3) {
                    // The parent id is stored as a string and parsed here, so a non-numeric value
                    // throws NumberFormatException. The tapped row's deptId selects that pasture's
                    // dormitory data.
                    Presenter.getDormitoryData(Integer.parseInt(AppContext.loginData.getParentId()), pastureDataList.get(position).getDeptId(), new BaseCallBack<DormitoryInfoData>() {
                        @Override
                        public void success(BaseData<DormitoryInfoData> data) {
                            // Both pages receive the same DormitoryInfoData object.
                            superviseStatementFragment.updateUi(data.getData());
                            farmEnvironmentDetailsFragment.updateUi(data.getData());
                        }

                        @Override
                        public void fail(BaseData<DormitoryInfoData> data) {

                        }
                    });
                } else {
                    statementFragment.updateUi(pastureDataList.get(position));
                    forecastDetailsFragment.updateUi(pastureDataList.get(position));
                }
                // The title changes at once, before any dormitory response comes back.
                tvTitleText.setText(pastureDataList.get(position).getDeptName());
            }
        });
        rvDeptList.setAdapter(deptListAdapter);

        // Only one pair of fragment fields is created for a given type; the other pair stays null.
        if (type == 3) {
            superviseStatementFragment = new SuperviseStatementFragment();
            farmEnvironmentDetailsFragment = new FarmEnvironmentDetailsFragment();
            fragments.add(superviseStatementFragment);
            fragments.add(farmEnvironmentDetailsFragment);
        } else {
            statementFragment = new StatementFragment();
            forecastDetailsFragment = new ForecastDetailsFragment();
            fragments.add(statementFragment);
            fragments.add(forecastDetailsFragment);
        }

        // createFragment returns the prebuilt instances rather than new ones, so the fields keep
        // pointing at the pages that are displayed.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(ForecastActivity.this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };

        vp2ForecastDetails.setAdapter(fragmentStateAdapter);
        // The limit equals the page count (2), so both pages stay alive and can take updateUi
        // while off screen.
        vp2ForecastDetails.setOffscreenPageLimit(fragments.size());

        // 将ViewPager2和TabLayout绑定在一起
        TabLayoutMediator mediator = new TabLayoutMediator(tlForecastTab, vp2ForecastDetails, new TabLayoutMediator.TabConfigurationStrategy() {
            // Tabs are left untitled here; their texts are set right after attach.
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {

            }
        });
        mediator.attach();

        // The tabs exist only once attach has run, so getTabAt(0) and getTabAt(1) return tabs
        // here. Each of types 0 to 2 gets its own report and details titles, and 3 or any other
        // value falls to the last pair.
        if (type == 0) {
            tlForecastTab.getTabAt(0).setText("疾病报表");
            tlForecastTab.getTabAt(1).setText("疾病详情");
        } else if (type == 1) {
            tlForecastTab.getTabAt(0).setText("发情报表");
            tlForecastTab.getTabAt(1).setText("发情详情");
        } else if (type == 2) {
            tlForecastTab.getTabAt(0).setText("繁殖报表");
            tlForecastTab.getTabAt(1).setText("繁殖详情");
        } else {
            tlForecastTab.getTabAt(0).setText("监测报表");
            tlForecastTab.getTabAt(1).setText("监测详情");
        }

        // Nothing fills the pages until this request succeeds.
        Presenter.getPastureListData(Integer.parseInt(AppContext.loginData.getParentId()), new BaseCallBack<PastureData>() {
            @Override
            public void success(BaseData<PastureData> data) {
                pastureDataList = data.getRows();
                // An empty list returns early, leaving the title, the list and the pages
                // untouched.
                if (pastureDataList.size() == 0) {
                    return;
                }
                // Shows the first pasture by default, with the same updates as tapping row 0.
                tvTitleText.setText(pastureDataList.get(0).getDeptName());
                deptListAdapter.setList(pastureDataList);
                if (type == 3) {
                    Presenter.getDormitoryData(Integer.parseInt(AppContext.loginData.getParentId()), pastureDataList.get(0).getDeptId(), new BaseCallBack<DormitoryInfoData>() {
                        @Override
                        public void success(BaseData<DormitoryInfoData> data) {
                            superviseStatementFragment.updateUi(data.getData());
                            farmEnvironmentDetailsFragment.updateUi(data.getData());
                        }

                        @Override
                        public void fail(BaseData<DormitoryInfoData> data) {

                        }
                    });
                } else {
                    statementFragment.updateUi(pastureDataList.get(0));
                    forecastDetailsFragment.updateUi(pastureDataList.get(0));
                }
            }

            @Override
            public void fail(BaseData<PastureData> data) {

            }
        });
    }

    /**
     * Returns the type read in initData; 0 before initData runs.
     */
    public int getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first, then the list visibility is decided.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_push_down:
            case R.id.tv_title_text:
                if (rvDeptList.getVisibility() == View.GONE) {
                    AnimUtil.expand(rvDeptList);
                } else {
                    AnimUtil.collapse(rvDeptList);
                }
                break;
            default:
                // Any other click that reaches here closes the list if it is open.
                if (rvDeptList.getVisibility() != View.GONE) {
                    AnimUtil.collapse(rvDeptList);
                }
                break;
        }
    }
}
