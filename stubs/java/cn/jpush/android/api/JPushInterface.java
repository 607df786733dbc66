/*
 * Stand-in for JPush's JPushInterface (the push service's SDK, not served by any registry): a plain
 * stand-in with the members the app calls. No pushes arrive; the registration id is one id for
 * this install, made on first use and kept in SharedPreferences. It is not part of the app;
 * README names it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    /** The key of a push's custom JSON in the broadcast extras (receiver/JPushReceiver reads it). */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (debugMode) {
            Log.d("JPushInterface", "init, registration id " + id);
        }
    }

    /**
     * This stub makes the id locally, so it is never empty; JPush's id comes from its server and
     * reads empty until registration ends.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
