/*
 * Stand-in for JShare's PlatActionListener (the social share SDK, not served by any registry): how
 * JShareInterface.share answers. It is not part of the app; README names it.
 */
package cn.jiguang.share.android.api;

import java.util.HashMap;

public interface PlatActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    /** errorCode 40009: the platform's app is not installed. */
    void onError(Platform platform, int action, int errorCode, Throwable throwable);

    /**
     * JShareInterface.share in this stub never calls it.
     */
    void onCancel(Platform platform, int action);
}
