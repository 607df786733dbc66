/*
 * Holds one template's join status, id, post and member counts, name, type and cover urls, and is
 * Serializable. The counts are strings, while join_status and type are Integer, so those two can
 * be null when the data leaves them out.
 */
package net.priderex.mifang.bean;

import java.io.Serializable;

public class TemplateBean implements Serializable{

    /**
     * join_status : 1
     * url : 14759111026116823507.jpg,14759111026116823507.jpg
     * template_id : 10001
     * count_post : 0
     * count_member : 1
     * template_name : RUSH
     * type : 0
     */
    public Integer join_status;
    public String template_id;
    public String count_post;
    public String count_member;
    public String template_name;
    public Integer type;

    public String url;//封面,多张之间用逗号分隔
    public boolean isEditting; //是否在编辑模式标记


    /**
     * Fills only the name and the two counts; every other field keeps its default, so join_status
     * and type stay null.
     */
    public TemplateBean(String template_name, String count_post, String count_member) {
        this.template_name = template_name;
        this.count_post = count_post;
        this.count_member = count_member;
    }

    /**
     * Leaves every field at its default, for callers that fill the fields afterwards.
     */
    public TemplateBean() {

    }
}
