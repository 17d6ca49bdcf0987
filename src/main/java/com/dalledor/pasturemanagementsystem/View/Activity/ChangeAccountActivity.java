/*
 * Lists the accounts saved on this device and switches to one with a single tap. initData reads
 * the saved user names from the "UserNameList" preferences file, and updateAccount turns each name
 * into a UserAccountData by reading that name's own preferences file for its stored name and
 * password. Tapping a row logs in with those values through Presenter. On success it updates the
 * global AppContext login state and the saved name set, then restarts MainActivity. The
 * add-account row instead clears the login data and opens LoginActivity.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalledor.pasturemanagementsystem.Adapter.AccountListAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.MainActivity;
import com.dalledor.pasturemanagementsystem.Model.LoginData;
import com.dalledor.pasturemanagementsystem.Model.UserAccountData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @describe 换账号界面
 **/
public class ChangeAccountActivity extends BaseActivity {

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private RecyclerView rvAccountList;
    private RelativeLayout rlAddNewAccount;

    private AccountListAdapter adapter;
    /**
     * Working copy of the saved user names. A successful login adds to it and writes the whole set
     * back, so the preferences set and this field stay in step.
     */
    private Set<String> userNames;
    /**
     * Rows shown in the list, in HashSet iteration order, so that order is not fixed. Tap
     * positions index straight into this list, so it must hold the same rows the adapter was
     * given.
     */
    private List<UserAccountData> dataList;
    private SharedPreferences preferences;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_change_account;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        rvAccountList = findViewById(R.id.rv_account_list);
        rvAccountList.setLayoutManager(new LinearLayoutManager(mContext));
        rlAddNewAccount = findViewById(R.id.rl_add_new_account);
        rlAddNewAccount.setOnClickListener(this);
    }

    @Override
    public void initData() {
        adapter = new AccountListAdapter(R.layout.item_select_account);
        preferences = getSharedPreferences("UserNameList", MODE_PRIVATE);
        userNames = new HashSet<>();
        // Copied into a fresh HashSet because Android requires that the set returned by
        // getStringSet not be modified, and the success callback adds to this set.
        userNames.addAll(preferences.getStringSet("UserNameList", new HashSet<>()));
        dataList = new ArrayList<>();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Name and password come from the tapped row, so they are whatever updateAccount
                // read from that user's preferences file. An empty string is used where a key is
                // absent.
                Presenter.login(dataList.get(position).getUserName(), dataList.get(position).getPassword(), new BaseCallBack<LoginData>() {
                    @Override
                    public void success(BaseData<LoginData> data) {
                        AppContext.loginData = data.getData();
                        AppContext.username = dataList.get(position).getUserName();
                        userNames.add(dataList.get(position).getUserName());
                        // The name set and LastUserName are written in one asynchronous apply. The
                        // set includes the name just added.
                        preferences.edit().putStringSet("UserNameList", userNames).putString("LastUserName", AppContext.username).apply();
                        // Here adapter is the click listener's parameter, which shadows the field,
                        // though it is the adapter this listener was set on.
                        adapter.notifyDataSetChanged();
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                        MainActivity.instance.finish();
                    }

                    @Override
                    public void fail(BaseData<LoginData> data) {

                    }
                });
            }
        });
        rvAccountList.setAdapter(adapter);
        updateAccount();
    }

    private void updateAccount() {
        // With no saved names the adapter is never given a list, and the screen stays empty.
        if(userNames.size() != 0){
            dataList.clear();
            for (String userName : userNames) {
                dataList.add(new UserAccountData(
                        getSharedPreferences(userName, MODE_PRIVATE).getString("UserName", ""),
                        getSharedPreferences(userName, MODE_PRIVATE).getString("UserPassword", "")
                ));
            }
            adapter.setList(dataList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_add_new_account:{
                // Replaces the login data with an empty LoginData before the login screen opens,
                // so AppContext holds no values from the earlier account.
                AppContext.loginData = new LoginData();
                startActivity(new Intent(mContext,LoginActivity.class));
                finish();
                // Closes the activity held in MainActivity.instance as well as this screen, so
                // only the login screen remains open from this flow.
                MainActivity.instance.finish();
            } break;
        }
    }
}
