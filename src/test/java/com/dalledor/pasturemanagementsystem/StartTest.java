/*
 * Starts StartActivity on fresh preferences and checks its agreement dialog. Agreeing opens login
 * and stores FirstStart as false. Rejecting, then choosing 拒绝 in the follow-up question, finishes
 * the activity without storing false.
 */
package com.dalledor.pasturemanagementsystem;

import com.dalledor.pasturemanagementsystem.View.Activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAgreeingOpensLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The dialog is found by its agree button's id or by its text.
        waitUntil(() -> start.findViewById(R.id.btn_agree) != null || shows(start, "同意"));
        // The dialog's buttons are not in the activity's content, so they are found through the
        // window's decor view.
        start.getWindow().getDecorView().findViewById(R.id.btn_agree).performClick();
        next(start, LoginActivity.class);
        assertFalse(start.getSharedPreferences("FirstStart", 0).getBoolean("FirstStart", true));
    }

    @Test
    public void refusingTwiceExits() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> start.getWindow().getDecorView().findViewById(R.id.btn_reject) != null);
        start.getWindow().getDecorView().findViewById(R.id.btn_reject).performClick();
        waitUntil(() -> shows(start, "不同意协议无法使用此APP，您是否考虑清楚了？"));
        findText(start, "拒绝").performClick();
        waitUntil(start::isFinishing);
        // The default is true, so this passes only while FirstStart is absent or still true.
        assertTrue(start.getSharedPreferences("FirstStart", 0).getBoolean("FirstStart", true));
    }
}
