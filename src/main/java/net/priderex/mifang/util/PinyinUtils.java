package net.priderex.mifang.util;

import java.nio.charset.Charset;

/**
 * 拼音：拉丁字母原样保留，汉字（GB2312 一级字库）换成拼音首字母
 */
public class PinyinUtils {

    // GB2312 一级汉字按拼音排序，每个首字母的起始编码
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    public static String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            int code = bytes.length == 2 ? (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF) : 0;
            int i = LETTERS.length() - 1;
            while (i >= 0 && code < CODES[i]) {
                i--;
            }
            builder.append(i >= 0 && code < CODES[CODES.length - 1] ? LETTERS.charAt(i) : c);
        }
        return builder.toString();
    }
}
