/*
 * Stand-in for JShare's Wechat platform (the social share SDK, not served by any registry): its name,
 * which JShareInterface.share takes and Platform.getName() gives back. It is not part of the app;
 * README names it.
 */
package cn.jiguang.share.wechat;

public class Wechat {

    public static final String Name = "Wechat";
}
