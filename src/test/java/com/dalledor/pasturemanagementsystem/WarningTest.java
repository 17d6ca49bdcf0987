/*
 * These tests drive the environment warning list, a warning's detail chart, the data tool pages
 * and the chart test screen under Robolectric. They check what the adapters and charts hold
 * against values worked out from `server.store`, through the helpers at the end of the class, so
 * the checks follow whatever the store contains rather than fixed numbers. Loads finish
 * asynchronously, so each check polls with `waitUntil` instead of asserting straight away. Tests
 * that add warnings or replace the RxJava IO scheduler undo the change in `finally`, which leaves
 * the store and scheduler as they were for the next test.
 */
package com.dalledor.pasturemanagementsystem;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalledor.pasturemanagementsystem.Model.DeviceData;
import com.dalledor.pasturemanagementsystem.Model.NotificationData;
import com.dalledor.pasturemanagementsystem.View.Activity.DataToolActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.EnvironmentNotificationActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.NotificationDetailsActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.TestActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import pasturebackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 environment warnings, J29 a warning's temperature curve, J34 the data tool, J35 the chart test screen. */
public class WarningTest extends AppTestBase {
    /**
     * Text colour of a selected option in the filter dialog; the tab test compares
     * `getCurrentTextColor()` against it to tell chosen options from the rest.
     */
    private static final int GREEN = Color.parseColor("#ff1ad17c");

    @Test
    public void j28WarningsOfAPastureWithRefreshAndPaging() {
        EnvironmentNotificationActivity list = fromManagement(R.id.rl_warn_notice, EnvironmentNotificationActivity.class);
        Store.Pasture first = server.store.pastures.get(0);
        BaseQuickAdapter<NotificationData, ?> rows = adapter(list.findViewById(R.id.rv_notification_list));
        showsWarningsOf(list, rows, first);
        // Finding the newest warning's description as on-screen text, and not only in the adapter,
        // shows that the rows were actually bound to views.
        findText(list, warnings(first).get(0).warningDescribe);

        SmartRefreshLayout srl = list.findViewById(R.id.srl_notification_list);
        // After a refresh the list must still hold the first pasture's warnings, which shows that
        // refreshing reloads the same pasture.
        refresh(srl);
        showsWarningsOf(list, rows, first);
        // Loading more past the store's last warning has to end with the end-of-list text on
        // screen.
        srl.autoLoadMore();
        waitUntil(() -> shows(list, "已加载完全部"));
    }

