/*
 * Base for Robolectric tests of the app. One StubServer is shared per JVM; it is started once and
 * pointed to through system properties the app reads. Before each test, the server's data and the
 * app-wide singletons are reset. The helpers act the way a user does (taps, pulls, load-more
 * taps), and waitUntil runs the main looper while answers arrive from background threads.
 * Navigation helpers read the next started intent and build the target activity from it, skipping
 * permission requests.
 */
package net.priderex.mifang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import net.priderex.mifang.app.ActivityStack;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.ui.activity.common.MainActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, which one JVM shares: each test
 * starts from the server's data file and an empty preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseAppTest {

    /**
     * Static so one server outlives each test class. Only serverDown stops it, and serverDown
     * restarts it.
     */
    protected static StubServer server;

    /** Runs before the app is created, so that AppContext reads these settings. */
    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            // The null check keeps a single server across all test classes in the JVM.
            server = StubServer.startDefault(0);
        }
        // These are set again for each class. UploadUtils.imageDomain, though, is read only once,
        // when that class first loads.
        System.setProperty("mifang.api.base", server.address() + "/api/");
        System.setProperty("mifang.upload.host", server.address());
        System.setProperty("mifang.image.domain", server.address().substring("http://".length()) + "/img/");
    }

    @Before
    public void resetServer() throws Exception {
        server.store.reset();
        // each test starts as a new process would: no earlier test's activities, subscribers or
        // pending click guard
        setStatic(ActivityStack.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // Restores ButterKnife's click guard, which a test ending right after a click could leave
        // off.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // a device has an ANDROID_ID, which the app sends as its deviceId
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric0001");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // The fields are private in their classes, so access checks are turned off first.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Stores a session for the member as a login does. */
    protected String login(long memberId) {
        // Gets the server's token for this member and stores it under the keys the app reads for a
        // signed-in session.
        String token = server.accounts.issueToken(memberId);
        AppContext.putString("token", token);
        AppContext.putString("memberId", String.valueOf(memberId));
        AppContext.putBoolean("isLogin", true);
        return token;
    }

    /** Runs the main looper until the condition holds: answers come back from io threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The wait allows ten seconds in all.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets callbacks posted from io threads run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails the test instead of looping forever when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** A tap on a ButterKnife-bound view: the next tap counts once the main looper has run. */
    protected static void click(View view) {
        view.performClick();
        // Running the looper runs ButterKnife's posted re-enable, so a second click() right after
        // this one still counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View row, int id) {
        // Throws if the view with that id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next intent the activity started, past the system's permission requests. */
    protected static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Permission requests also appear as started activities, so they are skipped. Returns null
        // when nothing else was started.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The next intent started, which opens an activity of this type. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent intent = started(from);
        // Fails with an exception if no activity was started at all.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity of this type that `from` started next, created as the system creates it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Starts the activity with these extras (name, value, ...), as the screen that opens it does. */
    protected static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            // Arguments come in pairs: open(X.class, "id", "7") puts the extra id = "7". An odd
            // count throws on the missing value.
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The tab fragment the main screen shows: only one shows. */
    protected static Fragment shown(MainActivity main) {
        // Idling first lets pending fragment transactions finish.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && !fragment.isHidden()) {
                // Fails if a second visible fragment turns up.
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    /** The list's own adapter, without its header and footer. */
    protected static BaseAdapter rows(ListView list) {
        // Works only for a list that has a header or footer, because only then is its adapter
        // wrapped in HeaderViewListAdapter.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A user's pull down on a list or a pull-to-refresh frame. */
    protected static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp. The finger goes down at y 10, moves in nine 50-pixel
        // steps to 460, and lifts there, a 450-pixel pull.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
    }

    /** A tap on an XListView's "load more" footer. */
    protected static void loadMore(ListView list) {
        ListAdapter all = list.getAdapter();
        ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** The user's steps while the server is down: their requests fail to connect. */
    protected static void serverDown(ThrowingRunnable steps) throws Throwable {
        // The port is read from after the last colon, so the server comes back at the same address
        // the app already uses.
        int port = Integer.parseInt(server.address().substring(server.address().lastIndexOf(':') + 1));
        server.stop();
        try {
            steps.run();
        } finally {
            // Restarting in finally means a failed step still leaves the server running for the
            // tests that follow.
            server.start(port);
        }
    }
}
