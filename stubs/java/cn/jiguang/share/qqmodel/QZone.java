/*
 * Stand-in for JShare's QZone platform (the social share SDK, not served by any registry): its name,
 * which JShareInterface.share takes and Platform.getName() gives back. It is not part of the app;
 * README names it.
 */
package cn.jiguang.share.qqmodel;

public class QZone {

    public static final String Name = "QZone";
}
