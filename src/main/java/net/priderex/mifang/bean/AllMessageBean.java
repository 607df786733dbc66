package net.priderex.mifang.bean;

/**
 * Field names mirror the JSON keys; the sample shows news_id and url coming back null.
 */
public class AllMessageBean {

    /**
     * context : 这有个干净整洁宽大的卧室。你可能能租或订。
     * news_id : null
     * title : jjjjkj
     * type : 本地土特产
     * url : null
     * views : 19
     * create_time : 1470154088000
     */

    public String news_id;
    public String title;
    public String type;
    public String url;
    public Integer views;
    public long create_time;
    public String context;
}
