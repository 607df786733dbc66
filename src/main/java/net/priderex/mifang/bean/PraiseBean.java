/*
 * Holds one praise record: the nickname, the praised text, the question id as a string, and the
 * creation and praise times as longs.
 */
package net.priderex.mifang.bean;

public class PraiseBean {

    /**
     * nick_name : Demo User
     * create_time : 1470161611000
     * praise_time : 1471514709000
     * context : 。。？。。
     * question_id : 1470161611152000000
     */

    public String nick_name;
    public long create_time;
    public long praise_time;
    public String context;
    public String question_id;

}
