package net.priderex.mifang.bean;

public class PersonInfoBean {


    /**
     * message : 获取会员数据成功！
     * success : true
     * total_score : 92
     * nick_name : Test-bd2
     * url : 14766001138322127002.jpg
     */

    public String message;
    public boolean success;
    /**
     * total_score is a String although the sample value is numeric.
     */
    public String total_score;
    public String nick_name;
    public String url;
}
