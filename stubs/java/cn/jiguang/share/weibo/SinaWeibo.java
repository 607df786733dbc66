/*
 * Stand-in for JShare's SinaWeibo platform (the social share SDK, not served by any registry): its name,
 * which JShareInterface.share takes and Platform.getName() gives back. It is not part of the app;
 * README names it.
 */
package cn.jiguang.share.weibo;

public class SinaWeibo {

    public static final String Name = "SinaWeibo";
}
