/*
 * Checks the password reset reached from Settings against the stub server. A valid code changes
 * the stored hash and ends the session locally. A missing code, a wrong code or an unregistered
 * phone leave both the session and the stored password as they were. openReset logs in member 1,
 * clicks 修改密码 in Settings and builds ResetPasswordActivity from the intent Settings started, so
 * the screen gets whatever extras Settings passes.
 */
package net.priderex.mifang.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.ui.activity.common.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class ResetPasswordActivityTest extends BaseAppTest {

    /** Settings' 修改密码 opens the screen for a signed-in member. */
    private ResetPasswordActivity openReset() throws Exception {
        login(1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        setting.findViewById(R.id.r_layout_change_psw).performClick();
        waitUntil(() -> true);
        return Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    @Test
    public void resetsPasswordAndEndsSession() throws Exception {
        ResetPasswordActivity activity = openReset();
        activity.etPhone.setText("13800000001");
        activity.tv_get_check_code.performClick();
        // Asking for a code makes the server hold one for that phone and disables the button, so
        // the wait needs both.
        waitUntil(() -> server.accounts.captcha("13800000001") != null && !activity.tv_get_check_code.isEnabled());
        // The test types the code the server issued for this phone.
        activity.etCheckCode.setText(server.accounts.captcha("13800000001"));
        activity.etNewPassword.setText("newPass1");
        activity.etEnsurePassword.setText("newPass1");
        activity.btnSure.performClick();
        // The screen finishes itself on success.
        waitUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each default is the opposite of the expected value, so these pass only if the values
        // were written: isLogin false, token empty and memberId "0".
        assertFalse(AppContext.getPrefBoolean("isLogin", true));
        assertEquals("", AppContext.getPrefString("token", null));
        assertEquals("0", AppContext.getPrefString("memberId", null));
        // The server keeps an MD5 of the password, compared through StubServer.md5.
        assertEquals(StubServer.md5("newPass1"), server.accounts.member(1).getString("password"));
    }

    @Test
    public void checksCodeAndUnknownPhone() throws Exception {
        ResetPasswordActivity activity = openReset();
        activity.etPhone.setText("13800000002");
        activity.etNewPassword.setText("abc123");
        activity.etEnsurePassword.setText("abc123");
        activity.btnSure.performClick();
        waitUntil(() -> true);
        // A missing code is refused with a toast.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        activity.etCheckCode.setText("000000");
        activity.btnSure.performClick();
        // A wrong code is refused with 验证码错误.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        activity.etPhone.setText("13900000009");
        activity.tv_get_check_code.performClick();
        // An unregistered number is refused when asking for a code, and the screen stays open.
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(AppContext.getPrefBoolean("isLogin", false));
        // Member 2 still has the starting hash of 123456, so no failed attempt changed it.
        assertEquals(StubServer.md5("123456"), server.accounts.member(2).getString("password"));
    }
}
