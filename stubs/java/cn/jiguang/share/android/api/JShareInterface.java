/*
 * Stand-in for JShare's JShareInterface (the social share SDK, not served by any registry): a plain
 * stand-in with the members the app calls. share() answers as the platform would on this device:
 * when the platform's app is not installed, onError with 40009; else it hands the title, text and
 * url to that app with an ACTION_SEND and answers onComplete. It is not part of the app; README
 * names it.
 */
package cn.jiguang.share.android.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import java.util.HashMap;

public class JShareInterface {

    private static final int ACTION_SHARE = 9;
    /** The platform's app is not installed. */
    private static final int ERROR_NOT_INSTALLED = 40009;

    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        JShareInterface.context = context.getApplicationContext();
    }

    public static void share(String name, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(name);
        String packageName = packageOf(name);
        if (debugMode) {
            Log.d("JShareInterface", "share to " + name + " (" + packageName + ")");
        }
        if (packageName == null || !isInstalled(packageName)) {
            listener.onError(platform, ACTION_SHARE, ERROR_NOT_INSTALLED,
                    new Exception(name + ": app not installed"));
            return;
        }
        String text = params.text;
        if (params.url != null) {
            text = text == null ? params.url : text + "\n" + params.url;
        }
        // This stub sends the share to the platform's app as a plain ACTION_SEND text intent,
        // while JShare goes through each platform's own SDK.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, ACTION_SHARE, -1, e);
            return;
        }
        // This stub answers as soon as the app is started, not when the user finishes sharing, and
        // it never calls onCancel.
        listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
    }

    private static String packageOf(String name) {
        switch (name) {
            case Wechat.Name:
            case WechatMoments.Name:
                return "com.tencent.mm";
            case QQ.Name:
            case QZone.Name:
                return "com.tencent.mobileqq";
            case SinaWeibo.Name:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    private static boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
