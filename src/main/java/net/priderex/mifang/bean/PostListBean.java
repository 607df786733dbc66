/*
 * Mirrors a post-list response; PostListPresenter maps it with toJavaObject and passes only data,
 * a list of DataBean, on to the view. Only DataBean is Serializable, so single posts can go
 * through Java serialization but the outer wrapper cannot. phone_num and nick_name are absent from
 * the sample, so they stay null unless the server sends them.
 */
package net.priderex.mifang.bean;

import java.io.Serializable;
import java.util.List;

public class PostListBean {


    public boolean success;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        /**
         * title : 20160927-1-sss
         * comment_num : 4
         * context : 20160927-1-sss
         * head_img : 1474957003640.jpg
         * imgs : []
         * user_name : Demo User
         * time : 1474957003000
         * post_id : 14749579280442809401
         * template_id : 12345678912345678901
         */

        public String title;
        public String comment_num;
        public String context;
        public String head_img;
        public String imgs;
        public String user_name;
        public long time;
        public String post_id;
        public String phone_num;
        public String template_id;
        public String nick_name;
    }
}
