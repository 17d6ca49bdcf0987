/*
 * Logs a user in by phone number and password and keeps per-user login details in
 * SharedPreferences. A file named "UserNameList" holds the set of known user names and the last
 * one used, and each user name is the name of its own file holding that user name, the password
 * and the time it was saved. initData fills the form from the last user's file and drops a saved
 * password older than seven days. Text watchers keep the login button dimmed and unclickable until
 * both fields have text. A successful login writes these preferences on a background thread,
 * stores the login data in AppContext and opens MainActivity.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.MainActivity;
import com.dalledor.pasturemanagementsystem.Model.LoginData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.Utils.PopTipUtil;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private EditText etLoginPhone;
    private EditText etLoginPassword;
    private CheckBox cbCanSee;
    private CheckBox cbRememberPassword;
    private Button btnLogin;
    private TextView tvForgetPassword;
    private SharedPreferences preferences, userPreferences;
    private String username, password;
    private Set<String> userNames;
    /**
     * Epoch milliseconds at which the remembered password was saved; 0 means none is saved.
     */
    private Long recordTime;
    /**
     * Time of the last back press that showed the exit tip; 0 at first, so the first press always
     * shows the tip.
     */
    private long mOutTime = 0;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_login;
    }

    @Override
    public void bindView() {
        etLoginPhone = findViewById(R.id.et_login_phone);
        etLoginPassword = findViewById(R.id.et_login_password);
        cbCanSee = findViewById(R.id.cb_can_see);
        cbCanSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A null transformation shows plain text, so checking the box reveals the password
                // and unchecking masks it again.
                etLoginPassword.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
            }
        });
        cbRememberPassword = findViewById(R.id.cb_remember_password);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(this);

        // Sets the button state once now, because the watchers below react only to later edits.
        updateUi();

        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to either field re-checks the button state.
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateUi();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // This file holds the set of user names under the key "UserNameList" and the last login
        // under "LastUserName".
        preferences = getSharedPreferences("UserNameList", MODE_PRIVATE);
        // The stored set is copied into a new HashSet so that login can add to it and write it
        // back.
        userNames = new HashSet<>();
        userNames.addAll(preferences.getStringSet("UserNameList", new HashSet<String>()));
        if (!userNames.isEmpty()) {
            // Opens the file of the last logged-in user, or of an arbitrary member of the set when
            // "LastUserName" is missing.
            userPreferences = getSharedPreferences(preferences.getString("LastUserName", userNames.iterator().next()), MODE_PRIVATE);
        }
        // With no known users, both fields start empty and recordTime is 0.
        if (userPreferences != null) {
            username = userPreferences.getString("UserName", "");
            password = userPreferences.getString("UserPassword", "");
            recordTime = userPreferences.getLong("RecordTime", 0);
        } else {
            username = "";
            password = "";
            recordTime = 0L;
        }

        if (!StringUtils.isBlank(username) || username != null) {
            etLoginPhone.setText(username);
        }

        if (!StringUtils.isBlank(password) || password != null) {
            // The window is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. A password
            // saved 8 days ago gives 691,200,000 > 604,800,000, so it is blanked in the user's
            // file and not filled in. A recordTime of 0 is treated the same way.
            if (recordTime == 0 || System.currentTimeMillis() - recordTime > 7 * 24 * 60 * 60 * 1000) {
                password = "";
                if (userPreferences != null) {
                    userPreferences.edit().putString("UserPassword", "").apply();
                }
                recordTime = 0L;
            } else {
                // Within the window the password is filled in and the remember box is checked, so
                // the next login saves it again.
                etLoginPassword.setText(password);
                cbRememberPassword.setChecked(true);
            }
        }
    }

    /**
     * The button is at 30% alpha and unclickable while either field is empty.
     */
    private void updateUi() {
        if (etLoginPhone.length() == 0 || etLoginPassword.length() == 0) {
            btnLogin.setAlpha(0.3f);
            btnLogin.setClickable(false);
        } else {
            btnLogin.setAlpha(1f);
            btnLogin.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_login) {
            // 发送登陆的请求
            Presenter.login(etLoginPhone.getText().toString(), etLoginPassword.getText().toString(), new BaseCallBack<LoginData>() {
                @Override
                public void success(BaseData<LoginData> data) {
                    // The preference writes run on a new thread, and navigation is posted back to
                    // the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A user name other than the one loaded at start gets its own
                            // preferences file and is added to the known set; otherwise the file
                            // opened in initData is reused.
                            if (!etLoginPhone.getText().toString().equals(username)) {
                                userPreferences = getSharedPreferences(etLoginPhone.getText().toString(), MODE_PRIVATE);
                                userNames.add(etLoginPhone.getText().toString());
                                preferences.edit().putStringSet("UserNameList", userNames).apply();
                            }
                            AppContext.username = etLoginPhone.getText().toString();
                            // The last user name is written on every login, so the next launch
                            // fills in this account.
                            preferences.edit().putString("LastUserName", AppContext.username).apply();
                            userPreferences.edit().putString("UserName", etLoginPhone.getText().toString()).apply();
                            // When remembering, the password and the current time are saved, which
                            // restarts the seven-day window; otherwise both are cleared.
                            if (cbRememberPassword.isChecked()) {
                                userPreferences.edit().putString("UserPassword", etLoginPassword.getText().toString()).apply();
                                userPreferences.edit().putLong("RecordTime", System.currentTimeMillis()).apply();
                            } else {
                                userPreferences.edit().putString("UserPassword", "").putLong("RecordTime", 0L).apply();
                            }
                            // Set before MainActivity starts; the other activities here parse the
                            // parent id from it.
                            AppContext.loginData = data.getData();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(mContext, MainActivity.class));
                                    // Finishing removes the login screen, so Back from
                                    // MainActivity does not return to it.
                                    finish();
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void fail(BaseData<LoginData> data) {

                }
            });
        } else if (v.getId() == R.id.tv_forget_password) {
            startActivity(new Intent(mContext, FindPasswordActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit through AppContext.exit. For example, presses at t and
        // t+1500 exit, while presses at t and t+2500 only show the tip again and restart the
        // timer.
        if (System.currentTimeMillis() - mOutTime < 2000) {//计算两次返回键的时间差
            AppContext.exit();
        } else {
            PopTipUtil.show(null, "再按一次退出APP");//提示语
            Log.e(TAG, "onBackPressed: " + mOutTime);
            Log.e(TAG, "onBackPressed: " + System.currentTimeMillis());
            mOutTime = System.currentTimeMillis();//记录第一次点击的时间，2s以内再次点击退出APP
        }
    }
}
