/*
 * Changes the user's password once local checks pass. The confirm button runs four checks in
 * order: old password entered, new password entered, confirmation entered, and new password equal
 * to the confirmation. It stops at the first failure and shows a tip. Only after all four pass
 * does it call Presenter.changePwdByOld, and a success dialog closes the screen when the user
 * confirms it.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

/**
 * @describe 更改密码界面
 **/
public class ChangePwdActivity extends BaseActivity {

    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private Button btnConfirmChangePwd;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_change_password;
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        btnConfirmChangePwd = findViewById(R.id.btn_confirm_change_pwd);
        btnConfirmChangePwd.setOnClickListener(this::onClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_confirm_change_pwd:{
                // length() counts every character in the field, so a field holding only spaces
                // passes this check.
                if(etOldPwd.length() == 0){
                    PopTipUtil.show(null, "请输入您的旧密码");
                    return;
                }

                if(etNewPwd.length() == 0){
                    PopTipUtil.show(null, "请输入您的新密码");
                    return;
                }

                if(etConfirmPwd.length() == 0){
                    PopTipUtil.show(null, "请确认您的密码");
                    return;
                }

                // Compares the full strings exactly. For example "abc" and "abc " differ, so the
                // request is not sent.
                if(!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())){
                    PopTipUtil.show(null, "密码不一致");
                    return;
                }

                // Argument order is new password first, old password second. Swapping them would
                // send the values the wrong way round.
                Presenter.changePwdByOld(etNewPwd.getText().toString(), etOldPwd.getText().toString(), new BaseCallBack() {
                    @Override
                    public void success(BaseData data) {
                        MessageDialog.build().setTitle("提示").setMessage("更改成功!").setOkButton("确定", (baseDialog, v) -> {
                            // The screen closes only when OK is tapped in the success dialog, not
                            // as soon as the request succeeds.
                            finish();
                            return false;
                        }).show();
                    }

                    @Override
                    public void fail(BaseData data) {

                    }
                });
            }break;
        }
    }
}
