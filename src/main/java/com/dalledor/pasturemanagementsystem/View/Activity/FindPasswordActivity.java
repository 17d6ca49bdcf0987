/*
 * Runs a two-step password reset. In step 0 the user enters an 11-character phone number and a
 * 4-character code; "get code" asks the server to send a code and, on success, starts a countdown
 * on a background thread that posts each tick to a main-thread Handler. Next moves to step 1,
 * where the new password is entered twice and, if both match, sent with the phone and code to the
 * server. Every text change re-runs updateUi, which enables or dims the buttons for the current
 * step, and back in step 1 returns to step 0.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.style.IOSStyle;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.VerificationData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

public class FindPasswordActivity extends BaseActivity implements TextWatcher {
    private RelativeLayout rlTab;
    private ImageView ivTitleBack;
    private TextView tvTitleText;
    private EditText etUserPhone;
    private EditText etVerificationCode;
    private TextView tvGetCode;
    private Button btnNext;
    /**
     * Current step: 0 while phone and code are entered, 1 while the new password is entered.
     */
    private int type = 0;
    private RelativeLayout rlUserPhone;
    private RelativeLayout rlVerificationCode;
    private RelativeLayout rlNewPassword;
    private EditText etNewPassword;
    private RelativeLayout rlCheckNewPassword;
    private EditText etCheckNewPassword;

    /**
     * True while the countdown runs; updateUi then leaves the get-code button alone so typing
     * cannot re-enable it early.
     */
    private boolean getCodeIng;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the seconds left in obj and keeps the button disabled and grey; what
            // 2 ends the countdown and restores the label, clickability and green colour.
            if (msg.what == 1) {
                getCodeIng = true;
                tvGetCode.setClickable(false);
                tvGetCode.setTextColor(Color.parseColor("#FFBCBCBC"));
                // The countdown thread stores the count as a boxed Integer in obj, so toString and
                // parseInt turn it back into the number shown.
                int secound = Integer.parseInt(msg.obj.toString());
                tvGetCode.setText(secound + "秒");
            } else if (msg.what == 2) {
                getCodeIng = false;
                tvGetCode.setText("获取验证码");
                tvGetCode.setClickable(true);
                tvGetCode.setTextColor(Color.parseColor("#FF1AD17C"));
            }
        }
    };

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_find_password;
    }

    private void getCodeIng() {
        new Thread(() -> {
            // Counts from 60 down to 0 inclusive, posting 61 ticks one second apart, so the label
            // runs from 60 to 0 seconds before the what 2 message resets it about 61 seconds after
            // the start; the views are changed only in handleMessage on the main looper.
            for (int i = 60; i >= 0; i--) {
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = i;
                    mHandler.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }).start();
    }

    @Override
    public void bindView() {
        rlTab = findViewById(R.id.rl_tab);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleText = findViewById(R.id.tv_title_text);
        etUserPhone = findViewById(R.id.et_user_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this::onClick);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this::onClick);
        rlUserPhone = findViewById(R.id.rl_user_phone);
        rlVerificationCode = findViewById(R.id.rl_verification_code);
        rlNewPassword = findViewById(R.id.rl_new_password);
        etNewPassword = findViewById(R.id.et_new_password);
        rlCheckNewPassword = findViewById(R.id.rl_check_new_password);
        etCheckNewPassword = findViewById(R.id.et_check_new_password);
        etVerificationCode.addTextChangedListener(this);
        etUserPhone.addTextChangedListener(this);
        etCheckNewPassword.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // Checks both buttons before anything is typed, which dims them, and shows the step 0
        // fields.
        updateUi();
        updateView();
    }

    private void updateUi() {
        if (!getCodeIng) {
            // Get-code is enabled only when the phone field holds exactly 11 characters; the
            // characters themselves are not checked.
            if (etUserPhone.length() != 11) {
                tvGetCode.setClickable(false);
                tvGetCode.setTextColor(Color.parseColor("#FFBCBCBC"));
            } else {
                tvGetCode.setClickable(true);
                tvGetCode.setTextColor(Color.parseColor("#FF1AD17C"));
            }
        }

        if (type == 0) {
            // Step 0 needs exactly 11 phone characters and 4 code characters; step 1 only needs
            // both password fields non-empty, and their equality is checked on click.
            if (etUserPhone.length() == 11 && etVerificationCode.length() == 4) {
                btnNext.setAlpha(1f);
                btnNext.setClickable(true);
            } else {
                btnNext.setAlpha(0.3f);
                btnNext.setClickable(false);
            }
        } else {
            if (etNewPassword.length() != 0 && etCheckNewPassword.length() != 0) {
                btnNext.setAlpha(1f);
                btnNext.setClickable(true);
            } else {
                btnNext.setAlpha(0.3f);
                btnNext.setClickable(false);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Step 0 only switches to step 1; the code is not checked here but sent with the
                // new password to changePwdByCode.
                if (type == 0) {
                    type = 1;
                    updateView();
                } else {
                    // On a mismatch only a tip is shown and nothing is sent.
                    if (!etCheckNewPassword.getText().toString().equals(etNewPassword.getText().toString())) {
                        PopTipUtil.show(null, "密码不一致");
                        return;
                    }
                    Presenter.changePwdByCode(etUserPhone.getText().toString(), etVerificationCode.getText().toString(), etNewPassword.getText().toString(), new BaseCallBack() {
                        @Override
                        public void success(BaseData data) {
                            // On success a dialog confirms the change, and its OK button closes
                            // this screen.
                            MessageDialog.build()
                                    .setStyle(IOSStyle.style())
                                    .setTitle("提示")
                                    .setMessage("更改成功!")
                                    .setOkButton(
                                            "确定",
                                            (baseDialog, view) -> {
                                                FindPasswordActivity.this.finish();
                                                return false;
                                            }
                                    ).show();
                        }

                        @Override
                        public void fail(BaseData data) {

                        }
                    });
                }
                break;
            case R.id.iv_title_back:
                // In step 1, back returns to step 0 and keeps the phone and code already entered.
                if (type == 0) {
                    finish();
                } else {
                    type = 0;
                    updateView();
                }
                break;
            case R.id.tv_get_code:
                // The countdown starts only after the server reports success; on failure the
                // button stays enabled for another try.
                Presenter.sendVerificationCode(etUserPhone.getText().toString(), new BaseCallBack<VerificationData>() {
                    @Override
                    public void success(BaseData<VerificationData> data) {
                        getCodeIng();
                    }

                    @Override
                    public void fail(BaseData<VerificationData> data) {

                    }
                });
                break;
            default:
                break;
        }
    }

    private void updateView() {
        if (type == 0) {
            tvTitleText.setText("忘记密码");
            btnNext.setText("下一步");
            rlUserPhone.setVisibility(View.VISIBLE);
            rlVerificationCode.setVisibility(View.VISIBLE);
            rlNewPassword.setVisibility(View.GONE);
            rlCheckNewPassword.setVisibility(View.GONE);
        } else {
            tvTitleText.setText("设置新密码");
            btnNext.setText("确认");
            rlUserPhone.setVisibility(View.GONE);
            rlVerificationCode.setVisibility(View.GONE);
            rlNewPassword.setVisibility(View.VISIBLE);
            rlCheckNewPassword.setVisibility(View.VISIBLE);
            // Both password fields are emptied each time step 1 is shown, so returning from step 0
            // never reuses old entries.
            etNewPassword.setText("");
            etCheckNewPassword.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit in any of the four watched fields checks both buttons again against the
        // current step.
        updateUi();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
