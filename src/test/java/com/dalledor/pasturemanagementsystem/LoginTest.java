/*
 * Drives LoginActivity against the test server and checks the login flow. It checks when the login
 * button can be clicked, that MainActivity starts, and the account data kept in AppContext and
 * SharedPreferences. It also checks that neither the password nor the access token appears in any
 * log message. One test seeds the preferences the activity reads when it starts; another checks
 * that a rejected login shows the server's message and starts nothing.
 */
package com.dalledor.pasturemanagementsystem;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalledor.pasturemanagementsystem.View.Activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void rightPasswordOpensMainAndRemembersTheAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = login.findViewById(R.id.btn_login);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        // With only the phone filled in, the button stays unclickable; filling the password makes
        // it clickable.
        assertFalse(button.isClickable());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        assertTrue(button.isClickable());
        // Ticks the remember box, so the password is stored after login.
        login.findViewById(R.id.cb_remember_password).performClick();
        button.performClick();

        // Waits for MainActivity to start before reading state that only the login response sets.
        next(login, MainActivity.class);
        assertEquals("13800138000", AppContext.username);
        assertEquals(server.store.parentId, AppContext.loginData.getParentId());
        // Per-account settings live in a preferences file named after the phone number.
        SharedPreferences saved = login.getSharedPreferences("13800138000", 0);
        assertEquals("123456", saved.getString("UserPassword", ""));
        assertTrue(login.getSharedPreferences("UserNameList", 0).getStringSet("UserNameList", null).contains("13800138000"));
        String token = AppContext.loginData.getAccessToken();
        // The check covers every captured log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("123456") || log.msg.contains(token)));
    }

    @Test
    public void loggingInWithoutRememberingForgetsTheSavedPassword() {
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("13800138000", 0);
        // Seeds the account's preferences, with RecordTime set to now, so the activity fills in
        // the password and ticks the box when it starts.
        saved.edit().putString("UserName", "13800138000").putString("UserPassword", "123456").putLong("RecordTime", System.currentTimeMillis()).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserNameList", 0).edit()
                .putStringSet("UserNameList", Collections.singleton("13800138000")).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox remember = login.findViewById(R.id.cb_remember_password);
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_login_password)).getText().toString());
        assertTrue(remember.isChecked());
        // Unticking before login must clear the saved password.
        remember.performClick();
        login.findViewById(R.id.btn_login).performClick();

        next(login, MainActivity.class);
        // The defaults null and -1 make a missing key fail; the password must be cleared to "" and
        // RecordTime reset to 0.
        assertEquals("", saved.getString("UserPassword", null));
        assertEquals(0L, saved.getLong("RecordTime", -1));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();

        waitUntil(() -> shows(login, "用户名或密码错误"));
        // A rejected login must not start any activity.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }
}
