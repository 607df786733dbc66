/*
 * Mirrors a member-post list response with a success flag, a message and data entries. Each
 * DataBean keeps title, comment_num, browser and post_id as strings and only time as a long, so
 * its counts need parsing before any arithmetic.
 */
package net.priderex.mifang.bean;

import java.util.List;

public class MemberPostBean {

    /**
     * data : [{"title":"最新活动通知","comment_num":"2","time":1476406469000,"browser":"142","post_id":"14764064550017015136"}]
     * success : true
     * message : 加载会员帖子数据成功
     */

    public boolean success;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * title : 最新活动通知
         * comment_num : 2
         * time : 1476406469000
         * browser : 142
         * post_id : 14764064550017015136
         */

        public String title;
        public String comment_num;
        public long time;
        public String browser;
        public String post_id;
    }
}
