/*
 * Holds a label's id and name, both as strings, and can be serialized.
 */
package net.priderex.mifang.bean;

import java.io.Serializable;

public class LabelBean implements Serializable {

    /**
     * label_id : 11111
     * label_name : 大数据
     */

    public String label_id;
    public String label_name;
}
