/*
 * Tests the login screen as reached from a signed-out Mine tab. A correct phone and password sign
 * in and close the screen, while an empty or wrong password keeps it open with nothing stored. The
 * social buttons and the forgot-password link are also checked. openLogin and loginFragment are
 * package static so RegisterFragmentTest can start from the same screen. Results are read from
 * toasts, AppContext preferences and the stub server's accounts.
 */
package net.priderex.mifang.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.mine.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginFragmentTest extends BaseAppTest {

    /** The Mine tab of a signed-out user opens the login screen, as a user meets it. */
    static LoginRegActivity openLogin() throws Exception {
        // Built from an explicit intent, then given one wait on an already-true condition so the
        // start's queued work runs before the tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        waitUntil(() -> true);
        main.findViewById(R.id.ll_mine).performClick();
        // A signed-out tap on Mine starts the login screen, and that captured intent is used to
        // build it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginRegActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginRegActivity.class, next).setup().get();
    }

    /**
     * The login form is whichever fragment sits in LoginRegActivity's frame layout.
     */
    static LoginFragment loginFragment(LoginRegActivity activity) {
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void logsInAndCloses() throws Exception {
        LoginRegActivity activity = openLogin();
        LoginFragment fragment = loginFragment(activity);
        fragment.etPhone.setText("13800000002");
        fragment.etPassword.setText("123456");
        fragment.btnLogin.performClick();
        // Success shows up as the activity finishing. After that the session flag, member id and
        // phone are stored, and the server maps the stored token to member 2.
        waitUntil(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppContext.getPrefBoolean("isLogin", false));
        assertEquals("2", AppContext.getPrefString("memberId", ""));
        assertEquals("13800000002", AppContext.getPrefString("phone", ""));
        assertEquals(2, server.accounts.memberOf(AppContext.getPrefString("token", "")));
    }

    @Test
    public void emptyOrWrongPasswordKeepsTheScreen() throws Exception {
        LoginRegActivity activity = openLogin();
        LoginFragment fragment = loginFragment(activity);
        fragment.etPhone.setText("13800000001");
        // The empty-password check answers without the server, so one turn is enough for its
        // toast; a wrong password needs the server's reply, so the test waits on the toast text.
        fragment.btnLogin.performClick();
        waitUntil(() -> true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fragment.etPassword.setText("654321");
        fragment.btnLogin.performClick();
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(AppContext.getPrefBoolean("isLogin", true));
        assertEquals("", AppContext.getPrefString("token", null));
        // After a failed login nothing is stored, and isLoggingIn is false again, so a later tap
        // can try once more.
        assertFalse(fragment.isLoggingIn);
    }

    @Test
    public void forgotPasswordAndSocialButtons() throws Exception {
        LoginRegActivity activity = openLogin();
        activity.findViewById(R.id.img_micro_blog).performClick();
        waitUntil(() -> true);
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts ensures the next check sees a toast shown by the WeChat button
        // rather than the one left from before.
        ShadowToast.reset();
        activity.findViewById(R.id.img_wechat).performClick();
        waitUntil(() -> true);
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_forget_psw).performClick();
        waitUntil(() -> true);
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
