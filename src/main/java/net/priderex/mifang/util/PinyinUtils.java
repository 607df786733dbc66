/*
 * toPinyin returns its argument unchanged, null included, and converts nothing.
 */
package net.priderex.mifang.util;

/**
 * 拼音：调用方传入的已是拼音（拉丁字母），原样返回
 */
public class PinyinUtils {

    public static String toPinyin(String text) {
        return text;
    }
}
