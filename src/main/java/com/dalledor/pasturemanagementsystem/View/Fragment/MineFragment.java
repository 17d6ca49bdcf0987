/*
 * Shows the signed-in user's name and avatar, and routes taps on its rows to the password, account
 * and about screens, plus a logout that needs confirmation. bindView attaches onClick to the four
 * controls, and onClick dispatches on the tapped view's id. onResume fetches the user info again
 * each time, so the header is reloaded whenever the fragment comes back into view.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.LoginData;
import com.dalledor.pasturemanagementsystem.Model.UserInfoData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Activity.ChangeAccountActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.ChangePwdActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.LoginActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.VersionsActivity;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{


    private RelativeLayout rlChangePwd;
    private RelativeLayout rlChangeAccount;
    private RelativeLayout rlAboutUs;
    private Button btnExit;
    private ImageView ivUserAvatar;
    private TextView tvUserName;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void bindView() {
        rlChangePwd = findViewById(R.id.rl_change_pwd);
        // All four controls share onClick, which picks the action by view id.
        rlChangePwd.setOnClickListener(this::onClick);
        rlChangeAccount = findViewById(R.id.rl_change_account);
        rlChangeAccount.setOnClickListener(this::onClick);
        rlAboutUs = findViewById(R.id.rl_about_us);
        rlAboutUs.setOnClickListener(this::onClick);
        btnExit = findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(this::onClick);
        ivUserAvatar = findViewById(R.id.iv_user_avatar);
        tvUserName= findViewById(R.id.tv_user_name);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_pwd:
                startActivity(new Intent(mContext, ChangePwdActivity.class));
                break;
            case R.id.rl_change_account:
                startActivity(new Intent(mContext, ChangeAccountActivity.class));
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(mContext, VersionsActivity.class));
                break;
            case R.id.btn_exit:
                // Logout happens only in the OK handler; the cancel handler takes no action of its
                // own.
                MessageDialog.build().setTitle("提示").setMessage("确定退出登录吗？")
                        .setCancelButton("取消", (baseDialog, view) -> false)
                        .setOkButton("确定", (baseDialog, view) -> {
                            // Replaces the shared session held in AppContext with an empty
                            // LoginData and starts the login screen. It then finishes the host
                            // activity, so going back from login does not return to it.
                            AppContext.loginData = new LoginData();
                            startActivity(new Intent(mContext, LoginActivity.class));
                            getActivity().finish();
                            return false;
                        }).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume rather than once in initData, so returning from any screen
        // launched here reloads the name and avatar. A failed request leaves the previous name and
        // image in place.
        Presenter.getUserInfo(new BaseCallBack<UserInfoData>() {
            @Override
            public void success(BaseData<UserInfoData> data) {
                tvUserName.setText(data.getData().getNickName());
                // A null or empty avatar string falls back to the bundled logo; otherwise Glide
                // loads the avatar value into the image view.
                if (data.getData().getAvatar() != null && !data.getData().getAvatar().isEmpty() && !"".equals(data.getData().getAvatar())) {
                    Glide.with(mContext).load(data.getData().getAvatar()).into(ivUserAvatar);

                } else {
                    Glide.with(mContext).load(R.mipmap.icon_logo).into(ivUserAvatar);
                }
            }

            @Override
            public void fail(BaseData<UserInfoData> data) {

            }
        });
    }
}
