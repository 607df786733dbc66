/*
 * Tests that MainActivity checks the stored session with the server when it starts or resumes, and
 * clears it when the server rejects the token. isLogin is cleared before the start, so the check's
 * answer shows as the flag turning true again. Later resumes, after the server issues a new token
 * for the account or revokes the stored one, must log out with a toast naming the reason.
 */
package net.priderex.mifang.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.app.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SessionCheckTest extends BaseAppTest {

    private ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    @Test
    public void resumeConfirmsStoredSession() throws Exception {
        login(1);
        // Only the flag is cleared; the token and memberId stay, so the wait below sees the check
        // restore it.
        AppContext.putBoolean("isLogin", false);
        startMain();
        waitUntil(() -> AppContext.getPrefBoolean("isLogin", false));
        assertEquals("1", AppContext.getPrefString("memberId", null));
    }

    @Test
    public void replacedOrUnknownTokenLogsOut() throws Exception {
        login(1);
        // the start's check answers first, so that its answer can't land after the logout below
        AppContext.putBoolean("isLogin", false);
        ActivityController<MainActivity> main = startMain();
        waitUntil(() -> AppContext.getPrefBoolean("isLogin", false));
        // the same account logs in on another device
        server.accounts.issueToken(1);
        // Pausing and resuming runs the check again, now against the replaced token.
        main.pause().resume();
        waitUntil(() -> "多地登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppContext.getPrefBoolean("isLogin", true));
        // Logging out leaves an empty token and member id "0" instead of removing the keys.
        assertEquals("", AppContext.getPrefString("token", null));
        assertEquals("0", AppContext.getPrefString("memberId", null));
        login(2);
        server.accounts.revoke(AppContext.getPrefString("token", null));
        main.pause().resume();
        waitUntil(() -> "登录失效".equals(ShadowToast.getTextOfLatestToast()));
        // A revoked token logs the user out but leaves the main screen open.
        assertFalse(main.get().isFinishing());
        assertFalse(AppContext.getPrefBoolean("isLogin", true));
        assertEquals("0", AppContext.getPrefString("memberId", null));
    }
}
