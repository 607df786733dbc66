/*
 * Holds one comment's author nickname and text, and can be serialized.
 */
package net.priderex.mifang.bean;

import java.io.Serializable;

/**
 * 评论实体
 */
public class AnswerReplyBean implements Serializable{
    public String nick_name;
    public String content;
}
