package net.priderex.mifang.bean;

/**
 * label packs several labels into one string separated by '|', as in the sample.
 */
public class QuestionBean {

    /**
     * label : 齐天大圣|新知识
     * answer_num : 4
     * score : 0
     * love_num : 23
     * time : 1471514709000
     * context : 。。？。。
     * title : 知得广博的有问题吗
     * question_id : 1470161612833000000
     */

    public String label;
    public String answer_num;
    public String score;
    public String nick_name;

    public int love_num;
    public long time;
    public String context;
    public String title;
    public String question_id;
}
