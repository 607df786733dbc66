package net.priderex.mifang.bean;

public class CommentBean {

    /**
     * nick_name : Demo User
     * time : 1471943427000
     * context : 房东很听话
     * title : 测试评论是否可以，评论是否可以
     * id : 7368743122118576272
     * type : 评论
     */

    public String nick_name;
    /**
     * id stays a String; the sample 7368743122118576272 is far beyond int range.
     */
    public long time;
    public String context;
    public String title;
    public String id;
    public String type;
}
