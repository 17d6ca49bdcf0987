/*
 * Drives the real screens under Robolectric against the server object from AppTestBase, whose
 * store holds users, sessions, codes and files that the tests read and sometimes change. Every
 * test first fixes the starting state, either by writing saved accounts to shared preferences
 * through saveAccounts or by calling signIn. It then builds an activity, presses views, and uses
 * next to get the activity that was opened. Replies arrive asynchronously, so checks on screen
 * text go through waitUntil and shows. Tests that change a password put the stored one back in a
 * finally block.
 */
package com.dalledor.pasturemanagementsystem;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalledor.pasturemanagementsystem.Adapter.AccountListAdapter;
import com.dalledor.pasturemanagementsystem.Network.ApiRequestClient;
import com.dalledor.pasturemanagementsystem.View.Activity.ChangeAccountActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.ChangePwdActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.FindPasswordActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.LoginActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.VersionsActivity;
import com.dalledor.pasturemanagementsystem.View.Fragment.MineFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs J2, J4-J10 from the splash, the login screen and MainActivity's 我的 tab, and the token renewal. */
public class AccountTest extends AppTestBase {
    /**
     * Two accounts known to the server. The password-changing tests set PHONE2's stored password
     * back to PW2 in finally, so every test can still sign in with it.
     */
    private static final String PHONE = "13800138000", PW = "123456", PHONE2 = "13900139000", PW2 = "654321";

    /** Saves accounts (phone, password, ...) as the login screen does with "remember password" ticked. */
    private static void saveAccounts(String... phoneAndPassword) {
        Context c = RuntimeEnvironment.getApplication();
        Set<String> names = new HashSet<>();
        // Arguments come in phone, password pairs; an odd count makes phoneAndPassword[i + 1]
        // throw. Each account gets its own preferences file named after the phone, stamped with
        // the current time as RecordTime.
        for (int i = 0; i < phoneAndPassword.length; i += 2) {
            names.add(phoneAndPassword[i]);
            c.getSharedPreferences(phoneAndPassword[i], 0).edit().putString("UserName", phoneAndPassword[i])
                    .putString("UserPassword", phoneAndPassword[i + 1]).putLong("RecordTime", System.currentTimeMillis()).commit();
        }
        // With no arguments this still writes an empty name list and the FirstStart flag, leaving
        // the login screen with no saved accounts. HashSet order is not fixed, which the switching
        // test allows for.
        c.getSharedPreferences("UserNameList", 0).edit().putStringSet("UserNameList", names).commit();
        c.getSharedPreferences("FirstStart", 0).edit().putBoolean("FirstStart", false).commit();
    }

