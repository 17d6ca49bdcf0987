/*
 * Drives ForecastActivity in Robolectric against the test server and checks every screen against
 * values recomputed from server.store. Each test signs in and builds MainActivity, then opens a
 * tile and sometimes a tab. It waits for the page fragment to have a view and compares the view
 * texts, pie shares and chart series with what the store gives. assertPlots is the shared chart
 * check: it derives the point count from the days and the store's step, waits for the chart's last
 * point to match, then checks every point. leaveAsItLoads holds server.store's monitor while it
 * sets up the screen, then destroys the activity while loading is still under way.
 */
package com.dalledor.pasturemanagementsystem;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalledor.pasturemanagementsystem.Model.TaskListData;
import com.dalledor.pasturemanagementsystem.View.Activity.ForecastActivity;
import com.dalledor.pasturemanagementsystem.View.Fragment.FarmEnvironmentDetailsFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.ForecastDetailsFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.StatementFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.SuperviseStatementFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import pasturebackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ForecastActivity: statement and forecast chart (J14), detail list (J15), dormitory readings (J16) and trends (J17). */
public class ForecastTest extends AppTestBase {

    /**
     * Millisecond constants: MIN is 60,000 and DAY is 1,440 minutes, which is 86,400,000.
     */
    private static final long MIN = 60_000L, DAY = 24 * 60 * MIN;

