/*
 * Shows two tabbed lists of remote consultations in a ViewPager2 and opens the problem feedback
 * screen from a contact-experts button. The views looked up in bindView must exist before initData
 * wires the adapter and tabs to them. initData builds two InterrogationListFragment instances, one
 * per tab, and TabLayoutMediator keeps the tabs and pages in sync. Clicks go to onClick, which
 * first hands each click to BaseActivity.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import com.dalledor.pasturemanagementsystem.View.Fragment.InterrogationListFragment;

import java.util.ArrayList;
import java.util.List;

public class RemoteInterrogationActivity extends BaseActivity {

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private TabLayout tlInterrogationTab;
    private ViewPager2 vp2InterrogationList;
    private Button btnContactExperts;

    /**
     * Page order: index 0 is the in-service list and index 1 is the full list; the tab titles set
     * below depend on this order.
     */
    private List<Fragment> fragments;
    private InterrogationListFragment inServiceFragment, allFragment;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_remote_interrogation;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        tlInterrogationTab = findViewById(R.id.tl_interrogation_tab);
        vp2InterrogationList = findViewById(R.id.vp2_interrogation_list);
        btnContactExperts = findViewById(R.id.btn_contact_experts);
        btnContactExperts.setOnClickListener(this::onClick);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        // The constructor argument picks which list each fragment shows: 0 for the in-service tab,
        // 1 for the all tab.
        inServiceFragment = new InterrogationListFragment(0);
        allFragment = new InterrogationListFragment(1);
        fragments.add(inServiceFragment);
        fragments.add(allFragment);
        // The adapter returns the prebuilt fragments by position, so the page count is the size of
        // the fragments list, which is 2.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(RemoteInterrogationActivity.this) {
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
        vp2InterrogationList.setAdapter(fragmentStateAdapter);
        // attach() creates one tab per adapter item. The configuration callback is left empty, so
        // the tab titles are set after attaching.
        new TabLayoutMediator(tlInterrogationTab, vp2InterrogationList, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

            }
        }).attach();
        // getTabAt only returns these tabs after attach() has created them, so this must stay
        // below the mediator. The titles mean "in service" (index 0) and "all" (index 1).
        tlInterrogationTab.getTabAt(0).setText("服务中");
        tlInterrogationTab.getTabAt(1).setText("全部");
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets every click first; only the contact-experts button is handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_contact_experts) {
            //联系专家
            startActivity(new Intent(mContext, ProblemFeedbackActivity.class));
        }
    }
}
