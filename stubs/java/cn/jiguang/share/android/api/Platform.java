/*
 * Stand-in for JShare's Platform (the social share SDK, not served by any registry): the platform
 * a share went to, by its name (e.g. Wechat.Name). It is not part of the app; README names it.
 */
package cn.jiguang.share.android.api;

public class Platform {

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
