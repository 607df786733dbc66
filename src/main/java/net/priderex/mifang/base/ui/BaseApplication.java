/*
 * Application base that stores itself as a static singleton in onCreate and caches the default
 * display size. Static helpers show toasts through ToastUtils with the application as context, and
 * read and write the private "mifang" SharedPreferences file. The toast and preference helpers
 * depend on onCreate having run first.
 */
package net.priderex.mifang.base.ui;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import net.priderex.mifang.util.ToastUtils;

public abstract class BaseApplication extends Application{

    private static BaseApplication instance;
	private static String emptyText="";
    public static int screenWidth;
    public static int screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
        instance = (BaseApplication) getApplicationContext();
        //初始化屏幕尺寸
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Pixel sizes are read once at startup and are not refreshed later, for example on
        // rotation.
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public static void showToast(int resourceId) {
        showToast(resourceId, Toast.LENGTH_LONG, Gravity.BOTTOM);
    }

    public static void showToast(int resourceId, int duration, int gravity) {
        // Resource ids are resolved through the singleton, so this needs getInstance to be
        // non-null.
        showToast(getInstance().getString(resourceId), duration, gravity);
    }

    public static void showLongToast(int resourceId) {
        showToast(resourceId, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_LONG, Gravity.BOTTOM);
    }

    public static void showLongToast(String text) {
        showToast(text, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    // duration 和 gravity 参数未被使用
    public static void showToast(String text, int duration, int gravity) {
        // Null or empty text shows nothing; whitespace-only text is still shown.
        if (text != null && !text.equalsIgnoreCase("")) {
            ToastUtils.showToast(getInstance(), text);
        }
    }

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

	public static SharedPreferences getPrefs() {
		// Every preference helper below opens this same file, so any key written by a put method
		// is visible to the matching get method.
		return getInstance().getSharedPreferences("mifang", MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a read straight afterwards already sees the new value.
		editor.apply();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static boolean getPrefBoolean(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public static String getPrefString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}



}
