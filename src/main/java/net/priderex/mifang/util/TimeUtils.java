/*
 * Formats millisecond timestamps either as a date or as a relative time in Chinese.
 */
package net.priderex.mifang.util;

import java.util.Date;

public class TimeUtils {

    /**
     * 毫秒时间戳 -> "yyyy-MM-dd"
     */
    public static String formatDate(long time) {
        return CommonUtils.formatDate(new Date(time));
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / N天前（30 天内），更早的显示日期
     */
    public static String formatRelativeTime(long time) {
        // Integer division truncates: 119 seconds ago counts as 1 minute. A time in the future
        // gives a negative count and so falls into 刚刚.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            // For example, 150 minutes gives 2小时前. At the next step, 47 hours (2820 minutes) gives
            // 1天前, also by truncation.
            return minutes / 60 + "小时前";
        }
        if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return formatDate(time);
    }
}
