/*
 * Checks MainActivity's status tab against server.store. It checks the overview counts of open
 * events and the type extra each tile sends to ForecastActivity. It checks the three device pages'
 * online and offline counts and pies, the pending-task list, and reloading on return. Lookups
 * return null while a fragment or view is missing, so waitUntil can poll them. Two tests change a
 * store record and put it back in finally, so later reads see the original value.
 */
package com.dalledor.pasturemanagementsystem;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalledor.pasturemanagementsystem.Adapter.TaskAdapter;
import com.dalledor.pasturemanagementsystem.Model.TaskListData;
import com.dalledor.pasturemanagementsystem.View.Activity.ForecastActivity;
import com.dalledor.pasturemanagementsystem.View.Fragment.DeviceInfoFragment;
import com.dalledor.pasturemanagementsystem.View.Fragment.StatusFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import pasturebackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 状态 tab: overview counts (J11), device pies (J12), pending tasks (J13). */
public class StatusTest extends AppTestBase {

    /**
     * Signs in first, so the MainActivity built by setup() starts logged in.
     */
    private static MainActivity main() {
        signIn("13800138000", "123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null when the view is missing, so wait conditions can poll before the page is
     * inflated.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Counts as text the events of a kind that Store.open accepts and that pass also, ready to
     * compare with a TextView.
     */
    private static String open(String kind, Predicate<Store.Event> also) {
        return "" + server.store.events(kind).filter(e -> Store.open(e) && also.test(e)).count();
    }

    @Test
    public void overviewCountsAndTilesOpenTheirForecasts() {
        MainActivity main = main();
        String illness = open("disease", e -> true);
        // Waits on the illness count first; the other counts are then read directly.
        waitUntil(() -> illness.equals(text(main.getWindow().getDecorView(), R.id.tv_illness_num)));
        assertEquals(open("oestrus", e -> true), text(main.getWindow().getDecorView(), R.id.tv_heat_num));
        // Open calve events split by handleResult: "1" is counted as pregnancy and "0" as birth.
        assertEquals(open("calve", e -> "1".equals(e.handleResult)), text(main.getWindow().getDecorView(), R.id.tv_pregnancy_num));
        assertEquals(open("calve", e -> "0".equals(e.handleResult)), text(main.getWindow().getDecorView(), R.id.tv_birth_num));

        // Pairs each tile with the type extra it must send; pregnancy and birth both send 2.
        int[][] tiles = {{R.id.rl_illness_tab, 0}, {R.id.rl_heat_tab, 1}, {R.id.rl_pregnancy_tab, 2}, {R.id.rl_birth_tab, 2}};
        for (int[] tile : tiles) {
            main.findViewById(tile[0]).performClick();
            // getNextStartedActivity consumes the intent, so each loop pass sees only its own
            // tile's start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(ForecastActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(tile[1], started.getIntExtra("type", -1));
        }
    }

    @Test
    public void mineTabShowsTheMineIcon() {
        MainActivity main = main();
        TabLayout.Tab mine = ((TabLayout) main.findViewById(R.id.tl_tab_line)).getTabAt(2);
        assertEquals("我的", text(mine.getCustomView(), R.id.tv_title));
        ImageView icon = mine.getCustomView().findViewById(R.id.iv_title);
        // The tab icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.icon_mine_background, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deviceTabsShowOnlineAndOfflineCounts() {
        // One more neck ring offline, so that no two device kinds have the same counts.
        Store.Cow cow = server.store.cow("LY005");
        // Kept so that finally can restore it.
        String state = cow.cervicalringState;
        // Only "1" counts as online below, so "2" makes this cow's neck ring offline.
        cow.cervicalringState = "2";
        try {
            MainActivity main = main();
            waitUntil(() -> main.findViewById(R.id.tl_device_info) != null);
            TabLayout tabs = main.findViewById(R.id.tl_device_info);
            for (int i = 0; i < 3; i++) {
                // Tab i shows device type i + 1, and the pager tags its pages "f0" to "f2".
                int type = i + 1;
                long all = server.store.cows.stream().filter(c -> c.device(type) != null).count();
                // on counts the cows whose device of this type has state "1"; the rest of all are
                // offline.
                long on = server.store.cows.stream().filter(c -> c.device(type) != null && "1".equals(c.state(type))).count();
                String tag = "f" + i;
                tabs.getTabAt(i).select();
                // Selecting a tab loads its page asynchronously, so the wait lasts until its total
                // matches.
                waitUntil(() -> {
                    View page = devicePage(main, tag);
                    return page != null && (all + "/支").equals(text(page, R.id.tv_all_num));
                });
                View page = devicePage(main, tag);
                assertEquals(on + "/支", text(page, R.id.tv_online_num));
                assertEquals((all - on) + "/支", text(page, R.id.tv_offline_num));
                PieDataSet pie = ((PieChart) page.findViewById(R.id.pc_pie)).getData().getDataSetByIndex(0);
                // Pie entry 0 is the online share and entry 1 the offline share; for example, 8
                // devices with 6 online give 0.75 and 0.25.
                assertEquals((float) on / all, pie.getEntryForIndex(0).getY(), 1e-6f);
                assertEquals((float) (all - on) / all, pie.getEntryForIndex(1).getY(), 1e-6f);
            }
        } finally {
            cow.cervicalringState = state;
        }
    }

    // A rotation rebuilds the main screen and its pages: the device page keeps its kind
    @Test
    public void aDevicePageKeepsItsKindWhenTheMainScreenIsRecreated() {
        // Selects device tab 1, which is tag "f1" and device type 2, then recreates the activity.
        // The rebuilt "f1" page must show the type-2 total.
        signIn("13800138000", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tl_device_info)).getTabAt(1).select();
        waitUntil(() -> devicePage(controller.get(), "f1") != null);
        controller.recreate();
        long all = server.store.cows.stream().filter(c -> c.device(2) != null).count();
        waitUntil(() -> devicePage(controller.get(), "f1") != null && (all + "/支").equals(text(devicePage(controller.get(), "f1"), R.id.tv_all_num)));
    }

    /** The view of the device page the pager hosts at this tag. */
    private static View devicePage(MainActivity main, String tag) {
        // Matches by both class and pager tag, and returns null until the page exists so callers
        // can poll.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceInfoFragment && tag.equals(f.getTag())) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Returns the pending list only once a StatusFragment has a view, and null otherwise.
     */
    private static RecyclerView pending(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatusFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_pending);
            }
        }
        return null;
    }

    /**
     * The tags in the order the adapter holds them.
     */
    private static List<String> tags(RecyclerView list) {
        return ((TaskAdapter) list.getAdapter()).getData().stream().map(TaskListData::getEarconNum).collect(Collectors.toList());
    }

    @Test
    public void pendingTasksListTheUnprocessedEvents() {
        MainActivity main = main();
        // The expected rows are the handleState "1" events of events(null), in store order, which
        // the list must match exactly.
        List<Store.Event> events = server.store.events(null).filter(e -> "1".equals(e.handleState)).collect(Collectors.toList());
        List<String> expected = events.stream().map(e -> e.earconNum).collect(Collectors.toList());
        waitUntil(() -> pending(main) != null && expected.equals(tags(pending(main))));
        RecyclerView list = pending(main);
        for (int j = 0; j < events.size(); j++) {
            // Scrolls so the row gets a holder, then waits for it to be bound.
            list.scrollToPosition(j);
            int position = j;
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(j).itemView;
            Store.Event e = events.get(j);
            Store.Cow cow = server.store.cow(e.earconNum);
            assertEquals("耳标：" + e.earconNum, text(row, R.id.tv_ear_tag_no));
            // The pasture line joins the cow's pasture name and dormitory with a full-width colon.
            assertEquals(server.store.pastureOf(cow).deptName + "：" + cow.dormitory, text(row, R.id.tv_pasture_name));
            assertEquals(e.kind.equals("disease") ? "疾病" : e.kind.equals("oestrus") ? "发情" : "分娩", text(row, R.id.tv_event));
            // The kind label and badge drawable are chosen per kind; any kind other than disease
            // and oestrus gets the breed look.
            int badge = e.kind.equals("disease") ? R.drawable.illness_background
                    : e.kind.equals("oestrus") ? R.drawable.heat_background : R.drawable.breed_background;
            assertEquals(badge, shadowOf(row.findViewById(R.id.tv_event).getBackground()).getCreatedFromResId());
            assertEquals(e.remark, text(row, R.id.tv_task_tip));
        }
    }

    @Test
    public void returningToTheTabReloadsCountsAndTasks() {
        signIn("13800138000", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first untreated oestrus event, which must be listed as pending before the change.
        Store.Event heat = server.store.events("oestrus").filter(e -> "1".equals(e.handleState)).findFirst().get();
        String heatCount = open("oestrus", e -> true);
        waitUntil(() -> heatCount.equals(text(main.getWindow().getDecorView(), R.id.tv_heat_num))
                && pending(main) != null && tags(pending(main)).contains(heat.earconNum));
        // Marks it processed in the store; finally sets it back to "1".
        heat.handleState = "3";
        try {
            // Pausing and resuming the main screen must refetch both the counts and the task list.
            controller.pause().resume();
            // Recomputed after the change, so it reflects what Store.open now accepts.
            String fewer = open("oestrus", e -> true);
            waitUntil(() -> fewer.equals(text(main.getWindow().getDecorView(), R.id.tv_heat_num)));
            // The processed event's tag must leave the pending list.
            waitUntil(() -> !tags(pending(main)).contains(heat.earconNum));
        } finally {
            heat.handleState = "1";
        }
    }
}
