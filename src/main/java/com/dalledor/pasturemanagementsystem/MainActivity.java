/*
 * Hosts the main screens in a swipeable ViewPager2 tied to a TabLayout, and handles leaving the
 * app with a double back press. initData builds the fragments, titles and icons as three parallel
 * lists indexed by page position. It attaches the adapter and page callback, then lets
 * TabLayoutMediator create the tabs before each gets a custom title-and-icon view. Page selection
 * decides who controls the status bar, and a static reference to the running activity is published
 * for other code.
 */
package com.dalledor.pasturemanagementsystem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.MineFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.StatusFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private ViewPager2 vp2MainPager;
    private TabLayout tlTabLine;
    private List<Fragment> fragments;
    private List<String> titles;

    private ManagementFragment managementFragment;
    private StatusFragment statusFragment;
    private MineFragment mineFragment;

    private int selectedTab;
    /**
     * Time of the last back press that did not exit; starting at zero means the first press always
     * shows the tip, since the current time is far past 2000 ms.
     */
    private long mOutTime = 0L;
    public static MainActivity instance;

    /**
     * Looked up by the same position as fragments and titles, so all three must keep the same
     * order: status, management, mine.
     */
    private int[] tabIcons = {R.drawable.icon_status_background,R.drawable.icon_management_background,R.drawable.icon_mine_background};

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_main;
    }

    @Override
    public void bindView() {
        vp2MainPager = findViewById(R.id.vp2_main_pager);
        tlTabLine = findViewById(R.id.tl_tab_line);
    }

    @Override
    public void initData() {
        instance = this;
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        statusFragment = new StatusFragment();
        managementFragment = new ManagementFragment();
        mineFragment = new MineFragment();

        fragments.add(statusFragment);
        fragments.add(managementFragment);
        fragments.add(mineFragment);

        titles.add("状态");
        titles.add("管理");
        titles.add("我的");

        // The adapter hands out the prebuilt instances from the list, so page count and order
        // follow fragments exactly.
        vp2MainPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        vp2MainPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The status page sets its own status bar state; every other page forces the bar
                // visible.
                if(position==0){
                    // After a rotation the pager shows the StatusFragment the system restored.
                    for(Fragment fragment:getSupportFragmentManager().getFragments()){
                        if(fragment instanceof StatusFragment){
                            ((StatusFragment) fragment).judgeStatusBar();
                        }
                    }
                }else{
                    ImmersionBar.showStatusBar(getWindow());
                }
            }
        });

        new TabLayoutMediator(tlTabLine, vp2MainPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                selectedTab = position;
            }
        }).attach();

        // Tabs exist only once attach() has filled the TabLayout from the adapter, so the custom
        // views must be set after it.
        tlTabLine.getTabAt(0).setCustomView(getTabView(0));
        tlTabLine.getTabAt(1).setCustomView(getTabView(1));
        tlTabLine.getTabAt(2).setCustomView(getTabView(2));
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.tv_title);
        txtTitle.setText(titles.get(position));
        ImageView imgTitle = (ImageView) view.findViewById(R.id.iv_title);
        imgTitle.setImageResource(tabIcons[position]);
        return view;
    }

    @Override
    public void onBackPressed() {
        // A press at t shows the tip and records t; a second press at t+1500 gives 1500 < 2000 and
        // exits, while one at t+2500 only shows the tip again.
        if((System.currentTimeMillis()-mOutTime)<2000){
            AppContext.exit();
        }else{
            PopTipUtil.show(null,"再按一次退出APP");
            mOutTime = System.currentTimeMillis();
        }
    }
}
