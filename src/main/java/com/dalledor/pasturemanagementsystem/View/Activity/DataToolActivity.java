/*
 * Shows three device data pages under a tab bar. initData builds one DeviceDataToolFragment per
 * device type, numbered 1 to 3, and serves them through a ViewPager2 adapter. It then links the
 * pager to the TabLayout with a TabLayoutMediator and labels the three tabs after the link is
 * made.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Fragment.DeviceDataToolFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 数据工具界面
 **/
public class DataToolActivity extends BaseActivity {

    private List<Fragment> fragments;
    /**
     * All three pages share one fragment class and are told apart only by the number given to the
     * constructor: 1, 2 and 3.
     */
    private DeviceDataToolFragment capsuleFragment, vervelFragment, neckFragment;
    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private TabLayout tlTabLine;
    private ViewPager2 vp2DataDetail;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_data_tool;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        tlTabLine = findViewById(R.id.tl_tab_line);
        vp2DataDetail = findViewById(R.id.vp2_data_detail);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        capsuleFragment = new DeviceDataToolFragment(1);
        vervelFragment = new DeviceDataToolFragment(2);
        neckFragment = new DeviceDataToolFragment(3);
        fragments.add(capsuleFragment);
        fragments.add(vervelFragment);
        fragments.add(neckFragment);
        // createFragment returns the prebuilt instance from the list rather than making a new one,
        // so position i always yields fragments.get(i) and getItemCount is 3.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        vp2DataDetail.setAdapter(fragmentStateAdapter);

        // 创建TabLayout和ViewPager2的绑定关系
        new TabLayoutMediator(tlTabLine, vp2DataDetail, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // The mediator calls this once per position in order during attach, so afterwards
                // selectedPosition holds 2, the last index configured. No text is set here.
                selectedPosition = position;
            }
        }).attach();

        // Labels follow the list order: tab 0 is the capsule device, tab 1 the ankle ring device
        // and tab 2 the neck collar device, matching constructor numbers 1, 2 and 3.
        tlTabLine.getTabAt(0).setText("胶囊设备");
        tlTabLine.getTabAt(1).setText("脚环设备");
        tlTabLine.getTabAt(2).setText("颈环设备");

    }

    /**
     * Written only by the tab configuration callback above.
     */
    private int selectedPosition;
}
