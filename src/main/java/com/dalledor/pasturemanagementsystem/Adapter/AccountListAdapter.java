/*
 * Shows one row per UserAccountData with the account's user name, and marks the account whose name
 * matches the logged-in name held in AppContext.username.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Model.UserAccountData;
import com.dalledor.pasturemanagementsystem.R;

public class AccountListAdapter extends BaseQuickAdapter<UserAccountData, BaseViewHolder> {

    public AccountListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserAccountData userAccountData) {
        TextView tvUserName = baseViewHolder.getView(R.id.tv_user_name);
        ImageView ivSelectAccount = baseViewHolder.getView(R.id.iv_select_account);
        tvUserName.setText(userAccountData.getUserName());
        // The check image appears only on the row whose name equals AppContext.username. All other
        // rows hide it. equals is called on the row's name, so that name must not be null. If
        // AppContext.username is null, no row is marked.
        ivSelectAccount.setVisibility(userAccountData.getUserName().equals(AppContext.username)?View.VISIBLE:View.GONE);
    }

}
