/*
 * Tests the online cow list reached from the management screen: page loading and load-more,
 * pull-to-refresh, pasture switching, ear-tag and dormitory filters, row badges and the cow photo.
 * Each test checks what the list shows against server.store. tags builds the expected ear tags
 * sorted, and shownTags reads the adapter's loaded data, so the list must show cows in tag order.
 * Tests that add cows or change the store do so under the store's lock and undo it in finally. The
 * static helpers here are shared with CowDetailTest.
 */
package com.dalledor.pasturemanagementsystem;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.Model.DormitoryData;
import com.dalledor.pasturemanagementsystem.View.Activity.FindCowTagActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.OnLineManagementActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import pasturebackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CowListTest extends AppTestBase {

    /** 管理 → 在线管理, as a user reaches the cow list, once its first page is shown. */
    static OnLineManagementActivity openCowList() {
        // Goes through the management screen's online management entry the way a user would.
        OnLineManagementActivity list = fromManagement(R.id.rl_on_line_management, OnLineManagementActivity.class);
        // The list is returned only once its first page has arrived, so callers can read rows
        // right away.
        waitUntil(() -> !rows(list, R.id.rv_cow_list).isEmpty());
        return list;
    }

    static List<?> rows(Activity a, int id) {
        return rows(a.getWindow().getDecorView(), id);
    }

    static List<?> rows(View root, int id) {
        // Reads the model objects in the adapter, not views, so rows that are off screen are
        // counted too.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter()).getData();
    }

    static View row(Activity a, int id, int position) {
        return row(a.getWindow().getDecorView(), id, position);
    }

    /** The row's view once laid out. */
    static View row(View root, int id, int position) {
        RecyclerView rv = root.findViewById(id);
        // Scrolls first because the RecyclerView only creates holders for laid-out rows; the wait
        // then covers the layout pass.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static List<String> tags(Predicate<Store.Cow> f) {
        // Sorted because the list is expected to show cows in ear-tag order, so this list can be
        // compared directly with shownTags.
        return server.store.cows.stream().filter(f).map(c -> c.earconNum).sorted().collect(Collectors.toList());
    }

    static List<String> shownTags(OnLineManagementActivity list) {
        return rows(list, R.id.rv_cow_list).stream().map(c -> ((CowData) c).getEarconNum()).collect(Collectors.toList());
    }

    static void pickPasture(OnLineManagementActivity list, int position) {
        // Tapping the title opens the pasture picker, whose rows follow the store's pasture order.
        list.findViewById(R.id.tv_title_text).performClick();
        row(list, R.id.rv_dept_list, position).performClick();
        String id = server.store.pastures.get(position).deptId;
        // The switch counts as done when the shown tags equal every cow of that pasture. This also
        // assumes the pasture fits on one page.
        waitUntil(() -> shownTags(list).equals(tags(c -> c.deptId.equals(id))));
    }

    // also: a pull before the pastures have come only ends the pull
    @Test
    public void cowListShowsThePastureRefreshesPagesAndSwitches() {
        // Opens the list after the login has run out, so a pull can start before the pastures have
        // loaded.
        SmartRefreshLayout pulled = openOnceTheLoginRanOut(OnLineManagementActivity.class).findViewById(R.id.srl_find_cow_by_tag);
        pulled.autoRefresh();
        // The pull must reach Refreshing or finish, then go back to None, instead of hanging.
        waitUntil(() -> pulled.getState() == RefreshState.Refreshing || pulled.getState() == RefreshState.RefreshFinish);
        waitUntil(() -> pulled.getState() == RefreshState.None);

        List<Store.Cow> extra = new ArrayList<>();
        synchronized (server.store) {
            // Pads pasture 101 to 12 cows, for example adding QS95 to QS911 if it holds 5, so the
            // list has a full first page of 10 and a second page of 2.
            for (int i = tags(c -> c.deptId.equals("101")).size(); i < 12; i++) {
                Store.Cow c = new Store.Cow();
                c.earconNum = "QS9" + i;
                c.deptId = "101";
                c.dormitory = "3号";
                c.breedStatus = "0";
                extra.add(c);
            }
            server.store.cows.addAll(extra);
        }
        OnLineManagementActivity list;
        SmartRefreshLayout srl;
        List<String> qs;
        try {
            list = openCowList();
            qs = tags(c -> c.deptId.equals("101"));
            assertEquals("青山牧场", text(list.getWindow().getDecorView(), R.id.tv_title_text));
            // The first page holds the first 10 tags in sorted order.
            assertEquals(qs.subList(0, 10), shownTags(list));
            Store.Cow first = server.store.cow(qs.get(0));
            View v = row(list, R.id.rv_cow_list, 0);
            assertEquals("耳标号：" + first.earconNum, text(v, R.id.tv_ear_tag));
            assertEquals("宿舍号：" + first.dormitory, text(v, R.id.tv_dormitory_no));

            srl = list.findViewById(R.id.srl_find_cow_by_tag);
            srl.autoLoadMore();
            // Loading more adds the remaining 2 cows, after which the list must match every tag of
            // the pasture.
            waitUntil(() -> shownTags(list).size() == 12);
            assertEquals(qs, shownTags(list));
            waitUntil(() -> srl.getState() == RefreshState.None);
            // A further load-more is still accepted, and with no rows left the list shows its
            // all-loaded footer.
            assertTrue(srl.autoLoadMore());
            waitUntil(() -> shows(list, "已加载完全部"));
        } finally {
            synchronized (server.store) {
                // Removes only the added cows, even if an assertion failed, so the store is back
                // as it was.
                server.store.cows.removeAll(extra);
            }
        }
        waitUntil(() -> srl.getState() == RefreshState.None);
        // After the removal, a refresh must drop the extra cows from the list.
        srl.autoRefresh();
        waitUntil(() -> shownTags(list).equals(tags(c -> c.deptId.equals("101"))));

        pickPasture(list, 1);
        assertEquals(server.store.pastures.get(1).deptName, text(list.getWindow().getDecorView(), R.id.tv_title_text));
    }

    @Test
    public void filterByEarTagAndDormitoryOfTheChosenPasture() {
        OnLineManagementActivity list = openCowList();
        // The filter test runs on the second pasture, so its dormitory list must come from that
        // pasture only.
        pickPasture(list, 1);
        Store.Pasture p = server.store.pastures.get(1);
        list.findViewById(R.id.tv_input_cow_tag).performClick();
        FindCowTagActivity find = next(list, FindCowTagActivity.class);
        waitUntil(() -> !rows(find, R.id.rv_dormitory_list).isEmpty());
        List<String> dorms = rows(find, R.id.rv_dormitory_list).stream().map(d -> ((DormitoryData) d).getDormitory()).collect(Collectors.toList());
        // The search screen must list exactly that pasture's dormitories, sorted by name.
        assertEquals(server.store.dormitories.stream().filter(d -> d.deptId.equals(p.deptId)).map(d -> d.dormitory).sorted().collect(Collectors.toList()), dorms);
        row(find, R.id.rv_dormitory_list, 1).performClick();
        // Tapping the second dormitory selects it; its label shows the name followed by a suffix.
        assertEquals(dorms.get(1) + "宿舍", text(row(find, R.id.rv_dormitory_list, 1), R.id.tv_item_dormitory_name));
        EditText input = find.findViewById(R.id.et_input_cow_tag);
        input.setText("00");
        // The send action on the input must submit the search and finish the search screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(find.isFinishing());
        // The finished screen's result is handed to the list through the shadow, with the intent
        // the list had started.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        // The expected rows are cows of that pasture in the chosen dormitory whose tag contains
        // 00.
        List<String> expected = tags(c -> c.deptId.equals(p.deptId) && c.dormitory.equals(dorms.get(1)) && c.earconNum.contains("00"));
        waitUntil(() -> shownTags(list).equals(expected));
    }

    @Test
    public void rowTagsAndBadgeFollowTheCowsOpenEventsAndWarnings() {
        OnLineManagementActivity list = openCowList();
        for (int i = 0; i < shownTags(list).size(); i++) {
            Store.Cow c = server.store.cow(shownTags(list).get(i));
            View v = row(list, R.id.rv_cow_list, i);
            String body = server.store.bodyType(c);
            // Each status tag shows only when the store's body type string contains its keyword.
            assertEquals(body.contains("疾病"), v.findViewById(R.id.tv_illness_status).getVisibility() == View.VISIBLE);
            assertEquals(body.contains("发情"), v.findViewById(R.id.tv_heat_status).getVisibility() == View.VISIBLE);
            assertEquals(body.contains("孕育"), v.findViewById(R.id.tv_breed_status).getVisibility() == View.VISIBLE);
            List<Store.CowWarning> w = server.store.warnings(c);
            assertEquals(!w.isEmpty(), v.findViewById(R.id.tv_unread_message).getVisibility() == View.VISIBLE);
            // The unread badge shows only when the cow has warnings, and the time shows the first
            // warning's time or nothing.
            assertEquals(w.isEmpty() ? "" : w.get(0).createTime, text(v, R.id.tv_create_time));
        }
        Store.Cow c = server.store.cow(shownTags(list).get(0));
        // The photo path's /file/ prefix is stripped to find the stored bytes, which are decoded
        // to get the expected top-left pixel.
        byte[] photo = server.store.files.get(c.photos.substring("/file/".length()));
        int stored = BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0);
        ImageView head = row(list, R.id.rv_cow_list, 0).findViewById(R.id.iv_cow_head);
        // The head image loads asynchronously, so the test waits until it is a bitmap whose
        // top-left pixel matches.
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0) == stored);
    }

    @Test
    public void cancelledFilterKeepsTheActiveOneAndNoMatchShowsTheEmptyView() {
        OnLineManagementActivity list = openCowList();
        SmartRefreshLayout srl = list.findViewById(R.id.srl_find_cow_by_tag);
        // Expected matches for the 001 filter in pasture 101, sorted.
        List<String> one = tags(c -> c.deptId.equals("101") && c.earconNum.contains("001"));
        // Runs a search for 001, then a cancel, then a search for XX that matches nothing.
        for (String tag : new String[]{"001", null, "XX"}) {
            list.findViewById(R.id.tv_input_cow_tag).performClick();
            FindCowTagActivity find = next(list, FindCowTagActivity.class);
            if (tag == null) {
                find.findViewById(R.id.tv_cancel).performClick();
            } else {
                EditText input = find.findViewById(R.id.et_input_cow_tag);
                input.setText(tag);
                input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            }
            assertTrue(find.isFinishing());
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
            if (tag == null) {
                // After a cancel, a refresh must still apply the 001 filter that was active.
                assertTrue(srl.autoRefresh());
                waitUntil(() -> srl.getState() == RefreshState.None);
            }
            // The first two rounds must show the 001 matches, and the XX round an empty list.
            waitUntil(() -> shownTags(list).equals(tag == null || tag.equals("001") ? one : List.of()));
        }
        // With no matches, the list shows its empty-data view.
        waitUntil(() -> shows(list, "暂无数据"));
    }
}
