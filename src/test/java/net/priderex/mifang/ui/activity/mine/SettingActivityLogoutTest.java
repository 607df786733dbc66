/*
 * Checks that Settings' logout ends the session both on the device and on the stub server. Local
 * preferences are reset, and the token login(2) returned must be refused afterwards.
 */
package net.priderex.mifang.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class SettingActivityLogoutTest extends BaseAppTest {

    @Test
    public void logsOutOnServerAndLocally() throws Exception {
        String token = login(2);
        AppContext.putString("phone", "13800000002");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // Settings shows the phone saved in preferences.
        assertEquals("13800000002", activity.tvPhone.getText().toString());
        activity.findViewById(R.id.r_layout_logout).performClick();
        waitUntil(activity::isFinishing);
        // Defaults are the opposite of the expected values, so only written values pass.
        assertFalse(AppContext.getPrefBoolean("isLogin", true));
        assertEquals("", AppContext.getPrefString("token", null));
        assertEquals("0", AppContext.getPrefString("memberId", null));
        // memberOf should throw a StubServer.Reply for a token that is no longer held. Getting
        // past the call means the token survived, and the test fails. The reply's message must say
        // the login expired.
        try {
            server.accounts.memberOf(token);
            throw new AssertionError("token still valid");
        } catch (StubServer.Reply reply) {
            assertTrue(reply.getMessage().contains("登录失效"));
        }
    }
}