    /**
     * Signs in with the test account first, so the MainActivity that setup() drives through
     * create, start and resume starts logged in.
     */
    private static MainActivity main() {
        signIn("13800138000", "123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens a tile of the 管理 tab, as the user does, and returns the screen it starts. */
    private static ForecastActivity manage(MainActivity main, int tile) {
        ((TabLayout) main.findViewById(R.id.tl_tab_line)).getTabAt(1).select();
        // The tile is looked up only after the tab switch has inflated it, so a click right after
        // select() would find null.
        waitUntil(() -> main.findViewById(tile) != null);
        main.findViewById(tile).performClick();
        // The ForecastActivity comes from the intent the tile's click started.
        return next(main, ForecastActivity.class);
    }

    /**
     * Fragments are added and inflated asynchronously, so this polls until one of the type has a
     * view and then returns that fragment's view.
     */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // get() cannot fail here, because the wait above already saw a matching fragment.
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * Assumes the id is a TextView inside root; a missing id ends in an exception rather than
     * null.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView only binds holders for laid-out positions, and
        // findViewHolderForAdapterPosition returns null until then, so it scrolls first and then
        // waits.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the activity's pasture picker and picks the pasture at this position. */
    private static void pickPasture(ForecastActivity activity, int position) {
        // The title text opens the pasture picker, whose list is rv_dept_list.
        activity.findViewById(R.id.tv_title_text).performClick();
        row(activity.findViewById(R.id.rv_dept_list), position).performClick();
    }

    /**
     * Formats readings the way the screen shows them: 25.0 becomes "25" and 25.5 stays "25.5".
     */
    private static String num(double v) {
        return v == Math.rint(v) ? "" + (long) v : "" + v;
    }

    /**
     * Counts the store's events of a kind whose cow belongs to pasture p (compared by identity)
     * and that also pass f.
     */
    private static long count(Store.Pasture p, String kind, Predicate<Store.Event> f) {
        return server.store.events(kind).filter(e -> server.store.pastureOf(server.store.cow(e.earconNum)) == p && f.test(e)).count();
    }

    /** The pasture's forecast series of this kind as the server derives it: 30 days, shifted by its open events. */
    private static void assertForecast(LineChart chart, Store.Pasture p, String kind) {
        // The shift is 12 per open event of the kind, so a pasture with 3 open events is checked
        // with a shift of 36. The series uses the "forecast" step over 30 days.
        assertPlots(chart, p.deptId + kind, "forecast", 12 * count(p, kind, Store::open), "forecast", 30);
    }

    /**
     * Waits until the chart's line ends on a point of the series key/metric, then checks that it holds exactly
     * that series over the last `days` days: one point per step, each with the server's value at its time.
     */
    private static void assertPlots(LineChart chart, String key, String metric, double shift, String stepGroup, int days) {
        // The step is per store group, and the expected count is the number of steps in the span;
        // with a one-hour step, 30 days give 720 points.
        long step = server.store.step(stepGroup);
        int n = (int) (days * DAY / step);
        // The chart may first show an older series, such as the previous pasture, period or
        // dormitory. Waiting only on the count would pass too early, so the last point must also
        // equal the server's value at that point's time.
        waitUntil(() -> {
            if (chart.getLineData() == null || chart.getLineData().getDataSetByIndex(0).getEntryCount() < n) {
                return false;
            }
            LineDataSet set = chart.getLineData().getDataSetByIndex(0);
            Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
            // Each Entry carries its Date as data. The server value is narrowed to float because
            // the chart stores float y values.
            return last.getY() == (float) server.store.value(key, metric, ((Date) last.getData()).getTime(), shift);
        });
        assertEquals(1, chart.getLineData().getDataSetCount());
        LineDataSet set = chart.getLineData().getDataSetByIndex(0);
        // The chart must hold exactly n points, no more.
        assertEquals(n, set.getEntryCount());
        TreeSet<Long> times = new TreeSet<>();
        for (int j = 0; j < n; j++) {
            long t = ((Date) set.getEntryForIndex(j).getData()).getTime();
            times.add(t);
            // The delta is 0 because both sides are the same double narrowed to float. The message
            // names the series key and the point's time.
            assertEquals(key + " at " + new Date(t), (float) server.store.value(key, metric, t, shift), set.getEntryForIndex(j).getY(), 0f);
        }
        // The point count equalling the number of distinct times rules out repeated time stamps.
        assertEquals(n, times.size());
        // The first and last points must be n - 1 steps apart, so the series spans exactly the
        // requested days.
        assertEquals((n - 1) * step, times.last() - times.first());
        // The newest point must lie within one step plus five minutes of now, so the series ends
        // at the current slot and not at an older one.
        assertTrue(System.currentTimeMillis() - times.last() < step + 5 * MIN);
    }

    /** The statement's texts: pasture, work orders and the result counts of this kind. */
    private static void assertStatement(View statement, Store.Pasture p, String kind, String... results) {
        // The statement fills in asynchronously, and the pasture name also changes on a switch, so
        // the other texts are read only after the name matches.
        waitUntil(() -> p.deptName.equals(text(statement, R.id.tv_pasture_name)));
        assertEquals(p.deptAddress, text(statement, R.id.tv_pasture_address));
        // The monitoring total is the number of cows whose deptId is the pasture's.
        assertEquals("" + server.store.cows.stream().filter(c -> c.deptId.equals(p.deptId)).count(), text(statement, R.id.tv_monitoring_total));
        // handleState codes "1", "2" and "3" are counted into the three work-order views in that
        // order.
        assertEquals("" + count(p, kind, e -> "1".equals(e.handleState)), text(statement, R.id.tv_untreated_num));
        assertEquals("" + count(p, kind, e -> "2".equals(e.handleState)), text(statement, R.id.tv_processing_num));
        assertEquals("" + count(p, kind, e -> "3".equals(e.handleState)), text(statement, R.id.tv_processed_num));
        // Result codes go to the result views in the order given. Callers pass two codes for
        // oestrus and four for disease and calve, so later views stay unchecked for oestrus.
        int[] ids = {R.id.tv_result_one, R.id.tv_result_two, R.id.tv_result_three, R.id.tv_result_four};
        for (int i = 0; i < results.length; i++) {
            String result = results[i];
            assertEquals("" + count(p, kind, e -> result.equals(e.handleResult)), text(statement, ids[i]));
        }
        // Declared as a float so that the shares below divide as floats; for example, one event in
        // state "2" out of 4 gives 0.25.
        float all = count(p, kind, e -> true);
        PieDataSet orders = ((PieChart) statement.findViewById(R.id.pc_work_order)).getData().getDataSetByIndex(0);
        // The pie's entries are ordered by state "2", "3", "1", so entry 0 is the processing share
        // and entry 2 the untreated share.
        for (int i = 0; i < 3; i++) {
            String state = "231".substring(i, i + 1);
            assertEquals(count(p, kind, e -> state.equals(e.handleState)) / all, orders.getEntryForIndex(i).getY(), 1e-6f);
        }
    }

    /**
     * Reaches the forecast through the status tab's heat tile, checks the first pasture, opens and
     * closes the full-window chart, then switches to the second pasture.
     */
    @Test
    public void heatStatementPlotsTheChosenPasturesForecast() {
        MainActivity main = main();
        waitUntil(() -> main.findViewById(R.id.rl_heat_tab) != null);
        main.findViewById(R.id.rl_heat_tab).performClick();
        ForecastActivity forecast = next(main, ForecastActivity.class);
        View statement = page(forecast, StatementFragment.class);
        LineChart chart = statement.findViewById(R.id.lc_forecast);
        Store.Pasture first = server.store.pastures.get(0), second = server.store.pastures.get(1);
        // The explanatory label names the forecast kind.
        assertEquals("发情预测", text(statement, R.id.tv_forecast_explain));
        assertStatement(statement, first, "oestrus", "3", "2");
        assertForecast(chart, first, "oestrus");

        // The full-window chart is not inside the fragment, so it is looked up through the
        // activity window's decor view.
        statement.findViewById(R.id.tv_full_window_forecast).performClick();
        waitUntil(() -> forecast.getWindow().getDecorView().findViewById(R.id.lc_full_window_line_chart) != null);
        LineChart full = forecast.getWindow().getDecorView().findViewById(R.id.lc_full_window_line_chart);
        // Only the point counts of the small and the full chart are compared.
        assertEquals(chart.getLineData().getDataSetByIndex(0).getEntryCount(), full.getLineData().getDataSetByIndex(0).getEntryCount());
        forecast.getWindow().getDecorView().findViewById(R.id.iv_close).performClick();
        // Closing must remove the full-window chart before the pasture picker is used.
        waitUntil(() -> forecast.getWindow().getDecorView().findViewById(R.id.lc_full_window_line_chart) == null);

        // Position 1 of the picker is the store's second pasture, which the title then shows. The
        // same statement view and chart are expected to refill for it.
        pickPasture(forecast, 1);
        assertEquals(second.deptName, text(forecast.getWindow().getDecorView(), R.id.tv_title_text));
        assertStatement(statement, second, "oestrus", "3", "2");
        assertForecast(chart, second, "oestrus");
    }

    /**
     * Opens a tile of the 管理 tab and a tab of its screen, and leaves the screen as soon as it shows the first pasture,
     * with the page's loading under way; returns the page's chart.
     */
    private static LineChart leaveAsItLoads(int tile, int tab, Class<? extends Fragment> type, int chartId) {
        // Does not use manage(), because it needs the activity's controller before setup so that
        // setup can run under the lock.
        MainActivity main = main();
        ((TabLayout) main.findViewById(R.id.tl_tab_line)).getTabAt(1).select();
        waitUntil(() -> main.findViewById(tile) != null);
        main.findViewById(tile).performClick();
        // The controller wraps the started activity without driving its lifecycle yet.
        ActivityController<ForecastActivity> controller = nextController(main, ForecastActivity.class);
        // The backend answers once the page is shown.
        synchronized (server.store) {
            // setup, the tab switch and the wait for the page all happen while server.store's
            // monitor is held.
            controller.setup();
            ((TabLayout) controller.get().findViewById(R.id.tl_forecast_tab)).getTabAt(tab).select();
            // Uses shownView because the page fragment may exist before it has a view; the wait
            // only needs a view to be shown.
            waitUntil(() -> shownView(controller.get(), type) != null);
        }
        // After the lock is released, stepUntil runs until the title shows the first pasture, so
        // the page's loading has started.
        String pasture = server.store.pastures.get(0).deptName;
        stepUntil(() -> pasture.equals(text(controller.get().getWindow().getDecorView(), R.id.tv_title_text)));
        // The chart is taken before teardown, so the caller can still check it after the activity
        // is destroyed.
        LineChart chart = shownView(controller.get(), type).findViewById(chartId);
        // Takes the activity through pause, stop and destroy while the page's data is still
        // loading.
        controller.pause().stop().destroy();
        return chart;
    }

    /**
     * Does not wait, and returns null when no fragment of the type exists.
     */
    private static View shownView(FragmentActivity activity, Class<? extends Fragment> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(Fragment::getView).findFirst().orElse(null);
    }

    @Test
    public void leavingWhileTheForecastLoadsDoesNotStopItsChart() {
        // The disease screen on tab 0 shows its statement; the destroyed screen's chart must still
        // fill with the first pasture's disease forecast.
        LineChart chart = leaveAsItLoads(R.id.rl_disease_prediction, 0, StatementFragment.class, R.id.lc_forecast);
        assertForecast(chart, server.store.pastures.get(0), "disease");
    }

    @Test
    public void leavingWhileTheTrendsLoadDoesNotStopTheirCharts() {
        // Tab 1 of the environment screen holds the trends page. Its temperature chart must still
        // fill after teardown.
        LineChart chart = leaveAsItLoads(R.id.rl_farm_environment, 1, FarmEnvironmentDetailsFragment.class, R.id.lc_temperature_chart);
        // The first dormitory in store order within the first pasture is the one the trends page
        // starts on, as the environment trends test also checks.
        Store.Dorm dorm = server.store.dormitories.stream()
                .filter(d -> d.deptId.equals(server.store.pastures.get(0).deptId)).findFirst().get();
        // Environment series are unshifted and use the "env" step over one day.
        assertPlots(chart, dorm.deveui, "env.temperature", 0, "env", 1);
    }

    @Test
    public void illnessAndBreedStatementsPlotTheirOwnForecasts() {
        // Reuses one MainActivity for both tiles; manage() selects the 管理 tab again each time.
        MainActivity main = main();
        Store.Pasture first = server.store.pastures.get(0);
        // Each case holds a tile id as text, its event kind and its label; the id is parsed back
        // below.
        String[][] cases = {{"" + R.id.rl_disease_prediction, "disease", "疾病预测"}, {"" + R.id.rl_propagation_prediction, "calve", "繁殖预测"}};
        for (String[] c : cases) {
            ForecastActivity forecast = manage(main, Integer.parseInt(c[0]));
            View statement = page(forecast, StatementFragment.class);
            assertEquals(c[2], text(statement, R.id.tv_forecast_explain));
            // Disease and calve statements show four result counts, with codes "1" to "4".
            assertStatement(statement, first, c[1], "1", "2", "3", "4");
            assertForecast(statement.findViewById(R.id.lc_forecast), first, c[1]);
        }
    }

    @Test
    public void detailListShowsThePasturesEvents() {
        // Tab 1 of the disease screen is the detail list.
        ForecastActivity forecast = manage(main(), R.id.rl_disease_prediction);
        ((TabLayout) forecast.findViewById(R.id.tl_forecast_tab)).getTabAt(1).select();
        RecyclerView list = page(forecast, ForecastDetailsFragment.class).findViewById(R.id.rv_forecast_details);
        Store.Pasture first = server.store.pastures.get(0);
        // The expected rows are the first pasture's disease events in store order, and the list
        // must match that order exactly.
        List<Store.Event> events = server.store.events("disease")
                .filter(e -> server.store.pastureOf(server.store.cow(e.earconNum)) == first).collect(Collectors.toList());
        List<String> tags = events.stream().map(e -> e.earconNum).collect(Collectors.toList());
        // Polls the adapter's data until its tags equal the expected list, since the list fills
        // asynchronously.
        waitUntil(() -> tags.equals(((BaseQuickAdapter<TaskListData, ?>) list.getAdapter()).getData().stream()
                .map(TaskListData::getEarconNum).collect(Collectors.toList())));
        for (int j = 0; j < events.size(); j++) {
            Store.Event e = events.get(j);
            // Each row is scrolled into view before its holder is read.
            View row = row(list, j);
            assertEquals("耳标：" + e.earconNum, text(row, R.id.tv_ear_tag_no));
            assertEquals("宿舍：" + server.store.cow(e.earconNum).dormitory, text(row, R.id.tv_dormitory_no));
            // The shown duration comes from Store.days for the event.
            assertEquals("疾病时长：" + Store.days(e) + "天", text(row, R.id.tv_task_time));
            assertEquals(e.handleState.equals("1") ? "未处理" : e.handleState.equals("2") ? "处理中" : "已处理", text(row, R.id.tv_treatment_state));
            // Each state has its own badge colour, with any state other than "1" and "2" treated
            // like "3".
            assertEquals(e.handleState.equals("1") ? "#FFFF384B" : e.handleState.equals("2") ? "#FF45B8ED" : "#FF28E4A2", badge(row.findViewById(R.id.tv_treatment_state)));
        }
    }

    /**
     * Metric names in the order the dormitory row, the trend charts and the units below use; the
     * store key is "env." plus the name.
     */
    private static final String[] ENV = {"temperature", "humidity", "methaneConcentration", "carbonDioxide", "ammonia", "sulfurDioxide", "illumination"};

    /** A dormitory's row as the server reads its station at slot time t. */
    private static List<String> reading(Store.Dorm d, long t) {
        // Units by ENV index; humidity shows none.
        String[] unit = {"°C", "", "PPM", "PPM", "PPM", "PPM", "lx"};
        String[] shown = new String[ENV.length + 1];
        // The first cell is the dormitory name followed by 宿舍, then one formatted reading per ENV
        // metric.
        shown[0] = d.dormitory + "宿舍";
        for (int i = 0; i < ENV.length; i++) {
            // Readings use the same num formatting as the screen and no shift.
            shown[i + 1] = num(server.store.value(d.deveui, "env." + ENV[i], t, 0)) + unit[i];
        }
        return Arrays.asList(shown);
    }

    @Test
    public void environmentStatementShowsEachDormitorysReadings() {
        // The environment screen opens on its dormitory statement page.
        ForecastActivity forecast = manage(main(), R.id.rl_farm_environment);
        View statement = page(forecast, SuperviseStatementFragment.class);
        Store.Pasture first = server.store.pastures.get(0);
        List<Store.Dorm> dorms = server.store.dormitories.stream().filter(d -> d.deptId.equals(first.deptId)).collect(Collectors.toList());
        waitUntil(() -> first.deptName.equals(text(statement, R.id.tv_pasture_name)));
        assertEquals(first.deptAddress, text(statement, R.id.tv_pasture_address));
        // Here the monitoring total counts the pasture's dormitories, not its cows.
        assertEquals("" + dorms.size(), text(statement, R.id.tv_monitoring_total));
        RecyclerView list = statement.findViewById(R.id.rv_dormitory_data);
        // The list must hold one row per dormitory of the first pasture.
        assertEquals(dorms.size(), list.getAdapter().getItemCount());
        // View ids in the same order as reading's cells: the name first, then ENV order.
        int[] ids = {R.id.tv_dormitory_name, R.id.tv_indoor_temperature, R.id.tv_humidity, R.id.tv_methane_concentration,
                R.id.tv_co2_concentration, R.id.tv_nh3_concentration, R.id.tv_so2_concentration, R.id.tv_illumination_intensity};
        long step = server.store.step("env");
        for (int j = 0; j < dorms.size(); j++) {
            View row = row(list, j);
            List<String> shown = Arrays.stream(ids).mapToObj(id -> text(row, id)).collect(Collectors.toList());
            // Floors now to the start of its env slot; with a step of 600,000, a time of 1,234,567
            // floors to 1,200,000.
            long t = System.currentTimeMillis() / step * step;
            // The reading may be from the slot before, if one began since the screen asked.
            assertEquals(reading(dorms.get(j), shown.equals(reading(dorms.get(j), t)) ? t : t - step), shown);
        }
    }

    @Test
    public void environmentTrendsFollowTheChosenDormitoryAndPeriod() {
        // Tab 1 of the environment screen is the trends page.
        ForecastActivity forecast = manage(main(), R.id.rl_farm_environment);
        ((TabLayout) forecast.findViewById(R.id.tl_forecast_tab)).getTabAt(1).select();
        View details = page(forecast, FarmEnvironmentDetailsFragment.class);
        int[] charts = {R.id.lc_temperature_chart, R.id.lc_humidity_chart, R.id.lc_methane_chart, R.id.lc_co2_chart,
                R.id.lc_ammonia_gas_chart, R.id.lc_so2_chart, R.id.lc_illumination_intensity_chart};
        // The first pasture's dormitories in store order; index 0 is the default and index 1 is
        // picked below.
        List<Store.Dorm> dorms = server.store.dormitories.stream()
                .filter(d -> d.deptId.equals(server.store.pastures.get(0).deptId)).collect(Collectors.toList());
        // Each of the seven charts follows the ENV metric at the same index, over one day by
        // default.
        for (int i = 0; i < charts.length; i++) {
            assertPlots(details.findViewById(charts[i]), dorms.get(0).deveui, "env." + ENV[i], 0, "env", 1);
        }

        // Opens the dormitory picker, whose list is rv_dormitory_list.
        details.findViewById(R.id.rl_select_dormitory).performClick();
        row(details.findViewById(R.id.rv_dormitory_list), 1).performClick();
        // Picking row 1 must rename the page to the second dormitory.
        assertEquals(dorms.get(1).dormitory + "宿舍", text(details, R.id.tv_dormitory_name));
        for (int i = 0; i < charts.length; i++) {
            assertPlots(details.findViewById(charts[i]), dorms.get(1).deveui, "env." + ENV[i], 0, "env", 1);
        }

        ((TabLayout) details.findViewById(R.id.tl_select_time)).getTabAt(1).select();
        // Period tab 1 widens each series to three days, so assertPlots waits for the larger point
        // count of the same dormitory.
        for (int i = 0; i < charts.length; i++) {
            assertPlots(details.findViewById(charts[i]), dorms.get(1).deveui, "env." + ENV[i], 0, "env", 3);
        }
    }
}
