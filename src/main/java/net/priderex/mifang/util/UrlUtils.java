package net.priderex.mifang.util;

public class UrlUtils {

    /**
     * 没有 http:// 或 https:// 时补上 http://
     */
    public static String addHttpPrefix(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }
}
