/*
 * Builds the Qiniu upload manager and unique upload keys. Both the upload host and the image
 * domain come from system properties.
 */
package net.priderex.mifang.util;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.UUID;

/**
 * 七牛上传。上传地址取系统属性 mifang.upload.host（未设置时用 SDK 默认配置），
 * 图片域名取 mifang.image.domain（不带协议的主机和路径前缀）。
 */
public class UploadUtils {

    /**
     * This is read once, when the class loads. The property must be set before first use, and
     * later changes are not seen.
     */
    public static String imageDomain = System.getProperty("mifang.image.domain", "203.0.113.10/");

    public static UploadManager getUploadManager() {
        String host = System.getProperty("mifang.upload.host");
        if (host == null) {
            return new UploadManager();
        }
        ServiceAddress address = new ServiceAddress(host);
        // The same address serves as both arguments of Zone.
        return new UploadManager(new Configuration.Builder().zone(new Zone(address, address)).build());
    }

    /**
     * 唯一的上传 key，保留本地文件的扩展名
     */
    public static String buildUploadKey(String localPath) {
        int dot = localPath.lastIndexOf('.');
        // The extension is kept only when the last dot comes after the last slash. So "/x/p.jpg"
        // gives ".jpg", while "/a.b/photo" gives none. With no dot, dot is -1, which is never
        // greater than lastIndexOf('/').
        String ext = dot > localPath.lastIndexOf('/') ? localPath.substring(dot) : "";
        // A 32-character hex UUID with the dashes removed keeps keys unique whatever the file name
        // is.
        return UUID.randomUUID().toString().replace("-", "") + ext;
    }
}
