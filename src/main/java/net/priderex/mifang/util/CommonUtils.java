/*
 * Stateless helpers for text checks, date formatting and parsing, MD5 hex digests, HTML tag
 * stripping and reading UTF-8 asset files. Each date method builds its own SimpleDateFormat with
 * Locale.CHINA and the device's default time zone, so no formatter is shared between calls.
 */
package net.priderex.mifang.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    public static boolean isEmpty(String text) {
        // A string of spaces counts as not empty.
        return text == null || text.length() == 0;
    }

    /**
     * 列表刷新时间，如 "05-20 13:45"
     */
    public static String nowShortTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒时间戳 -> "yyyy-MM-dd HH:mm"
     */
    public static String formatTimestamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * UTF-8 文本的 MD5，小写十六进制
     */
    public static String md5Lowercase(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Encodes the text as UTF-8 before hashing, so the same text gives the same digest on
            // every device.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")))) {
                // For a byte argument, %x adds 256 to negative values, so every byte becomes
                // exactly two lowercase digits: 10 gives "0a", -1 gives "ff", and the whole digest
                // is 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 去掉 html 标签，用于帖子预览
     */
    public static String stripHtml(String html) {
        // Removes everything from each '<' to the next '>', so "<p>hi</p>" becomes "hi". A '<'
        // with no later '>' stays, and entities such as &amp; are not decoded.
        return html.replaceAll("<[^>]*>", "");
    }

    /**
     * 按 srcPattern 解析 src，输出 "yyyy-MM-dd HH:mm"；解析失败时原样返回
     */
    public static String convertDateFormat(String src, String srcPattern) {
        try {
            // The text is parsed with srcPattern and reformatted as "yyyy-MM-dd HH:mm". If it does
            // not match the pattern, the original string comes back unchanged.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat(srcPattern, Locale.CHINA).parse(src));
        } catch (ParseException e) {
            return src;
        }
    }

    /**
     * 日期 -> "yyyy-MM-dd"
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 读取 assets 下的文本文件（UTF-8）；读取失败返回 null
     */
    public static String readAssetFile(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies the asset in 1 KB chunks until read returns -1, then decodes all collected
            // bytes as UTF-8 in one step.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
