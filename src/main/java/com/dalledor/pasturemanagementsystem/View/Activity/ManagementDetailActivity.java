/*
 * Shows one cow's header (photo, gender icon and ear tag) above six tabbed fragment pages.
 * initData reads the CowData passed in the Intent, loads its photo, then requests the cow's basic
 * record by parent id, ear tag number, pasture name and dormitory. The first record returned sets
 * the gender icon and ear tag text and is posted as a sticky EventBus event, so a subscriber that
 * registers after the post still receives it. The six fragments are created up front and served to
 * a ViewPager2 linked to the TabLayout.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.CowBasicData;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Fragment.BasicInfoFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.CowStatusFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementBreedFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementEventFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementHeatFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementIllnessFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManagementDetailActivity extends BaseActivity {
    private static final String TAG = "ManagementDetailActivity";

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private ImageView ivCowHead;
    private TextView tvEarTag;
    private ImageView ivCowGender;
    private TabLayout tlTabLine;
    private ViewPager2 vp2CowDetail;

    /**
     * Taken from the "CowData" Intent extra; initData dereferences it without a check, so the
     * extra must be present.
     */
    private CowData cowData;
    /**
     * First row of the basic-data response; stays null when the request fails or returns no rows.
     */
    private CowBasicData cowBasicData;

    /**
     * Returns the extra read in initData; null before initData runs.
     */
    public CowData getCowData() {
        return cowData;
    }

    private BasicInfoFragment basicInfoFragment;
    private CowStatusFragment cowStatusFragment;
    private ManagementIllnessFragment managementIllnessFragment;
    private ManagementHeatFragment managementHeatFragment;
    private ManagementBreedFragment managementBreedFragment;
    private ManagementEventFragment managementEventFragment;

    private List<Fragment> fragments;

    /**
     * Written by the tab configuration callback with each position it receives, and compared
     * against the page count in updateHeight.
     */
    private int selectedPosition;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_management_detail;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        ivCowHead = findViewById(R.id.iv_cow_head);
        tvEarTag = findViewById(R.id.tv_ear_tag);
        ivCowGender = findViewById(R.id.iv_cow_gender);
        tlTabLine = findViewById(R.id.tl_tab_line);
        vp2CowDetail = findViewById(R.id.vp2_cow_detail);
    }

    @Override
    public void initData() {
        cowData = (CowData) getIntent().getSerializableExtra("CowData");
        fragments = new ArrayList<>();
        basicInfoFragment = new BasicInfoFragment();
        cowStatusFragment = new CowStatusFragment();
        managementIllnessFragment = new ManagementIllnessFragment();
        managementHeatFragment = new ManagementHeatFragment();
        managementBreedFragment = new ManagementBreedFragment();
        managementEventFragment = new ManagementEventFragment();
        fragments.add(basicInfoFragment);
        fragments.add(cowStatusFragment);
        fragments.add(managementIllnessFragment);
        fragments.add(managementHeatFragment);
        fragments.add(managementBreedFragment);
        fragments.add(managementEventFragment);


        // The photo loads while the basic-data request below is still pending.
        Glide.with(mContext).load(cowData.getPhotos()).into(ivCowHead);
        // The parent id is parsed from a string, so a non-numeric value throws
        // NumberFormatException.
        Presenter.getCowBasicData(Integer.parseInt(AppContext.loginData.getParentId()),
                cowData.getEarconNum(), cowData.getDeptName(),
                cowData.getDormitory(), new BaseCallBack<CowBasicData>() {
                    @Override
                    public void success(BaseData<CowBasicData> data) {
                        // No rows leaves the header without a gender icon or ear tag.
                        if (data.getRows().isEmpty()) {
                            return;
                        }
                        cowBasicData = data.getRows().get(0);
                        // A gender of "1" shows the male icon, and any other value, including
                        // null, shows the female icon.
                        Glide.with((Activity) mContext).load("1".equals(cowBasicData.getGender()) ? R.mipmap.icon_male : R.mipmap.icon_female).into(ivCowGender);
                        EventBus.getDefault().postSticky(cowBasicData);
                        tvEarTag.setText("耳标号：" + cowBasicData.getEarconNum());
                    }

                    @Override
                    public void fail(BaseData<CowBasicData> data) {

                    }
                });
        // Returns the prebuilt instances, so the fragment fields refer to the pages actually
        // shown.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(ManagementDetailActivity.this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };

        vp2CowDetail.setAdapter(fragmentStateAdapter);

        // 将ViewPager2和TabLayout绑定在一起
        TabLayoutMediator mediator = new TabLayoutMediator(tlTabLine, vp2CowDetail, new TabLayoutMediator.TabConfigurationStrategy() {
            // The mediator calls this for each tab when it attaches, passing that tab's position.
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                selectedPosition = position;
            }
        });
        mediator.attach();
        // Titles are set after attach, once all six tabs exist, and their order must match the
        // order of the fragments list.
        tlTabLine.getTabAt(0).setText("基础");
        tlTabLine.getTabAt(1).setText("状态");
        tlTabLine.getTabAt(2).setText("疾病");
        tlTabLine.getTabAt(3).setText("发情");
        tlTabLine.getTabAt(4).setText("繁殖");
        tlTabLine.getTabAt(5).setText("事件");
    }

    // 动态更新ViewPager2的高度
    private void updateHeight(View view) {
        // Measures the given view at its current width with no height limit, then sets that height
        // on the ViewPager2. For example, content measuring 1500 px against a layout height of 800
        // sets 1500 and requests a new layout.
        if (fragments.size() > selectedPosition) {
            // Fixing the width and leaving the height unspecified makes the measured height the
            // content's full natural height.
            int w = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // 重新测量当前fragment中布局的实际高度
            view.measure(w, h);
            // Requesting a layout only when the height differs avoids an extra layout pass on each
            // call.
            if (vp2CowDetail.getLayoutParams().height != view.getMeasuredHeight()) {
                vp2CowDetail.getLayoutParams().height = view.getMeasuredHeight();
                vp2CowDetail.requestLayout();
            }
        }
    }

}
