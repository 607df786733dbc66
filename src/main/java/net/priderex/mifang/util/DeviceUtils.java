/*
 * Device and display helpers that mostly read from the BaseApplication instance instead of a
 * passed Context. They cover dp and sp to pixel conversion, cached screen size, status bar height,
 * network type, a device identifier and the app's version name.
 */
package net.priderex.mifang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import net.priderex.mifang.base.ui.BaseApplication;

public class DeviceUtils {

    public static int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        // scaledDensity also follows the user's font size setting, so the same sp value can give
        // more pixels than the same dp value.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return BaseApplication.screenWidth;
    }

    public static int getScreenHeight() {
        return BaseApplication.screenHeight;
    }

    public static int getStatusBarHeight() {
        // Looks up the system "status_bar_height" dimension by name. An id of 0 means it was not
        // found, and the method then returns 0.
        int resId = BaseApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? BaseApplication.getInstance().getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 网络类型：0 无网络，1 wifi，2 移动网络及其他
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 设备序列号，未知时用 ANDROID_ID
     */
    public static String getDeviceSerial() {
        // Falls back to ANDROID_ID only when SERIAL equals Build.UNKNOWN.
        if (!Build.UNKNOWN.equals(Build.SERIAL)) {
            return Build.SERIAL;
        }
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName() {
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of null if the app's own package info is not found.
            return "";
        }
    }
}
