package net.priderex.mifang.bean;

/**
 * context may arrive percent-encoded, as in the sample; this bean stores it unchanged.
 */
public class MessageBean {

    /**
     * id : 6300334819918888976
     * type : 推送
     * context : %E7%BD%91%E5%81%9A%E6%B5%8B%E8%AF%95%E6%B2%A1%E6%9C%89%E9%97%AE%E9%A2%98%E4%BA%86
     * title : 网做测试
     * push_time : 1478921925000
     * time : 1478853232000
     * head_img : 14788491429986979325.JPEG
     */

    public String alert;    //推送用内容
    public String id;
    public String type;
    public String context;
    public String title;
    public long push_time;
    public String nick_name;
    public long time;
    /**
     * head_img is a bare file name, not a full address.
     */
    public String head_img;
    public String url;   //跳转用链接

}
