package net.priderex.mifang.bean;

/**
 * cream, hot and sticky arrive as string flags like "0", and browser and comment_num are strings
 * too. template_name and nick_name are absent from the sample.
 */
public class PostDetailBean {


    /**
     * cream : 0
     * hot : 0
     * user_name : Demo User
     * context : c@63mdi/e!6!(3:58!,/200&2*#7`9&5())*0&4`6!1$3"4!8'4"0
     * head_img : 14765870911567716903.jpg
     * sticky : 0
     * title : 花饭
     * browser : 520
     * comment_num : 0
     * post_id : 14764913597477256469
     * time : 1476491359000
     * imgs : 14764913598507024246.jpg
     */

    public String cream;
    public String hot;
    public String user_name;
    public String context;
    public String head_img;
    public String sticky;
    public String title;
    public String browser;
    public String comment_num;
    public String post_id;
    public long time;
    public String imgs;
    public String template_name;
    public String nick_name;
}