    @Test
    public void j29AWarningShowsItsTemperatureCurve() {
        EnvironmentNotificationActivity list = fromManagement(R.id.rl_warn_notice, EnvironmentNotificationActivity.class);
        Store.EnvWarning warning = warnings(server.store.pastures.get(0)).get(0);
        RecyclerView rv = list.findViewById(R.id.rv_notification_list);
        // Waits for both the data and a bound view holder, because the click below needs a row
        // view at position 0.
        waitUntil(() -> !adapter(rv).getData().isEmpty() && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        NotificationDetailsActivity details = next(list, NotificationDetailsActivity.class);

        assertEquals("数据日期：" + warning.startTime + " - " + warning.endTime,
                ((TextView) details.findViewById(R.id.tv_data_time)).getText().toString());
        long step = server.store.step("env"), from = Store.parse(warning.startTime), to = Store.parse(warning.endTime);
        // The chart has one point per whole step inside [from, to]: `floorDiv(from + step - 1,
        // step)` rounds the first slot up. For example, step 10, from 25 and to 60 give firstSlot
        // 3 and slots 6 - 3 + 1 = 4, so points at 30, 40, 50 and 60.
        long firstSlot = Math.floorDiv(from + step - 1, step), slots = to / step - firstSlot + 1;
        LineChart chart = details.findViewById(R.id.lc_temperature_chart);
        // Waiting for the exact count, and not only for data, makes sure the whole range has been
        // plotted before the points are compared.
        waitUntil(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == slots);
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals("温度", set.getLabel());
        for (int i = 0; i < slots; i++) {
            double expected = server.store.value(warning.deveui, "env.temperature", (firstSlot + i) * step, 0);
            // Delta 0 requires each point to equal the store's reading once that reading is cast
            // to float.
            assertEquals((float) expected, set.getEntryForIndex(i).getY(), 0f);
        }
    }

    @Test
    public void j34DeviceReadingsByNumberKindAndPage() {
        DataToolActivity tool = fromManagement(R.id.rl_data_tools, DataToolActivity.class);
        View page = page(tool, 0);
        BaseQuickAdapter<DeviceData, ?> rows = adapter(page.findViewById(R.id.rv_data_list));
        // Device numbers of the first device type, sorted; `page(tool, 0)` is expected to list
        // this type.
        List<String> capsules = devices(1);
        waitUntil(() -> rows.getData().size() == 10);
        // The server is expected to return readings that cycle through the sorted devices, so row
        // i holds `capsules[i % n]`. With 3 devices, rows 0 to 9 run d0, d1, d2, d0 and so on.
        for (int i = 0; i < 10; i++) {
            assertEquals(capsules.get(i % capsules.size()), rows.getData().get(i).getDeviceNum());
        }
        assertReadings(rows, "temperature");

        ((SmartRefreshLayout) page.findViewById(R.id.srl_device_data)).autoLoadMore();
        waitUntil(() -> rows.getData().size() == 20);
        // Row 10 continues the same cycle (`10 % n`), which shows that page two follows page one
        // rather than repeating it.
        assertEquals(capsules.get(10 % capsules.size()), rows.getData().get(10).getDeviceNum());

        String device = capsules.get(1);
        ((EditText) page.findViewById(R.id.et_input_device_no)).setText(device);
        // Typing a number has to restart the list at one page of 10 rows, every one of them for
        // that device.
        waitUntil(() -> rows.getData().size() == 10 && rows.getData().stream().allMatch(r -> r.getDeviceNum().equals(device)));

        page.findViewById(R.id.ll_screen).performClick();
        clickInDialog(tool, R.id.tv_ph_value);
        clickInDialog(tool, R.id.tv_near_three_day);
        closeDialog(tool, R.id.tv_confirm);
        // Waits until the first row equals its pH reading, so the check below runs on the reloaded
        // rows and not on the earlier temperature rows.
        waitUntil(() -> rows.getData().get(0).getDatas().equals(num(server.store.value(device, "phValue", Store.parse(rows.getData().get(0).getDataTime()), 0))));
        assertReadings(rows, "phValue");
    }

    @Test
    public void aLateAnswerForEarlierTypingDoesNotReplaceTheList() {
        DataToolActivity tool = fromManagement(R.id.rl_data_tools, DataToolActivity.class);
        View page = page(tool, 0);
        BaseQuickAdapter<DeviceData, ?> rows = adapter(page.findViewById(R.id.rv_data_list));
        waitUntil(() -> rows.getData().size() == 10);
        EditText input = page.findViewById(R.id.et_input_device_no);
        List<Runnable> sent = new ArrayList<>();
        // Makes every IO task queue up in `sent` instead of running, so the test decides the order
        // in which the two requests answer.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(sent::add));
        try {
            input.setText("CP000");
            input.append("1");
        } finally {
            // Resetting the handler in `finally` restores the normal IO scheduler even if typing
            // throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // One request is expected per text change, so two edits give exactly two queued tasks.
        assertEquals(2, sent.size());
        // The answer for the latest text comes back first, the one for the text before it after it.
        sent.get(1).run();
        sent.get(0).run();
        // Runs the results posted to the main thread, where the adapter is updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows.getData().size() > 0);
        // Only rows for the latest text "CP0001" may remain; if the older answer for "CP000"
        // replaced the list, rows for other devices would show.
        assertTrue(rows.getData().stream().allMatch(r -> r.getDeviceNum().equals("CP0001")));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        DataToolActivity tool = fromManagement(R.id.rl_data_tools, DataToolActivity.class);
        View page = page(tool, 0);
        BaseQuickAdapter<DeviceData, ?> rows = adapter(page.findViewById(R.id.rv_data_list));
        SmartRefreshLayout srl = page.findViewById(R.id.srl_device_data);
        waitUntil(() -> rows.getData().size() == 10);
        // The login runs out and no password was saved, so the load-more fails; the user logs in again and pulls again.
        server.expireTokens();
        srl.autoLoadMore();
        // The first wait accepts `LoadFinish` as well, because the load can already be over before
        // a poll sees `Loading`; the second waits until it is fully settled.
        waitUntil(() -> srl.getState() == RefreshState.Loading || srl.getState() == RefreshState.LoadFinish);
        waitUntil(() -> srl.getState() == RefreshState.None);
        // The failed load-more must leave the first page alone, with neither rows added nor rows
        // cleared.
        assertEquals(10, rows.getData().size());
        signIn("13800138000", "123456");
        srl.autoLoadMore();
        waitUntil(() -> rows.getData().size() == 20);
        List<String> capsules = devices(1);
        // Rows 10 to 19 continue the device cycle from row 10, which shows that the failed second
        // page was requested again and not skipped.
        for (int i = 10; i < 20; i++) {
            assertEquals(capsules.get(i % capsules.size()), rows.getData().get(i).getDeviceNum());
        }
    }

    @Test
    public void dataToolPagesKeepTheirDeviceKindWhenRecreated() {
        signIn("13800138000", "123456");
        ActivityController<DataToolActivity> controller = Robolectric.buildActivity(DataToolActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tl_tab_line)).getTabAt(1).view.performClick();
        waitUntil(() -> page(controller.get(), 1) != null);
        // Rebuilds the activity; the rebuilt page 1 has to load type-2 devices again rather than
        // fall back to the first tab's type.
        controller.recreate();
        waitUntil(() -> page(controller.get(), 1) != null
                && adapter(page(controller.get(), 1).findViewById(R.id.rv_data_list)).getData().size() == 10);
        List<?> rows = adapter(page(controller.get(), 1).findViewById(R.id.rv_data_list)).getData();
        assertTrue(devices(2).containsAll(rows.stream().map(r -> ((DeviceData) r).getDeviceNum()).collect(Collectors.toList())));
    }

    @Test
    public void j35TestScreenPlotsUntilItIsClosed() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class);
        LineChart chart = controller.setup().get().findViewById(R.id.lc_test);
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        // At least two points show that plotting has started before the screen is closed.
        waitUntil(() -> set.getEntryCount() >= 2);
        controller.pause().stop().destroy();
        // The first pause lets any tick already under way finish; after that the count must not
        // change during the next 2.5 seconds.
        pause(1500);
        int shown = set.getEntryCount();
        pause(2500);
        assertEquals(shown, set.getEntryCount());
        assertEquals("温度", set.getLabel());
        for (int i = 0; i < shown; i++) {
            float y = set.getEntryForIndex(i).getY();
            // Every plotted value must be a whole number from 10 up to, but not including, 60.
            assertTrue(y >= 10 && y < 60 && y == Math.floor(y));
        }
    }

    // A pull before the pastures have come only ends the pull; a page that failed to load is asked for again
    @Test
    public void warningsFailedToLoadAreAskedForAgain() {
        SmartRefreshLayout pulled = openOnceTheLoginRanOut(EnvironmentNotificationActivity.class).findViewById(R.id.srl_notification_list);
        // `autoRefresh()` returns true only when the pull actually starts, so this checks that the
        // pull began before its end is checked.
        assertTrue(pulled.autoRefresh());
        pause(2000);
        assertEquals(RefreshState.None, pulled.getState());

        Store.Pasture first = server.store.pastures.get(0);
        List<Store.EnvWarning> added = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // A Gson round trip copies the newest warning into a new object with the same fields,
            // including `createTime`, and only its description is changed.
            Store.EnvWarning w = new Gson().fromJson(new Gson().toJson(warnings(first).get(0)), Store.EnvWarning.class);
            w.warningDescribe = "告警" + i;
            // Twenty extra warnings make the list longer than one page of 10, so a second page
            // exists to load.
            added.add(w);
        }
        synchronized (server.store) {
            // Changed under the same lock that the `finally` block takes when it removes the
            // copies again.
            server.store.envWarnings.addAll(added);
        }
        try {
            signIn("13800138000", "123456");
            EnvironmentNotificationActivity list = Robolectric.buildActivity(EnvironmentNotificationActivity.class).setup().get();
            BaseQuickAdapter<NotificationData, ?> rows = adapter(list.findViewById(R.id.rv_notification_list));
            SmartRefreshLayout srl = list.findViewById(R.id.srl_notification_list);
            waitUntil(() -> rows.getData().size() == 10);
            server.expireTokens();
            srl.autoLoadMore();
            // With the login expired, the load-more has to end with the expired-login message
            // shown and the pull settled.
            waitUntil(() -> shows(list, "登录状态已过期，请重新登录") && srl.getState() == RefreshState.None);
            signIn("13800138000", "123456");
            srl.autoLoadMore();
            // The first 20 in store order; this fails if the retried page is missing, duplicated
            // or out of order.
            List<String> expected = warnings(first).stream().limit(20).map(w -> w.warningDescribe).collect(Collectors.toList());
            // Comparing whole lists also catches a page that was appended twice.
            waitUntil(() -> rows.getData().stream().map(NotificationData::getWarningDescribe).collect(Collectors.toList()).equals(expected));
        } finally {
            synchronized (server.store) {
                server.store.envWarnings.removeAll(added);
            }
        }
    }

    @Test
    public void choosingAnotherPastureShowsItsWarningsAlsoAfterRefresh() {
        signIn("13800138000", "123456");
        EnvironmentNotificationActivity list = Robolectric.buildActivity(EnvironmentNotificationActivity.class).setup().get();
        BaseQuickAdapter<NotificationData, ?> rows = adapter(list.findViewById(R.id.rv_notification_list));
        showsWarningsOf(list, rows, server.store.pastures.get(0));
        // Tapping the title opens the pasture list, which is expected to show one row per pasture
        // before a row is picked.
        list.findViewById(R.id.tv_title_text).performClick();
        RecyclerView depts = list.findViewById(R.id.rv_dept_list);
        waitUntil(() -> depts.isShown() && depts.getChildCount() == server.store.pastures.size());
        depts.getChildAt(1).performClick();
        Store.Pasture second = server.store.pastures.get(1);
        showsWarningsOf(list, rows, second);

        // Refreshing has to keep the second pasture selected rather than go back to the first.
        refresh(list.findViewById(R.id.srl_notification_list));
        showsWarningsOf(list, rows, second);
    }

    @Test
    public void eachDeviceTabHasItsDevicesAndOnlyConfirmOrResetChangeTheFilter() {
        signIn("13800138000", "123456");
        DataToolActivity tool = Robolectric.buildActivity(DataToolActivity.class).setup().get();
        ((TabLayout) tool.findViewById(R.id.tl_tab_line)).getTabAt(1).view.performClick();
        waitUntil(() -> page(tool, 1) != null);
        View page = page(tool, 1);
        BaseQuickAdapter<DeviceData, ?> rows = adapter(page.findViewById(R.id.rv_data_list));
        waitUntil(() -> rows.getData().size() == 10);
        assertTrue(devices(2).containsAll(rows.getData().stream().map(DeviceData::getDeviceNum).collect(Collectors.toList())));

        page.findViewById(R.id.ll_screen).performClick();
        clickInDialog(tool, R.id.tv_accelerated_speed);
        // Cancel has to discard the acceleration choice made just before it.
        closeDialog(tool, R.id.tv_cancel);
        page.findViewById(R.id.ll_screen).performClick();
        clickInDialog(tool, R.id.tv_near_a_week);
        // After reopening, temperature is still the selected kind and the week range just clicked
        // is green, which shows that cancel kept the previous kind.
        assertEquals(GREEN, ((TextView) tool.findViewById(R.id.tv_temperature)).getCurrentTextColor());
        assertEquals(GREEN, ((TextView) tool.findViewById(R.id.tv_near_a_week)).getCurrentTextColor());
        assertNotEquals(GREEN, ((TextView) tool.findViewById(R.id.tv_accelerated_speed)).getCurrentTextColor());
        clickInDialog(tool, R.id.tv_accelerated_speed);
        closeDialog(tool, R.id.tv_confirm);
        // Acceleration rows show "x:…,y:…", so the wait ends once the confirmed filter has
        // reloaded the list.
        waitUntil(() -> rows.getData().get(0).getDatas().startsWith("x:"));
        DeviceData row = rows.getData().get(0);
        assertTrue(row.getDatas().startsWith("x:" + num(server.store.value(row.getDeviceNum(), "xAxis", Store.parse(row.getDataTime()), 0)) + ",y:"));

        page.findViewById(R.id.ll_screen).performClick();
        // The confirmed week range is still shown as chosen when the dialog opens again.
        assertEquals(GREEN, ((TextView) tool.findViewById(R.id.tv_near_a_week)).getCurrentTextColor());
        closeDialog(tool, R.id.tv_reset);
        // Reset closes the dialog and brings back plain temperature readings.
        waitUntil(() -> !rows.getData().get(0).getDatas().startsWith("x:"));
        assertReadings(rows, "temperature");
    }

    /** Pulls to refresh and waits until the reload has finished it. */
    private static void refresh(SmartRefreshLayout srl) {
        srl.autoRefresh();
        // Accepts `RefreshFinish` as well, in case the reload finishes between polls, and then
        // waits for `None` so the next step sees a settled layout.
        waitUntil(() -> srl.getState() == RefreshState.Refreshing || srl.getState() == RefreshState.RefreshFinish);
        waitUntil(() -> srl.getState() == RefreshState.None);
    }

    /**
     * Waits until the adapter's descriptions equal the pasture's warnings, newest first, and then
     * checks that the title names that pasture.
     */
    private void showsWarningsOf(Activity list, BaseQuickAdapter<NotificationData, ?> rows, Store.Pasture pasture) {
        List<String> expected = warnings(pasture).stream().map(w -> w.warningDescribe).collect(Collectors.toList());
        waitUntil(() -> rows.getData().stream().map(NotificationData::getWarningDescribe).collect(Collectors.toList()).equals(expected));
        assertEquals(pasture.deptName, ((TextView) list.findViewById(R.id.tv_title_text)).getText().toString());
    }

    private static List<Store.EnvWarning> warnings(Store.Pasture p) {
        // Newest first by `createTime` compared as strings; the stable sort keeps store order
        // among equal times, as with the copied warnings above.
        return server.store.envWarnings.stream().filter(w -> w.deptId.equals(p.deptId))
                .sorted((a, b) -> b.createTime.compareTo(a.createTime)).collect(Collectors.toList());
    }

    private static List<String> devices(int type) {
        // Each cow's device of the given type, skipping cows that have none, in natural string
        // order.
        return server.store.cows.stream().map(c -> c.device(type)).filter(Objects::nonNull).sorted().collect(Collectors.toList());
    }

    private static void assertReadings(BaseQuickAdapter<DeviceData, ?> rows, String metric) {
        for (DeviceData row : rows.getData()) {
            // The 0 passed to `value` is the same as in every other call in these tests; each row
            // must match the store's reading at the row's own time.
            assertEquals(num(server.store.value(row.getDeviceNum(), metric, Store.parse(row.getDataTime()), 0)), row.getDatas());
        }
    }

    private static String num(double v) {
        // Whole values print without a decimal part, so 36.0 gives "36" while 36.5 gives "36.5".
        return v == Math.rint(v) ? "" + (long) v : "" + v;
    }

    private static void clickInDialog(Activity activity, int id) {
        // Waits for the view to appear, because the dialog may not be shown yet when the click is
        // made.
        waitUntil(() -> activity.getWindow().getDecorView().findViewById(id) != null);
        activity.getWindow().getDecorView().findViewById(id).performClick();
    }

    private static void closeDialog(Activity activity, int id) {
        clickInDialog(activity, id);
        // Waiting until the view is gone makes sure the dialog has closed before the next step.
        waitUntil(() -> activity.getWindow().getDecorView().findViewById(id) == null);
    }
}
