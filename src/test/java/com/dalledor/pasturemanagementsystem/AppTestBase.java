package com.dalledor.pasturemanagementsystem;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.LoginData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pasturebackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the app at it, and drives screens until they show results. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Kept static so that every test class run in the same JVM shares one server. The null check
     * in startServer means it is started only once.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            // The port is read back from the running server rather than fixed, so the URL can only
            // be set after start returns.
            server = BackendServer.start(0, 3600);
            System.setProperty("pasture.serviceUrl", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    @Before
    public void grantStorage() {
        // Granted before every test, because Robolectric gives each test a fresh application
        // without the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, in step with the clock, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // This is a wall-clock limit of 20 s. A condition that never holds fails the test with
        // "timed out" instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
            // Each pass sleeps 10 ms of real time and then moves the looper's clock 10 ms, running
            // whatever came due. This keeps delayed posts in step with replies that arrive on real
            // threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs the main looper, in step with the clock, for this long. */
    protected static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        // pause(millis) above 20000 always ends in the "timed out" error from waitUntil.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The colour, as #AARRGGBB, that a state label's background is filled with. */
    protected static String badge(View label) {
        // The background must be a GradientDrawable, or the cast throws. %08X keeps every digit,
        // for example 0xFF45B8ED gives "#FF45B8ED".
        return String.format("#%08X", ((GradientDrawable) label.getBackground()).getColor().getDefaultColor());
    }

    /** Runs the main looper's tasks one at a time until the condition holds, so that no task runs past that moment. */
    protected static void stepUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // When idle, only the clock moves, in 5 ms steps. Otherwise exactly one task runs
            // before the condition is checked again.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Logs in through the app's Presenter, as the splash screen does. */
    protected static void signIn(String phone, String password) {
        // A one-slot array because the callback cannot assign a local. A non-null entry marks that
        // success has run.
        BaseData<?>[] result = new BaseData[1];
        Presenter.login(phone, password, new BaseCallBack<LoginData>() {
            @Override
            public void success(BaseData<LoginData> data) {
                AppContext.loginData = data.getData();
                AppContext.username = phone;
                result[0] = data;
            }

            @Override
            public void fail(BaseData<LoginData> data) {
                // A refusal throws from inside the callback, on whatever thread calls it.
                throw new AssertionError("login refused");
            }
        });
        waitUntil(() -> result[0] != null);
    }

    /** Signs in, lets the login run out (no saved password renews it) and opens the screen once its first request has failed. */
    protected static <T extends Activity> T openOnceTheLoginRanOut(Class<T> screen) {
        signIn("13800138000", "123456");
        // The app still holds the token from signIn, which the server now rejects.
        server.expireTokens();
        T activity = Robolectric.buildActivity(screen).setup().get();
        waitUntil(() -> shows(activity, "登录状态已过期，请重新登录"));
        return activity;
    }

    /** The activity the given one started next, of the expected class, built and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).setup().get();
    }

    /** The controller of the activity the given one started next, of the expected class, not yet created. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // The start may be posted later, so wait for it. getNextStartedActivity consumes the
        // entry, so a second call sees the following start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If a different activity was started, this fails with both class names.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent);
    }

    /** Signs in, opens MainActivity's 管理 tab and taps the tile. */
    protected static <T extends Activity> T fromManagement(int tile, Class<T> screen) {
        signIn("13800138000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_tab_line)).getTabAt(1).view.performClick();
        // The tile is not there, or not shown, until the tab's page is built.
        waitUntil(() -> main.findViewById(tile) != null && main.findViewById(tile).isShown());
        main.findViewById(tile).performClick();
        return next(main, screen);
    }

    /** The view of the pager's page at this position (ViewPager2 tags its fragments "f" + position). */
    protected static View page(FragmentActivity activity, int position) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        // Returns null while the page's fragment has not been created yet.
        return f == null ? null : f.getView();
    }

    @SuppressWarnings("unchecked")
    protected static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView rv) {
        // The cast is unchecked: a wrong T only fails once items are read as T.
        return (BaseQuickAdapter<T, ?>) rv.getAdapter();
    }

    /** The shown view with this text under the activity's window (dialogs included). */
    protected static TextView findText(Activity activity, String text) {
        TextView found = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares any CharSequence, so styled or spanned text still matches. Hidden
        // views never match.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked last to first, so the later child, drawn on top, wins over one
            // it covers.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Unlike findText(Activity, String), this answers false instead of failing.
     */
    protected static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }
}
