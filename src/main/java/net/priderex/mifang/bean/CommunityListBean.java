/*
 * Mirrors a JSON response with success, message and a data list whose DataBean entries declare no
 * fields.
 */
package net.priderex.mifang.bean;

import java.util.List;

public class CommunityListBean {


    /**
     * success : true
     * message : 加载板块列表成功
     */

    public boolean success;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
    }
}
