package net.priderex.mifang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import net.priderex.mifang.app.ActivityStack;
import net.priderex.mifang.app.AppContext;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, which one JVM shares: each test
 * starts from the server's data file and an empty preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseAppTest {

    protected static StubServer server;

    /** Runs before the app is created, so that AppContext reads these settings. */
    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.startDefault(0);
        }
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
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // a device has an ANDROID_ID, which the app sends as its deviceId
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric0001");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Stores a session for the member as a login does. */
    protected String login(long memberId) {
        String token = server.accounts.issueToken(memberId);
        AppContext.putString("token", token);
        AppContext.putString("memberId", String.valueOf(memberId));
        AppContext.putBoolean("isLogin", true);
        return token;
    }

    /** Runs the main looper until the condition holds: answers come back from io threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }
}
