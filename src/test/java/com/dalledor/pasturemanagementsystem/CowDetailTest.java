/*
 * Drives a cow's detail screen end to end against the test server's store, checking each tab, its
 * charts and the screens its row buttons open. openCow and tab reach a fragment's view the way a
 * user does. filled waits for the charts to fill, and assertCharts then checks every chart point
 * by point against server.store at the device's step. The CHARTS table ties each chart and data
 * set to a device number and a metric name, and step maps that device number to the store's step.
 * Shared helpers from CowListTest handle rows and text, and most checks poll through waitUntil
 * because data arrives asynchronously.
 */
package com.dalledor.pasturemanagementsystem;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.dalledor.pasturemanagementsystem.Model.CowEventData;
import com.dalledor.pasturemanagementsystem.Model.WorkOrderData;
import com.dalledor.pasturemanagementsystem.View.Activity.ManagementDetailActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.OnLineManagementActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.ReportActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.WorkOrderActivity;
import com.dalledor.pasturemanagementsystem.View.Fragment.BasicInfoFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.CowStatusFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementBreedFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementEventFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementHeatFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ManagementIllnessFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import pasturebackend.Store;

import static com.dalledor.pasturemanagementsystem.CowListTest.openCowList;
import static com.dalledor.pasturemanagementsystem.CowListTest.row;
import static com.dalledor.pasturemanagementsystem.CowListTest.rows;
import static com.dalledor.pasturemanagementsystem.CowListTest.shownTags;
import static com.dalledor.pasturemanagementsystem.CowListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CowDetailTest extends AppTestBase {
    /**
     * One day in milliseconds (86,400,000); filled and assertCharts use it to turn a day count
     * into a time span.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /** the charts of a cow's devices: chart, data set, device (1 capsule, 2 foot ring, 3 neck ring), metric */
    private static final Object[][] CHARTS = {{R.id.lc_temperature_chart, 0, 1, "temperature"},
            {R.id.lc_stomach_momentum_chart, 0, 1, "gastricMotility"}, {R.id.lc_ph_chart, 0, 1, "phValue"},
            {R.id.lc_pose_chart, 0, 2, "footring"}, {R.id.lc_step_number_chart, 0, 2, "steps"},
            {R.id.lc_accelerated_speed_chart, 0, 2, "xAxis"}, {R.id.lc_accelerated_speed_chart, 1, 2, "yAxis"},
            {R.id.lc_accelerated_speed_chart, 2, 2, "zAxis"}, {R.id.lc_motor_orientation_chart, 0, 2, "position"},
            {R.id.lc_chew_chart, 0, 3, "cervicalring"}};

    /** A cow's row in the list, tapped; its detail screen once the cow's basic data arrived. */
    static ManagementDetailActivity openCow(String earTag) {
        // The list's first page must be shown before the tag can be looked up among its rows.
        OnLineManagementActivity list = openCowList();
        // The row is found by the tag's index among the list's loaded rows, not on screen; row
        // scrolls to it first.
        row(list, R.id.rv_cow_list, shownTags(list).indexOf(earTag)).performClick();
        // next is called on the list activity, so the screen it returns is the one started by this
        // tap.
        ManagementDetailActivity detail = next(list, ManagementDetailActivity.class);
        // The ear-tag label only gets its prefix plus the tag once the cow's basic data has
        // arrived, so this wait separates the screen opening from its data loading.
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_ear_tag).equals("耳标号：" + earTag));
        return detail;
    }

    /** The view of the fragment behind a tab of the detail screen, once shown. */
    static View tab(ManagementDetailActivity detail, int position, Class<? extends Fragment> type) {
        ((TabLayout) detail.findViewById(R.id.tl_tab_line)).getTabAt(position).select();
        // The one-element array lets the polling lambda hand the found fragment back to this
        // method.
        Fragment[] found = new Fragment[1];
        // The condition re-reads the fragment manager on every poll, because the tab's fragment
        // may not be attached yet or its view may not be shown; the first fragment of the wanted
        // type wins.
        waitUntil(() -> (found[0] = detail.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null && found[0].getView() != null && found[0].getView().isShown());
        return found[0].getView();
    }

    static LineDataSet set(View root, int chartId, int index) {
        // set returns null while a chart has no data yet, so callers can treat an empty chart as
        // not loaded instead of failing.
        LineChart chart = root.findViewById(chartId);
        return chart.getData() == null ? null : chart.getData().getDataSetByIndex(index);
    }

    static long step(Object[] chart) {
        // Device numbers 1, 2 and 3 in CHARTS pick capsule, footring and cervicalring here. For
        // example, the accelerated speed rows carry device 2 and so use the footring step.
        return server.store.step(new String[]{"capsule", "footring", "cervicalring"}[(int) chart[2] - 1]);
    }

    /** Whether every chart has at least the readings of the given days. */
    static boolean filled(View root, int days) {
        // A chart counts as filled once it has at least one point per step over the span. For
        // example, with a step of one hour, 1 day needs 86,400,000 * 1 / 3,600,000 = 24 entries. A
        // null data set on any chart makes the whole check false.
        return Arrays.stream(CHARTS).allMatch(ch -> set(root, (int) ch[0], (int) ch[1]) != null
                && set(root, (int) ch[0], (int) ch[1]).getEntryCount() >= days * DAY / step(ch));
    }

    /**
     * Every chart holds, step by step, the server's readings of the cow's device over the given days up to end
     * (end 0: up to the chart's last point, which must be a reading taken after the given time).
     */
    static void assertCharts(View root, Store.Cow c, int days, long end, long after) {
        // For each chart, the points must lie on a grid of the device's step with no gaps or extra
        // points, and each y value must match the store.
        for (Object[] chart : CHARTS) {
            LineDataSet set = set(root, (int) chart[0], (int) chart[1]);
            long step = step(chart);
            // With end 0 the span ends at the time of the chart's last point. Each entry keeps its
            // reading time as a Date in its data.
            long to = end != 0 ? end : ((Date) set.getEntryForIndex(set.getEntryCount() - 1).getData()).getTime();
            // This only matters when end is 0: the last point must be newer than one step before
            // after, so the chart shows readings taken since the period was requested, not stale
            // ones.
            assertTrue(end != 0 || to > after - step);
            // floorDiv(x + step - 1, step) * step rounds the span's start up to the next multiple
            // of step. For example, a step of 10 and a start of 95 give floorDiv(104, 10) * 10 =
            // 100. With end 0 the start gets one extra millisecond, so a reading exactly days *
            // DAY before the last point is left out.
            long first = Math.floorDiv((end != 0 ? end - days * DAY : to - days * DAY + 1) + step - 1, step) * step;
            // The last grid point, to rounded down to the step, must equal first plus (count - 1)
            // steps. For example, first 100, to 1000 and step 10 require exactly 91 entries, so a
            // missing or extra point fails here.
            assertEquals(to / step * step, first + (set.getEntryCount() - 1) * step);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // Point i must sit exactly i steps after first; order and spacing are checked
                // together.
                assertEquals(first + i * step, ((Date) e.getData()).getTime());
                // The y value is compared with the store's reading for that device, metric and
                // time with a tolerance of 1e-4, since the chart holds floats.
                assertEquals(server.store.value(c.device((int) chart[2]), (String) chart[3], first + i * step, 0), e.getY(), 1e-4);
            }
        }
        // The motor orientation chart's left axis must reach exactly 360.
        assertEquals(360f, ((LineChart) root.findViewById(R.id.lc_motor_orientation_chart)).getAxisLeft().getAxisMaximum(), 0f);
    }

    static String day(String time) {
        // Reduces a store timestamp string to its calendar day in the default time zone, the form
        // the summary fields show.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Store.parse(time)));
    }

    static List<Store.Event> events(String kind, String earTag, Predicate<Store.Event> f) {
        // Events are kept in the store's order. The tests below read index 0 as the latest and the
        // last index as the earliest, so that order matters.
        return server.store.events(kind).filter(e -> e.earconNum.equals(earTag) && f.test(e)).collect(Collectors.toList());
    }

    /** The row of a record list once its rows arrived. */
    static View record(View tab, int listId, int position) {
        // Waits for the adapter data to hold the row before asking for its view, so the row lookup
        // does not run ahead of the data.
        waitUntil(() -> rows(tab, listId).size() > position);
        return row(tab, listId, position);
    }

    @Test
    public void detailShowsTheCowsBasicInformation() {
        // QS001 is the cow whose fields every expected value below is read from.
        ManagementDetailActivity detail = openCow("QS001");
        Store.Cow c = server.store.cow("QS001");
        View basic = tab(detail, 0, BasicInfoFragment.class);
        // The basic tab fills asynchronously, so a non-empty variety marks that its data has been
        // bound.
        waitUntil(() -> !text(basic, R.id.tv_cow_variety).isEmpty());
        assertEquals(c.varieties, text(basic, R.id.tv_cow_variety));
        assertEquals(server.store.pastureOf(c).deptName, text(basic, R.id.tv_location_ranch));
        assertEquals(c.dormitory, text(basic, R.id.tv_cow_dormitory));
        assertEquals("母牛", text(basic, R.id.tv_cow_gender));
        assertEquals(c.birthTime, text(basic, R.id.tv_cow_birth_day));
        // Both ages are computed by the store from the birth time, in whole days and whole years,
        // and must match the text exactly.
        assertEquals("" + server.store.age(c, ChronoUnit.DAYS), text(basic, R.id.tv_cow_age_in_day));
        assertEquals("" + server.store.age(c, ChronoUnit.YEARS), text(basic, R.id.tv_cow_age_in_year));
        assertEquals(c.father, text(basic, R.id.tv_cow_dad));
        assertEquals(c.mother, text(basic, R.id.tv_cow_mom));
    }

    @Test
    public void statusTabShowsDevicesAndSensorChartsOverTheChosenDays() {
        // start is taken before the screen opens, so the 1-day charts must end with a reading
        // newer than one step before the test began.
        long start = System.currentTimeMillis();
        ManagementDetailActivity detail = openCow("QS002");
        Store.Cow c = server.store.cow("QS002");
        View status = tab(detail, 1, CowStatusFragment.class);
        // Checks the default 1-day period first, then the 7-day period from the third time tab, on
        // the same fragment view.
        for (int days : new int[]{1, 7}) {
            if (days == 7) {
                // start is reset at the moment of switching, so the 7-day charts must carry
                // readings fetched after the switch.
                start = System.currentTimeMillis();
                ((TabLayout) status.findViewById(R.id.tl_select_time)).getTabAt(2).select();
            }
            // assertCharts needs every data set to exist, so it runs only after all charts hold
            // enough points.
            waitUntil(() -> filled(status, days));
            assertCharts(status, c, days, 0, start);
        }
        assertEquals("步数", set(status, R.id.lc_step_number_chart, 0).getLabel());
        assertEquals("咀嚼", set(status, R.id.lc_chew_chart, 0).getLabel());
        assertEquals(c.capsule, text(status, R.id.tv_capsule_no));
        assertEquals("在线", text(status, R.id.tv_capsule_status));
        assertEquals(c.footring, text(status, R.id.tv_vervel_no));
        assertEquals(c.cervicalring, text(status, R.id.tv_neck_ring_no));
        assertEquals("离线", text(status, R.id.tv_neck_ring_status));
        // The update time is parsed from the label after its fixed prefix. The capsule temperature
        // and foot-ring steps shown must be the store's values at that same moment.
        long t = Store.parse(text(status, R.id.tv_update_time).substring("更新时间：".length()));
        assertEquals(server.store.value(c.capsule, "temperature", t, 0), Double.parseDouble(text(status, R.id.tv_temperature).replace("°C", "")), 1e-9);
        assertEquals((int) server.store.value(c.footring, "steps", t, 0) + "步", text(status, R.id.tv_step_num));
    }

    @Test
    public void aTimeTabChosenRightAfterLoadingGetsOnlyItsOwnPoints() {
        // Taken first, so the later 7-day check needs a last reading newer than one step before
        // this time.
        long start = System.currentTimeMillis();
        ManagementDetailActivity detail = openCow("QS002");
        View status = tab(detail, 1, CowStatusFragment.class);
        waitUntil(() -> filled(status, 1));
        TabLayout tabs = status.findViewById(R.id.tl_select_time);
        // The second time tab is selected, which starts its own load while the 1-day data is
        // already in place.
        tabs.getTabAt(1).select();
        // The user picks the next period as soon as the tabs take touches again.
        View sevenDays = ((LinearLayout) tabs.getChildAt(0)).getChildAt(2);
        // The test steps until the 7-day tab's touch listener returns false for a down event,
        // meaning the tabs no longer swallow touches, and only then picks that tab.
        stepUntil(() -> !shadowOf(sevenDays).getOnTouchListener().onTouch(sevenDays, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        tabs.getTabAt(2).select();
        waitUntil(() -> filled(status, 7));
        // assertCharts requires exactly the 7-day grid, so any points left from the second tab's
        // load would change the count or spacing and fail.
        assertCharts(status, server.store.cow("QS002"), 7, 0, start);
    }

    @Test
    public void leavingTheScreenWhileTheStatusTabLoadsDoesNotStopItsCharts() {
        OnLineManagementActivity list = openCowList();
        // Opens the detail screen by hand instead of with openCow, because the test needs the
        // activity controller to drive its lifecycle.
        row(list, R.id.rv_cow_list, shownTags(list).indexOf("QS002")).performClick();
        ActivityController<ManagementDetailActivity> controller = nextController(list, ManagementDetailActivity.class).setup();
        waitUntil(() -> text(controller.get().getWindow().getDecorView(), R.id.tv_ear_tag).equals("耳标号：QS002"));
        ((TabLayout) controller.get().findViewById(R.id.tl_tab_line)).getTabAt(1).select();
        Fragment[] status = new Fragment[1];
        // The test steps until the status fragment is resumed, so its loading has started before
        // the screen is torn down.
        stepUntil(() -> (status[0] = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CowStatusFragment).findFirst().orElse(null)) != null && status[0].isResumed());
        // The view is kept before destroying, because the fragment's view is checked after its
        // activity is gone.
        View view = status[0].getView();
        // Pauses, stops and destroys the activity while the charts load; the charts must still
        // fill afterwards.
        controller.pause().stop().destroy();
        waitUntil(() -> filled(view, 1));
    }

    @Test
    public void illnessTabShowsSummaryCurrentAndHistory() {
        View illness = tab(openCow("QS001"), 2, ManagementIllnessFragment.class);
        // all holds every disease event of the cow, and now holds only those Store.open reports as
        // open.
        List<Store.Event> all = events("disease", "QS001", e -> true), now = events("disease", "QS001", Store::open);
        // Both lists must have a first row before the summary fields and rows are read.
        View current = record(illness, R.id.rv_now_illness_list, 0), past = record(illness, R.id.rv_history_illness_list, 0);
        waitUntil(() -> !text(illness, R.id.tv_last_illness).isEmpty());
        assertEquals("" + all.size(), text(illness, R.id.tv_illness_num));
        // The history count is the total minus the open events.
        assertEquals("" + (all.size() - now.size()), text(illness, R.id.tv_history_illness));
        assertEquals("患病", text(illness, R.id.tv_now_status));
        // The last illness date is the day of the first event in store order, taken as the latest.
        assertEquals(day(all.get(0).createTime), text(illness, R.id.tv_last_illness));
        assertEquals(now.size(), rows(illness, R.id.rv_now_illness_list).size());
        assertEquals("生病时间：" + now.get(0).createTime, text(current, R.id.tv_occurrence_time));
        assertEquals(now.get(0).remark, text(current, R.id.tv_status_info));
        assertEquals("治疗情况：未治疗", text(current, R.id.tv_condition));
        assertEquals("未处理", text(current, R.id.tv_treatment_state));
        // The current row's treatment badge and the history row's badge must carry different
        // colors, as read by badge.
        assertEquals("#FFFF384B", badge(current.findViewById(R.id.tv_treatment_state)));
        assertEquals("#FFE1E1E1", badge(past.findViewById(R.id.tv_treatment_state)));
        // The duration is the store's day count for the event followed by the day suffix.
        assertEquals(Store.days(now.get(0)) + "天", text(current, R.id.tv_duration));
        Store.Event closed = events("disease", "QS001", e -> !Store.open(e)).get(0);
        assertEquals("生病时间：" + closed.createTime, text(past, R.id.tv_occurrence_time));
        assertEquals("治疗情况：已治疗", text(past, R.id.tv_condition));
        assertEquals(Store.days(closed) + "天", text(past, R.id.tv_duration));
    }

    @Test
    public void heatTabShowsCycleFirstAndLastHeatAndRecords() {
        // The fourth tab of QS002's detail screen shows its heat records.
        View heat = tab(openCow("QS002"), 3, ManagementHeatFragment.class);
        List<Store.Event> all = events("oestrus", "QS002", e -> true);
        View current = record(heat, R.id.rv_now_heat, 0), past = record(heat, R.id.rv_history_heat, 0);
        waitUntil(() -> !text(heat, R.id.tv_last_heat).isEmpty());
        assertEquals(server.store.cow("QS002").oestrusCycle, text(heat, R.id.tv_heat_period));
        assertEquals("" + all.size(), text(heat, R.id.tv_heat_num));
        // The first heat is the last event in store order and the last heat is the first, matching
        // the newest-first order of events.
        assertEquals(day(all.get(all.size() - 1).createTime), text(heat, R.id.tv_first_heat));
        assertEquals(day(all.get(0).createTime), text(heat, R.id.tv_last_heat));
        // open and closed are the first heat events that are open and closed; they back the
        // current and history rows.
        Store.Event open = events("oestrus", "QS002", Store::open).get(0), closed = events("oestrus", "QS002", e -> !Store.open(e)).get(0);
        assertEquals("发情时间：" + open.createTime, text(current, R.id.tv_occurrence_time));
        assertEquals("配种情况：发情中", text(current, R.id.tv_condition));
        assertEquals(closed.remark, text(past, R.id.tv_status_info));
        assertEquals("配种情况：已配种", text(past, R.id.tv_condition));
    }

    @Test
    public void breedTabShowsParityPregnancyAndRecords() {
        View breed = tab(openCow("QS004"), 4, ManagementBreedFragment.class);
        Store.Cow c = server.store.cow("QS004");
        // open is the current calving record and closed the history one; both must exist for QS004
        // or get(0) throws.
        Store.Event open = events("calve", "QS004", Store::open).get(0), closed = events("calve", "QS004", e -> !Store.open(e)).get(0);
        View current = record(breed, R.id.rv_now_breed, 0), past = record(breed, R.id.rv_history_breed, 0);
        waitUntil(() -> !text(breed, R.id.tv_last_breed).isEmpty());
        assertEquals("" + c.parity, text(breed, R.id.tv_breed_num));
        // The pregnancy length is whole days from the pregnant time to now, using integer division
        // by DAY.
        assertEquals((System.currentTimeMillis() - Store.parse(open.pregnantTime)) / DAY + "天", text(breed, R.id.tv_pregnancy_period));
        assertEquals(day(c.primiparaTime), text(breed, R.id.tv_first_breed));
        assertEquals(day(open.createTime), text(breed, R.id.tv_last_breed));
        assertEquals("怀孕时间：" + open.pregnantTime, text(current, R.id.tv_occurrence_time));
        assertEquals("预产时间：" + open.preProductionTime, text(current, R.id.tv_condition));
        assertEquals("临产", text(current, R.id.tv_status_info));
        // A current breed row hides its calving-time line, while the history row shows it with the
        // calving time.
        assertEquals(View.GONE, current.findViewById(R.id.rl_breed_time).getVisibility());
        assertEquals("顺产", text(past, R.id.tv_status_info));
        assertEquals("产犊时间：" + closed.calvingTime, text(past, R.id.tv_breed_time));
        assertTrue(past.findViewById(R.id.rl_breed_time).isShown());
    }

    @Test
    public void eventTabShowsTheCowsWarnings() {
        View events = tab(openCow("QS001"), 5, ManagementEventFragment.class);
        List<Store.CowWarning> expected = server.store.warnings(server.store.cow("QS001"));
        // Waiting for the last expected row makes sure the whole warning list has arrived before
        // the rows are compared.
        record(events, R.id.rv_event_list, expected.size() - 1);
        View first = row(events, R.id.rv_event_list, 0);
        // Each warning is reduced to type, time and description joined together, so both order and
        // content must match the store's list.
        assertEquals(expected.stream().map(w -> w.warningType + w.createTime + w.warningDescribe).collect(Collectors.toList()),
                rows(events, R.id.rv_event_list).stream().map(o -> (CowEventData) o)
                        .map(w -> w.getWarningType() + w.getCreateTime() + w.getWarningDescribe()).collect(Collectors.toList()));
        assertEquals(expected.get(0).warningType, text(first, R.id.tv_event_name));
        assertEquals(expected.get(0).createTime, text(first, R.id.tv_event_time));
        assertEquals(expected.get(0).warningDescribe, text(first, R.id.tv_event_details));
    }

    @Test
    public void workOrdersOfAnIllness() {
        ManagementDetailActivity detail = openCow("QS001");
        View illness = tab(detail, 2, ManagementIllnessFragment.class);
        // The work-order button of the first current illness row opens the orders of that illness.
        record(illness, R.id.rv_now_illness_list, 0).findViewById(R.id.tv_see_work_order).performClick();
        WorkOrderActivity orders = next(detail, WorkOrderActivity.class);
        String id = events("disease", "QS001", Store::open).get(0).id;
        // Expected orders are those whose forecastId is the open illness's id, newest first by
        // comparing createTime strings.
        List<Store.WorkOrder> expected = server.store.workOrders.stream().filter(w -> w.forecastId.equals(id))
                .sorted((a, b) -> b.createTime.compareTo(a.createTime)).collect(Collectors.toList());
        View first = record(orders.getWindow().getDecorView(), R.id.rv_work_order_list, 0);
        // Order and content are compared through creator plus method; the first row's other fields
        // are checked below.
        assertEquals(expected.stream().map(w -> w.createBy + w.method).collect(Collectors.toList()), rows(orders, R.id.rv_work_order_list)
                .stream().map(o -> ((WorkOrderData) o).getCreateBy() + ((WorkOrderData) o).getMethod()).collect(Collectors.toList()));
        assertEquals(expected.get(0).wordOrderType, text(first, R.id.tv_work_order_name));
        assertEquals("QS001", text(first, R.id.tv_cow_tag_no));
        assertEquals(expected.get(0).symptom, text(first, R.id.tv_site_condition));
        assertEquals(expected.get(0).result, text(first, R.id.tv_handling_result));
        assertEquals(expected.get(0).createTime, text(first, R.id.tv_follow_time));
    }

    @Test
    public void reportAroundAnIllness() {
        ManagementDetailActivity detail = openCow("QS001");
        View illness = tab(detail, 2, ManagementIllnessFragment.class);
        record(illness, R.id.rv_now_illness_list, 0).findViewById(R.id.tv_see_report).performClick();
        ReportActivity report = next(detail, ReportActivity.class);
        // The report must end at the open illness's creation time and cover the 3 days before it.
        long end = Store.parse(events("disease", "QS001", Store::open).get(0).createTime);
        assertReport(report, server.store.cow("QS001"), 3, end);
    }

    /** The report shows its span and, in every chart, the device's readings over the days before end. */
    static void assertReport(ReportActivity report, Store.Cow c, int days, long end) {
        // The report's charts live in the activity window, so its decor view serves as the root
        // for filled and assertCharts.
        View root = report.getWindow().getDecorView();
        waitUntil(() -> filled(root, days));
        // The report time label shows the start and end of the span, start being days * DAY before
        // end, both formatted by Store.fmt.
        assertEquals("报告时间：" + Store.fmt(end - days * DAY) + "—" + Store.fmt(end), text(root, R.id.tv_report_time));
        // A non-zero end fixes the span, so after is unused and passed as 0.
        assertCharts(root, c, days, end, 0);
        assertEquals("步数", set(root, R.id.lc_step_number_chart, 0).getLabel());
        assertEquals("咀嚼", set(root, R.id.lc_chew_chart, 0).getLabel());
    }

    // The cow has moved to another dormitory since the list came: no basic data comes back, and nothing is thrown
    @Test
    public void cowWithoutBasicDataStillOpens() {
        OnLineManagementActivity list = openCowList();
        // The first shown cow is changed below, so it is looked up in the store before its
        // dormitory is altered.
        Store.Cow c = server.store.cow(shownTags(list).get(0));
        // The dormitory is saved so the finally block can restore the store for the other tests.
        String dormitory = c.dormitory;
        List<Throwable> uncaught = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected instead of being raised, so the
        // test can assert that none occur.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        // The store is also read by the server, so the change is made under its lock.
        synchronized (server.store) {
            c.dormitory = "9号";
        }
        try {
            row(list, R.id.rv_cow_list, 0).performClick();
            ManagementDetailActivity detail = next(list, ManagementDetailActivity.class);
            // A fixed pause gives the basic data request time to come back empty, since there is
            // no change to wait for.
            pause(1500);
            // With no basic data, the ear-tag label never gets its text.
            assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_ear_tag));
            assertEquals(List.of(), uncaught);
        } finally {
            // Restores the cow and the RxJava handler even if an assertion fails, so later tests
            // see the original store.
            synchronized (server.store) {
                c.dormitory = dormitory;
            }
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void bullWithoutRecordsShowsNoneAndHidesTheHeadings() {
        ManagementDetailActivity detail = openCow("QS007");
        View basic = tab(detail, 0, BasicInfoFragment.class);
        // QS007 must show as a bull before its illness tab is checked.
        waitUntil(() -> text(basic, R.id.tv_cow_gender).equals("公牛"));
        View illness = tab(detail, 2, ManagementIllnessFragment.class);
        // The healthy status marks that the illness data arrived; the total must be 0.
        waitUntil(() -> text(illness, R.id.tv_now_status).equals("健康"));
        assertEquals("0", text(illness, R.id.tv_illness_num));
        // With no records, both the current and history headings must be hidden and both lists
        // empty.
        waitUntil(() -> !illness.findViewById(R.id.tv_now).isShown() && !illness.findViewById(R.id.tv_history).isShown());
        assertTrue(rows(illness, R.id.rv_now_illness_list).isEmpty() && rows(illness, R.id.rv_history_illness_list).isEmpty());
    }

    @Test
    public void capsuleOutOfTheBodyAndAnIllnessInTreatment() {
        ManagementDetailActivity detail = openCow("QS005");
        View status = tab(detail, 1, CowStatusFragment.class);
        // QS005's capsule status is awaited first, because the status tab fills asynchronously.
        waitUntil(() -> text(status, R.id.tv_capsule_status).equals("排出体外"));
        assertEquals("在线", text(status, R.id.tv_vervel_status));
        // The first current illness row of QS005 must show the in-treatment state and condition.
        View current = record(tab(detail, 2, ManagementIllnessFragment.class), R.id.rv_now_illness_list, 0);
        assertEquals("处理中", text(current, R.id.tv_treatment_state));
        assertEquals("治疗情况：治疗中", text(current, R.id.tv_condition));
    }

    @Test
    public void breedRowButtonsOpenTheirOwnWorkOrdersAndTheCalvingReport() {
        ManagementDetailActivity detail = openCow("QS004");
        View breed = tab(detail, 4, ManagementBreedFragment.class);
        Store.Event open = events("calve", "QS004", Store::open).get(0);
        // The history calving row's work-order button opens a list with no orders, so the
        // empty-data text must appear.
        record(breed, R.id.rv_history_breed, 0).findViewById(R.id.tv_see_work_order).performClick();
        WorkOrderActivity none = next(detail, WorkOrderActivity.class);
        waitUntil(() -> shows(none, "暂无数据"));
        // The current row's button must open only the orders linked to the open calving event, in
        // store order, compared by symptom.
        record(breed, R.id.rv_now_breed, 0).findViewById(R.id.tv_see_work_order).performClick();
        WorkOrderActivity orders = next(detail, WorkOrderActivity.class);
        waitUntil(() -> !rows(orders, R.id.rv_work_order_list).isEmpty());
        assertEquals(server.store.workOrders.stream().filter(w -> w.forecastId.equals(open.id)).map(w -> w.symptom).collect(Collectors.toList()),
                rows(orders, R.id.rv_work_order_list).stream().map(o -> ((WorkOrderData) o).getSymptom()).collect(Collectors.toList()));
        // The current row's report button opens a 7-day report ending at the open calving event's
        // creation time.
        row(breed, R.id.rv_now_breed, 0).findViewById(R.id.tv_see_report).performClick();
        assertReport(next(detail, ReportActivity.class), server.store.cow("QS004"), 7, Store.parse(open.createTime));
    }
}
