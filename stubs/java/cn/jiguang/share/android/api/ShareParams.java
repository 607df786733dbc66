/*
 * Stand-in for JShare's ShareParams (the social share SDK, not served by any registry): the setters
 * the app calls. Only the title, text and url reach the platform's app (JShareInterface sends
 * text); the share type and the images are accepted and not sent. It is not part of the app;
 * README names it.
 */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {

    String title;
    String text;
    String url;

    /**
     * This stub ignores it, while in JShare it picks text, image or webpage sharing.
     */
    public void setShareType(int shareType) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
    }

    public void setImageUrl(String imageUrl) {
    }
}
