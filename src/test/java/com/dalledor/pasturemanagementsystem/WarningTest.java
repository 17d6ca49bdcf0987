package com.dalledor.pasturemanagementsystem;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalledor.pasturemanagementsystem.Model.NotificationData;
import com.dalledor.pasturemanagementsystem.View.Activity.EnvironmentNotificationActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

import pasturebackend.Store;

import static org.junit.Assert.assertEquals;

public class WarningTest extends AppTestBase {

    @Test
    public void j28WarningsOfAPastureWithRefreshAndPaging() {
        EnvironmentNotificationActivity list = fromManagement(R.id.rl_warn_notice, EnvironmentNotificationActivity.class);
        Store.Pasture first = server.store.pastures.get(0);
        List<Store.EnvWarning> expected = warnings(first);
        BaseQuickAdapter<NotificationData, ?> rows = adapter(list, R.id.rv_notification_list);
        waitUntil(() -> rows.getData().size() == expected.size());
        assertEquals(first.deptName, ((TextView) list.findViewById(R.id.tv_title_text)).getText().toString());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).warningDescribe, rows.getData().get(i).getWarningDescribe());
        }
        findText(list, expected.get(0).warningType);
        SmartRefreshLayout srl = list.findViewById(R.id.srl_notification_list);
        srl.autoLoadMore();
        waitUntil(() -> shows(list, "已加载完全部"));
    }

    private List<Store.EnvWarning> warnings(Store.Pasture p) {
        return server.store.envWarnings.stream().filter(w -> w.deptId.equals(p.deptId))
                .sorted((a, b) -> b.createTime.compareTo(a.createTime)).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(Activity activity, int id) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /** Signs in, opens MainActivity's 管理 tab and taps the tile. */
    private static <T extends Activity> T fromManagement(int tile, Class<T> screen) {
        signIn("13800138000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_tab_line)).getTabAt(1).view.performClick();
        waitUntil(() -> main.findViewById(tile) != null && main.findViewById(tile).isShown());
        main.findViewById(tile).performClick();
        return next(main, screen);
    }
}
