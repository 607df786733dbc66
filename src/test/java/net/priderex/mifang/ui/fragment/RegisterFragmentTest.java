/*
 * Tests the register form inside the login screen against the stub server. A valid new phone gets
 * a captcha and a countdown, and registering with it stores the member and signs in after the
 * dialog is confirmed. Bad phones, a registered phone, mismatched passwords and a wrong captcha
 * are each refused with no member created. A captcha request the server fails must show a message
 * and throw nothing uncaught.
 */
package net.priderex.mifang.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class RegisterFragmentTest extends BaseAppTest {

    /**
     * Opens the register tab and looks for the form among all the activity's fragments rather than
     * by container, failing with an AssertionError if none is there.
     */
    static RegisterFragment openRegister(LoginRegActivity activity) throws Exception {
        activity.findViewById(R.id.l_layout_register).performClick();
        waitUntil(() -> true);
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegisterFragment) {
                return (RegisterFragment) fragment;
            }
        }
        throw new AssertionError("no RegisterFragment");
    }

    @Test
    public void getsCodeRegistersAndLogsIn() throws Exception {
        LoginRegActivity activity = LoginFragmentTest.openLogin();
        RegisterFragment fragment = openRegister(activity);
        fragment.et_phone.setText("13900000003");
        fragment.tv_get_check_code.performClick();
        // Waits for both the server-side captcha and the countdown text; the button stays disabled
        // while counting down.
        waitUntil(() -> server.accounts.captcha("13900000003") != null
                && fragment.tv_get_check_code.getText().toString().endsWith("秒后重新获取"));
        assertFalse(fragment.tv_get_check_code.isEnabled());
        // The code is read back from the stub server, as a user would read it from an SMS.
        fragment.et_check_code.setText(server.accounts.captcha("13900000003"));
        fragment.et_password.setText("abc123");
        fragment.et_ensure_password.setText("abc123");
        fragment.btnRegister.performClick();
        // Registering shows a dialog, and its positive button completes the login and finishes the
        // screen. The new member is number 3, and the server stores the MD5 of the password.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
        assertTrue(AppContext.getPrefBoolean("isLogin", false));
        assertEquals("3", AppContext.getPrefString("memberId", ""));
        assertEquals("13900000003", AppContext.getPrefString("phone", ""));
        assertEquals(StubServer.md5("abc123"), server.accounts.member(3).getString("password"));
    }

    @Test
    public void checksPhoneCodeAndPasswords() throws Exception {
        RegisterFragment fragment = openRegister(LoginFragmentTest.openLogin());
        // A phone in the wrong format is refused before any request, so the server holds no
        // captcha for it; an already registered phone is refused by the server.
        fragment.et_phone.setText("12800000000");
        fragment.tv_get_check_code.performClick();
        waitUntil(() -> true);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.accounts.captcha("12800000000"));
        fragment.et_phone.setText("13800000001");
        fragment.tv_get_check_code.performClick();
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        fragment.et_phone.setText("13900000004");
        fragment.et_check_code.setText("000000");
        fragment.et_password.setText("abc123");
        fragment.et_ensure_password.setText("abc124");
        // The mismatch check runs locally, so one turn shows its toast.
        fragment.btnRegister.performClick();
        waitUntil(() -> true);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fragment.et_ensure_password.setText("abc123");
        fragment.btnRegister.performClick();
        // a wrong captcha: the app shows its generic message, not the server's
        waitUntil(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // No member was created, and isRegistering is false again so the form can be submitted
        // once more.
        assertNull(server.store.find("members", "phone", "13900000004"));
        assertFalse(fragment.isRegistering);
    }

    @Test
    public void aCodeRequestTheServerFailsShowsItsMessage() throws Throwable {
        RegisterFragment fragment = openRegister(LoginFragmentTest.openLogin());
        fragment.et_phone.setText("13900000003");
        // on a phone an uncaught error ends the app: record it instead
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashes.add(ex));
        try {
            serverDown(() -> {
                fragment.tv_get_check_code.performClick();
                // The wait also ends on the first crash, so a crash is reported by the assertion
                // below instead of as a timeout.
                waitUntil(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()) || !crashes.isEmpty());
            });
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing with the list's text makes any recorded crash appear in the failure message.
        assertEquals("[]", crashes.toString());
    }
}
