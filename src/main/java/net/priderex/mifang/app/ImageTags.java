package net.priderex.mifang.app;

/**
 * 图片标签
 */

public class ImageTags {

    /**
     * 图片标签
     */
    public static String imageTag = "$IMAGE$";

    /**
     * 图片完整路径标签
     */
    public static String imageUrlTag = "$IMAGE_URL$";

    /**
     * 图片html标签
     */
    public static String imageHtml = "<img src='http://" + imageUrlTag + "'/>";
}
