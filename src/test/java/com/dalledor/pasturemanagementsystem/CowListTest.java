package com.dalledor.pasturemanagementsystem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.Model.DormitoryData;
import com.dalledor.pasturemanagementsystem.View.Activity.FindCowTagActivity;
import com.dalledor.pasturemanagementsystem.View.Activity.OnLineManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        signIn("13800138000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_tab_line)).getTabAt(1).select();
        waitUntil(() -> main.findViewById(R.id.rl_on_line_management) != null);
        main.findViewById(R.id.rl_on_line_management).performClick();
        OnLineManagementActivity list = next(main, OnLineManagementActivity.class);
        waitUntil(() -> !rows(list, R.id.rv_cow_list).isEmpty());
        return list;
    }

    static List<?> rows(Activity a, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter()).getData();
    }

    /** The row's view once laid out. */
    static View row(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static List<String> tags(Predicate<Store.Cow> f) {
        return server.store.cows.stream().filter(f).map(c -> c.earconNum).sorted().collect(Collectors.toList());
    }

    static List<String> shownTags(OnLineManagementActivity list) {
        return rows(list, R.id.rv_cow_list).stream().map(c -> ((CowData) c).getEarconNum()).collect(Collectors.toList());
    }

    static void pickPasture(OnLineManagementActivity list, int position) {
        list.findViewById(R.id.tv_title_text).performClick();
        row(list, R.id.rv_dept_list, position).performClick();
        String id = server.store.pastures.get(position).deptId;
        waitUntil(() -> shownTags(list).equals(tags(c -> c.deptId.equals(id))));
    }

    @Test
    public void cowListShowsThePastureRefreshesPagesAndSwitches() {
        List<Store.Cow> extra = new ArrayList<>();
        synchronized (server.store) {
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
            assertEquals(qs.subList(0, 10), shownTags(list));
            Store.Cow first = server.store.cow(qs.get(0));
            View v = row(list, R.id.rv_cow_list, 0);
            assertEquals("耳标号：" + first.earconNum, text(v, R.id.tv_ear_tag));
            assertEquals("宿舍号：" + first.dormitory, text(v, R.id.tv_dormitory_no));
            assertEquals("" + server.store.warnings(first).size(), text(v, R.id.tv_unread_message));
            assertEquals(server.store.bodyType(first).contains("疾病"), v.findViewById(R.id.tv_illness_status).getVisibility() == View.VISIBLE);

            srl = list.findViewById(R.id.srl_find_cow_by_tag);
            srl.autoLoadMore();
            waitUntil(() -> shownTags(list).size() == 12);
            assertEquals(qs, shownTags(list));
            srl.autoLoadMore();
            waitUntil(() -> shows(list, "已加载完全部"));
        } finally {
            synchronized (server.store) {
                server.store.cows.removeAll(extra);
            }
        }
        waitUntil(() -> srl.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        srl.autoRefresh();
        waitUntil(() -> shownTags(list).equals(tags(c -> c.deptId.equals("101"))));

        pickPasture(list, 1);
        assertEquals(server.store.pastures.get(1).deptName, text(list.getWindow().getDecorView(), R.id.tv_title_text));
    }
}
