/*
 * Static helpers that pass a tag and a message straight to android.util.Log at error, debug or
 * info level.
 */
package net.priderex.mifang.util;

import android.util.Log;

/**
 * android.util.Log 的封装；null 消息记为 "null"
 */
public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
