/*
 * Wraps an Activity's onKeyDown for back-to-exit. Only the back key is consumed, and any other key
 * returns false so normal handling continues.
 */
package net.priderex.mifang.util;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 双击返回键退出：第一次提示，2 秒内再按一次关闭页面
 */
public class DoubleClickExit {

    private final Activity activity;
    /**
     * Starts at 0, so the first press is always more than 2000 ms later and only shows the toast.
     */
    private long lastBackTime;

    public DoubleClickExit(Activity activity) {
        this.activity = activity;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Presses at t and t+1500 ms finish the activity. A second press after t+2000 ms shows the
        // toast again and starts a new window. A gap of exactly 2000 ms still finishes.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            ToastUtils.showToast(activity, "再按一次退出程序");
        } else {
            activity.finish();
        }
        return true;
    }
}
