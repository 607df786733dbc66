/*
 * Measures and empties the app's internal and external cache directories. Both walks are recursive
 * and skip a null directory, which covers the case where external storage is unavailable.
 */
package net.priderex.mifang.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存（内部和外部缓存目录）
 */
public class CacheUtils {

    /**
     * The directories themselves are kept, and only their contents are removed.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * 缓存总大小，如 "0K"、"512KB"、"1.5MB"
     */
    public static String getTotalCacheSize(Context context) {
        // Adds both byte totals and converts them to KB. For example, 1536 bytes gives 1.5 and
        // shows "1.5KB", 1,572,864 bytes gives 1536 KB and shows "1.5MB", and anything under 1024
        // bytes shows "0K".
        double kb = (getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir())) / 1024d;
        if (kb < 1) {
            return "0K";
        }
        DecimalFormat format = new DecimalFormat("0.##");
        if (kb < 1024) {
            return format.format(kb) + "KB";
        }
        if (kb < 1024 * 1024) {
            return format.format(kb / 1024) + "MB";
        }
        return format.format(kb / 1024 / 1024) + "GB";
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file, so the recursion stops at files.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are deleted first, so each directory is empty by the time delete is called
            // on it.
            deleteContents(file);
            file.delete();
        }
    }

    private static long getSize(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getSize(file) : file.length();
            }
        }
        return size;
    }
}
