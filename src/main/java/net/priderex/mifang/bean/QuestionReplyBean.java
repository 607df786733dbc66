package net.priderex.mifang.bean;

import java.io.Serializable;

/**
 * 评论的回复 实体
 */

public class QuestionReplyBean implements Serializable{

    /**
     * answer_id : 14740746757613312566
     * context : 宇智波孙悟空揭开面纱~尊老爱幼~
     * praise_num : 12
     * praise_status : 0
     * create_time : 1471514709000
     * head_img : 1461222712707.jpg
     * member_id : 12345678912345678913
     * img : 14764067681226667291.jpg
     * comment_num : 11
     * comment1_nickname : Demo User
     * comment1_content : 2回复11
     * comment2_nickname : Demo User
     * comment2_content : 1回复11
     */

    public String answer_id;
    public String context;

    /**
     * nick_name is absent from the sample and stays null unless sent.
     */
    public String nick_name;
    public int praise_num;
    public int praise_status;
    public long create_time;
    public String head_img;
    public String member_id;
    public String img;
    public String comment_num;
    /**
     * Only two comments are embedded inline, while comment_num can be larger: 11 in the sample.
     */
    public String comment1_nickname;
    public String comment1_content;
    public String comment2_nickname;
    public String comment2_content;
}
