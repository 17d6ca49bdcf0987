/*
 * Runs the launch flow: a first-run privacy agreement, a two-second splash delay, then an
 * automatic login attempt with saved credentials. On first launch a non-cancelable dialog shows
 * the agreement page in a WebView; agreeing, directly or from the follow-up confirmation, stores
 * FirstStart=false and calls next(), while the final reject exits the app. next() loads the last
 * user's saved phone and password and then requests storage permission. Either permission result
 * starts a thread that sleeps two seconds and posts to a main-looper Handler, which runs
 * AutoLogin. AutoLogin opens MainActivity on success and LoginActivity otherwise, finishing this
 * activity in every branch.
 */
package com.dalledor.pasturemanagementsystem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.LoginData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.View.Activity.LoginActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StartActivity extends BaseActivity {

    private static final String TAG = "StartActivity";
    private SharedPreferences preferences;
    private Set<String> userNames;
    private SharedPreferences userPreferences;
    private SharedPreferences preferencesFirst;
    private String phone;
    private String password;

    public int setLayoutResourceID() {
        return R.layout.activity_start;
    }

    public void bindView() {

    }

    public void initData() {
        preferencesFirst = getSharedPreferences("FirstStart",MODE_PRIVATE);
        // The default of true makes a missing key count as a first launch.
        boolean isFirst = preferencesFirst.getBoolean("FirstStart",true);
        if(isFirst){
            CustomDialog.build().setCustomView(new OnBindView<CustomDialog>(R.layout.dialog_privacy_agreement) {
                private WebView wvPrivacyAgreement;
                private Button btnReject;
                private Button btnAgree;

                @Override
                public void onBind(CustomDialog dialog, View v) {
                    wvPrivacyAgreement = v.findViewById(R.id.wv_privacy_agreement);
                    btnReject = v.findViewById(R.id.btn_reject);
                    btnAgree = v.findViewById(R.id.btn_agree);
                    wvPrivacyAgreement.loadUrl(AppContext.SERVICEURL + "yszc.html");
                    // The flag is saved before next() so a later launch skips the dialog; the
                    // reject path below saves it only after the user confirms.
                    btnAgree.setOnClickListener(view -> {
                        wvDestroy(wvPrivacyAgreement);
                        dialog.dismiss();
                        preferencesFirst.edit()
                                .putBoolean("FirstStart",false)
                                .apply();
                        next();
                    });
                    btnReject.setOnClickListener(view -> {
                        dialog.dismiss();
                        // Rejecting does not exit at once: a second non-cancelable dialog offers
                        // another chance to agree, and only its cancel button exits.
                        MessageDialog.build().setTitle("提示").setMessage("不同意协议无法使用此APP，您是否考虑清楚了？").setOkButton("同意", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                wvDestroy(wvPrivacyAgreement);
                                next();
                                preferencesFirst.edit()
                                        .putBoolean("FirstStart",false)
                                        .apply();
                                return false;
                            }
                        }).setCancelButton("拒绝", new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                wvDestroy(wvPrivacyAgreement);
                                AppContext.exit();
                                return false;
                            }
                        }).setCancelable(false).show();
                    });
                }
            }).setAlign(CustomDialog.ALIGN.CENTER)
                    .setAutoUnsafePlacePadding(false)
                    .setCancelable(false)
                    .show();
        }else{
            next();
        }
    }

    /**
     * The WebView is blanked and its history cleared, then detached from its parent before
     * destroy(), since it must be out of the view hierarchy when destroyed.
     */
    private void wvDestroy(WebView wvPrivacyAgreement){
        if (wvPrivacyAgreement != null) {
            wvPrivacyAgreement.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvPrivacyAgreement.clearHistory();
            ((ViewGroup) wvPrivacyAgreement.getParent()).removeView(wvPrivacyAgreement);
            wvPrivacyAgreement.destroy();
        }
    }

    private void next(){
        // One file holds the set of known user names and the last one used; each user's
        // credentials live in a separate preferences file named after that user.
        preferences = getSharedPreferences("UserNameList",MODE_PRIVATE);
        userNames = new HashSet<>();
        // Copied into a set this class owns rather than keeping the returned one.
        userNames.addAll(preferences.getStringSet("UserNameList",new HashSet<>()));
        if(!userNames.isEmpty()){
            // Falls back to an arbitrary member of the set when no last user is stored; with an
            // empty set userPreferences stays null and both credentials become empty strings.
            userPreferences = getSharedPreferences(preferences.getString("LastUserName",userNames.iterator().next()),MODE_PRIVATE);
        }
        if(userPreferences!=null){
            phone = userPreferences.getString("UserName","");
            password = userPreferences.getString("UserPassword","");
        }else{
            phone = "";
            password = "";
        }
        havePermission();
    }

    private void AutoLogin(){
        // Both fields must be non-empty to try a network login; otherwise the user goes straight
        // to the login screen.
        if(!phone.isEmpty()&&!phone.equals("")&&!password.isEmpty()&&!password.equals("")){
            Presenter.login(phone, password, new BaseCallBack<LoginData>() {
                @Override
                public void success(BaseData<LoginData> data) {
                    // Login data and phone are kept in static fields on AppContext so later
                    // screens can read them after this activity finishes.
                    AppContext.loginData = data.getData();
                    AppContext.username = phone;
                    startActivity(new Intent(mContext,MainActivity.class));
                    // Finishing removes the splash from the back stack, so back from MainActivity
                    // does not return here.
                    finish();
                }

                @Override
                public void fail(BaseData<LoginData> data) {
                    startActivity(new Intent(mContext,LoginActivity.class));
                    finish();
                }
            });
        }else{
            Log.e(TAG, "onCreate: 登录");
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }

    /**
     * Bound to the main looper, so AutoLogin and its activity starts run on the UI thread even
     * though the delay runs on a worker thread; the message content is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            AutoLogin();
        }
    };

    // Whether granted or denied, wait two seconds on the splash screen, then try to log in
    private void havePermission(){
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                // Sleeping on a separate thread keeps the UI responsive during the two-second
                // splash; if the sleep is interrupted no message is sent and no login attempt
                // follows.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            Message message = new Message();
                            mHandler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

            @Override
            public void onDenied(List<String> permissions) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            Message message = new Message();
                            mHandler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
}