    /** The user the stand-in issued this token to. */
    private static String userOf(String token) {
        synchronized (server.store) {
            // Reads the session under the store's lock, as the tests do for every read of sessions
            // and codes.
            return server.store.sessions.get(token).user.username;
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick would run the listener even on a view the user cannot tap, so clickability
        // is checked first.
        assertTrue(v.isClickable());
        v.performClick();
    }

    private static void selectTab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tl_tab_line)).getTabAt(position).view.performClick();
    }

    /** Signs in, opens MainActivity on its 我的 tab and waits for the profile's nickname. */
    private static MainActivity openMine(String phone, String password) {
        signIn(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is the 我的 tab, the one the profile and account rows are on.
        selectTab(main, 2);
        String nickName = server.store.user(phone).nickName;
        // Waiting for the nickname ensures the profile request has completed before the caller
        // clicks anything.
        waitUntil(() -> shows(main, nickName));
        return main;
    }

    // J2
    @Test
    public void splashLogsInWithTheSavedAccount() {
        saveAccounts(PHONE, PW);
        // Cleared so that the assertion below can only pass if the splash itself set it.
        AppContext.username = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(start, MainActivity.class);
        assertEquals(PHONE, AppContext.username);
        // Checks on the server side that the token the app holds was issued for this account.
        assertEquals(PHONE, userOf(AppContext.loginData.getAccessToken()));
    }

    @Test
    public void splashOpensLoginWhenTheSavedPasswordIsRefused() {
        // The server refuses this stored password, so the splash must fall back to the login
        // screen and finish itself.
        saveAccounts(PHONE, "000000");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(start, LoginActivity.class);
        assertTrue(start.isFinishing());
    }

    // J4
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        saveAccounts();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        try {
            type(find, R.id.et_user_phone, PHONE2);
            click(find, R.id.tv_get_code);
            // A button counting down in seconds shows that the code request was accepted and the
            // code is now in the store.
            waitUntil(() -> ((TextView) find.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒"));
            String code;
            synchronized (server.store) {
                code = server.store.codes.get(PHONE2);
            }
            type(find, R.id.et_verification_code, code);
            // The same button first moves on to the new-password step, which the title confirms,
            // and is pressed again to submit.
            click(find, R.id.btn_next);
            assertTrue(shows(find, "设置新密码"));
            type(find, R.id.et_new_password, "abc123");
            type(find, R.id.et_check_new_password, "abc123");
            click(find, R.id.btn_next);
            waitUntil(() -> shows(find, "更改成功!"));
            assertEquals("abc123", server.store.user(PHONE2).password);
            findText(find, "确定").performClick();
            assertTrue(find.isFinishing());
        } finally {
            // Restored even when an assertion fails, so the other tests can still sign in with
            // PW2.
            server.store.user(PHONE2).password = PW2;
        }
    }

    // J5
    @Test
    public void passwordIsChangedWithTheOldOne() {
        MainActivity main = openMine(PHONE2, PW2);
        main.findViewById(R.id.rl_change_pwd).performClick();
        ChangePwdActivity change = next(main, ChangePwdActivity.class);
        try {
            type(change, R.id.et_old_pwd, PW2);
            type(change, R.id.et_new_pwd, "abc123");
            type(change, R.id.et_confirm_pwd, "abc123");
            click(change, R.id.btn_confirm_change_pwd);
            waitUntil(() -> shows(change, "更改成功!"));
            assertEquals("abc123", server.store.user(PHONE2).password);
            findText(change, "确定").performClick();
            assertTrue(change.isFinishing());
        } finally {
            server.store.user(PHONE2).password = PW2;
        }
    }

    // J4 and J5: the mistakes the screens check for are named, and nothing is changed
    @Test
    public void passwordMistakesAreNamed() {
        signIn(PHONE2, PW2);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Pressed with every field empty, so the missing old password is the mistake reported.
        click(change, R.id.btn_confirm_change_pwd);
        waitUntil(() -> shows(change, "请输入您的旧密码"));
        type(change, R.id.et_old_pwd, PW2);
        type(change, R.id.et_new_pwd, "abc123");
        type(change, R.id.et_confirm_pwd, "abc124");
        click(change, R.id.btn_confirm_change_pwd);
        waitUntil(() -> shows(change, "密码不一致"));

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.et_user_phone, PHONE2);
        // Any code is typed here; the test only needs to reach the new-password step, where the
        // mismatch is caught.
        type(find, R.id.et_verification_code, "1234");
        click(find, R.id.btn_next);
        type(find, R.id.et_new_password, "abc123");
        type(find, R.id.et_check_new_password, "abc124");
        click(find, R.id.btn_next);
        waitUntil(() -> shows(find, "密码不一致"));
        // Both mistakes leave the screens open and the server's password untouched.
        assertFalse(find.isFinishing() || change.isFinishing());
        assertEquals(PW2, server.store.user(PHONE2).password);
    }

    // J6, and the splash then logs in with the account last used, whatever order the saved names come in
    @Test
    public void switchesToAnotherSavedAccountOrAddsOne() {
        saveAccounts(PHONE, PW, PHONE2, PW2);
        // other is whichever name the HashSet does not yield first, and the test signs in with the
        // remaining name. For example, if PHONE comes first it signs in as PHONE and switches to
        // PHONE2. The later splash check then proves the splash picks the account used last, not
        // the first name in the saved set.
        String other = new HashSet<>(Arrays.asList(PHONE, PHONE2)).iterator().next().equals(PHONE) ? PHONE2 : PHONE;
        MainActivity main = openMine(other.equals(PHONE) ? PHONE2 : PHONE, other.equals(PHONE) ? PW2 : PW);
        main.findViewById(R.id.rl_change_account).performClick();
        ChangeAccountActivity accounts = next(main, ChangeAccountActivity.class);
        RecyclerView list = accounts.findViewById(R.id.rv_account_list);
        AccountListAdapter adapter = (AccountListAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The adapter's row order is not assumed; the row holding other is looked up.
        int row = adapter.getItem(0).getUserName().equals(other) ? 0 : 1;
        // Waits until the RecyclerView has laid out that row, since its view holder is null before
        // then.
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        next(accounts, MainActivity.class);
        assertEquals(other, AppContext.username);
        assertTrue(accounts.isFinishing() && main.isFinishing());
        assertEquals(other, userOf(AppContext.loginData.getAccessToken()));

        AppContext.username = null;
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
        assertEquals(other, AppContext.username);

        accounts = Robolectric.buildActivity(ChangeAccountActivity.class).setup().get();
        // Adding an account ends the session: the main screen finishes and the held token is
        // cleared, with the login screen opened.
        accounts.findViewById(R.id.rl_add_new_account).performClick();
        next(accounts, LoginActivity.class);
        assertTrue(MainActivity.instance.isFinishing());
        assertNull(AppContext.loginData.getAccessToken());
    }

    // J7
    @Test
    public void logoutReturnsToLogin() {
        MainActivity main = openMine(PHONE, PW);
        main.findViewById(R.id.btn_exit).performClick();
        // Logging out asks first; only the confirm button in that dialog leads back to login.
        waitUntil(() -> shows(main, "确定退出登录吗？"));
        findText(main, "确定").performClick();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(AppContext.loginData.getAccessToken());
    }

    // J8
    @Test
    public void profileShowsNicknameAndAvatar() {
        MainActivity main = openMine(PHONE, PW);
        assertEquals(server.store.user(PHONE).nickName, ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // The avatar path is "/file/" plus a key into the server's files. Comparing the top-left
        // pixel of the stored image with the shown bitmap shows that the user's own image was
        // loaded, not a placeholder.
        byte[] file = server.store.files.get(server.store.user(PHONE).avatar.substring("/file/".length()));
        int stored = BitmapFactory.decodeByteArray(file, 0, file.length).getPixel(0, 0);
        ImageView avatar = main.findViewById(R.id.iv_user_avatar);
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0) == stored);
    }

    // J9
    @Test
    public void aboutShowsTheVersion() {
        MainActivity main = openMine(PHONE, PW);
        main.findViewById(R.id.rl_about_us).performClick();
        VersionsActivity about = next(main, VersionsActivity.class);
        assertTrue(shows(about, "关于我们") && shows(about, "牧场管理系统 版本 1.0"));
    }

    // J10
    @Test
    public void pressingBackTwiceLeaves() {
        signIn(PHONE, PW);
        // Both screens share the double-press rule: the first back press shows a tip and keeps the
        // screen, and the second finishes it.
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, LoginActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            a.onBackPressed();
            waitUntil(() -> shows(a, "再按一次退出APP"));
            assertFalse(a.isFinishing());
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }

    // ApiRequestClient.TokenInterceptor: a call after the token expired logs in again with the saved account and succeeds
    @Test
    public void expiredTokenIsRenewedByLoggingInAgain() {
        saveAccounts();
        // Logs in through the screen with remember password ticked, so the account is saved for
        // the renewal to use.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, PW);
        ((CheckBox) login.findViewById(R.id.cb_remember_password)).setChecked(true);
        click(login, R.id.btn_login);
        MainActivity main = next(login, MainActivity.class);
        selectTab(main, 2);
        String nickName = server.store.user(PHONE).nickName;
        waitUntil(() -> shows(main, nickName));
        String oldToken = AppContext.loginData.getAccessToken();

        // All tokens become invalid, and the shown name is blanked so the next wait can only pass
        // after a fresh profile load.
        server.expireTokens();
        ((TextView) main.findViewById(R.id.tv_user_name)).setText("");
        Fragment mine = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
        // The test relies on MineFragment loading the profile again when it is resumed, so it
        // leaves the tab until the fragment is no longer resumed and then returns.
        selectTab(main, 1);
        waitUntil(() -> !mine.isResumed());
        selectTab(main, 2);
        waitUntil(() -> shows(main, nickName));
        // A new token for the same user shows the old one was replaced by a fresh login.
        assertNotEquals(oldToken, AppContext.loginData.getAccessToken());
        assertEquals(PHONE, userOf(AppContext.loginData.getAccessToken()));
    }

    // ApiRequestClient.TokenInterceptor: a renewal that fails, and a reply that is not JSON, come back as replies
    @Test
    public void failedRenewalAndPlainRepliesComeBack() throws Exception {
        signIn(PHONE, PW);
        server.expireTokens();
        // With renewal failing, the expired call still completes with a reply carrying code 403
        // instead of an error.
        assertEquals(403, ApiRequestClient.apiServer.getUserInfo(AppContext.loginData.getAccessToken()).blockingFirst().getCode());

        // The interceptor on a bare client passes a plain HTML page through with its body still
        // readable.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiRequestClient.TokenInterceptor()).build();
        try (Response page = client.newCall(new Request.Builder().url(AppContext.SERVICEURL + "yszc.html").build()).execute()) {
            assertTrue(page.body().string().contains("隐私政策"));
        }
    }
}
