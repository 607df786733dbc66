/*
 * Mirrors a paged reply response made of success, message and a DataBean that holds the paging
 * fields and a list of ListBean replies. ListBean is declared beside DataBean rather than inside
 * it, and DataBean.list refers to it.
 */
package net.priderex.mifang.bean;

import java.util.List;

public class PostReplyBean {

    /**
     * message : 加载帖子评论分页列表成功!
     * success : true
     * data : {"pageSize":"10","totalRow":"2","pageNumber":"1","firstPage":true,"totalPage":"1","list":[{"member_id":"12345678912345678913","context":"回复回复回复回复","storey":null,"post_id":"14764937161705952610","time":1476493867000,"head_img":"14761853693480563215.png"},{"member_id":"12345678912345678913","context":"回复回复回复回复","storey":null,"post_id":"14764937161705952610","time":1476493865000,"head_img":"14761853693480563215.png"}],"lastPage":true}
     */

    public boolean success;
    public String message;
    public DataBean data;

    public static class DataBean {
        /**
         * pageSize : 10
         * totalRow : 2
         * pageNumber : 1
         * firstPage : true
         * totalPage : 1
         * list : [{"member_id":"12345678912345678913","context":"回复回复回复回复","storey":null,"post_id":"14764937161705952610","time":1476493867000,"head_img":"14761853693480563215.png"},{"member_id":"12345678912345678913","context":"回复回复回复回复","storey":null,"post_id":"14764937161705952610","time":1476493865000,"head_img":"14761853693480563215.png"}]
         * lastPage : true
         */

        public String pageSize;
        public String totalRow;
        public String pageNumber;
        public boolean firstPage;
        public String totalPage;
        public boolean lastPage;
        public List<ListBean> list;
    }

    public static class ListBean {
        /**
         * member_id : 12345678912345678913
         * context : 回复回复回复回复
         * storey : null
         * post_id : 14764937161705952610
         * time : 1476493867000
         * head_img : 14761853693480563215.png
         */

        public String nick_name;
        public String member_id;
        public String context;
        /**
         * The sample carries null here, so readers must allow a null floor value.
         */
        public String storey;
        public String post_id;
        /**
         * Held as a String although the sample sends a number, so any date formatting must parse
         * it first.
         */
        public String time;
        public String head_img;
    }
}
