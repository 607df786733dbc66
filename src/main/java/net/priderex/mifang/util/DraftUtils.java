/*
 * Prepares draft post images. It resolves a picked image's file path, shrinks images wider than a
 * limit, and writes them as JPEG files named with a draft_ prefix in the cache directory.
 * clearDraft later deletes them by that prefix. The cache directory is the external one when
 * available and otherwise the internal one.
 */
package net.priderex.mifang.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import net.priderex.mifang.base.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 发帖草稿图片：用户选的图片缩放后以 JPEG 写入缓存目录
 */
public class DraftUtils {

    private static final String DRAFT_PREFIX = "draft_";

    /**
     * 相册返回的 uri 转成文件路径
     */
    public static String getPath(Context context, Uri uri) {
        // A file: uri already carries the path. Any other uri is resolved through the MediaStore
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns null when the query finds no row. The cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 缓存目录（优先外部缓存），以 "/" 结尾
     */
    public static String getCachePath() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used then.
        File dir = BaseApplication.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = BaseApplication.getInstance().getCacheDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static int getCompressMaxWidth() {
        return 1080;
    }

    /**
     * 缩放到不超过 width 宽并写入缓存，返回新文件路径
     */
    public static String getScaledImagePath(String path, int width) {
        return encodeImage(BaseApplication.getInstance(), scaleImage(path, width), createKey());
    }

    /**
     * 不超过 maxWidth 宽的图片原样返回，否则返回缩放后的文件路径
     */
    public static String getProperPath(Context context, String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without loading pixels. When the file cannot be
        // decoded, outWidth is -1, so the path is returned unchanged.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= maxWidth) {
            return path;
        }
        return getScaledImagePath(path, maxWidth);
    }

    /**
     * 读取图片，宽度超过 width 时等比缩放到 width
     */
    public static Bitmap scaleImage(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the sampled width would still be at least the target. A
        // width of 4000 with a target of 1080 stops at 2, which decodes about 2000 pixels wide and
        // never below the target.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= width) {
            return bitmap;
        }
        // Scales to the exact width and keeps the aspect ratio using integer math: a 2000x1500
        // bitmap and width 1080 give 1500*1080/2000 = 810 pixels high.
        return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
    }

    /**
     * 把图片以 JPEG 写入缓存目录的 key.jpg，返回文件路径（调用方按文件上传）
     */
    public static String encodeImage(Context context, Bitmap bitmap, String key) {
        File file = new File(getCachePath() + key + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 80 on a 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String createKey() {
        // The prefix plus a random UUID with its dashes removed: 32 hex characters, so names do
        // not collide and clearDraft can find them.
        return DRAFT_PREFIX + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 删除缓存目录里的草稿图片
     */
    public static void clearDraft() {
        File[] files = new File(getCachePath()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only files carrying the draft prefix are deleted, and only in the directory
            // getCachePath chooses now, so other cache files stay.
            if (file.getName().startsWith(DRAFT_PREFIX)) {
                file.delete();
            }
        }
    }
}
