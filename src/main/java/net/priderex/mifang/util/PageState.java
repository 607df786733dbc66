/*
 * Holds one static flag that clear() sets to true; nothing in this class ever sets it back to
 * false.
 */
package net.priderex.mifang.util;

/**
 * 页面状态：退出登录后首页 web 页需要重新加载
 */
public class PageState {

    public static boolean needReload;

    public static void clear() {
        needReload = true;
    }
}
