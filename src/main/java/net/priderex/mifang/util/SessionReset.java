/*
 * Logs the user out locally by blanking the token, clearing isLogin, setting memberId to "0" and
 * clearing PageState.
 */
package net.priderex.mifang.util;

import net.priderex.mifang.app.AppContext;

/**
 * session 重置
 *
 */
public class SessionReset {
    /**
     * 重置
     */
    public static void reset() {
        AppContext.putString("token", "");
        AppContext.putBoolean("isLogin",false);
        AppContext.putString("memberId","0");
        PageState.clear();
    }
}
