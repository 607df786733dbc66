package net.priderex.mifang.bean;

public class SecretaryMessageBean {


    /**
     * context : 内容
     * create_time : 1471335014000
     * news_id : 2322
     * status : 1
     * summary :
     * title : 标题
     * url : 图片的相对路径，相对于服务器上存放图片目录而言
     * views : 1077
     */

    public String context;
    public long create_time;
    public long news_id;
    public int status;
    public String summary;
    public String title;
    /**
     * url is relative to the server's image directory, per the sample, not a full address.
     */
    public String url;
    public long views;

}
