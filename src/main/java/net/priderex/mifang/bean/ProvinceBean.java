/*
 * Holds a province name and its cities as nested lists: each province has CityBean entries, and
 * each city has a list of area name strings.
 */
package net.priderex.mifang.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class ProvinceBean implements IPickerViewData {

    /**
     * name : 北京市
     * city : [{"name":"市辖区","area":["东城区","西城区","朝阳区","丰台区","石景山区","海淀区","门头沟区","房山区","通州区","顺义区","昌平区","大兴区","平谷区","怀柔区","密云区","延庆区"]}]
     */

    public String name;
    public List<CityBean> city;

    /**
     * IPickerViewData asks for the text that a picker row shows; for a province that text is just
     * name.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        /**
         * name : 市辖区
         * area : ["东城区","西城区","朝阳区","丰台区","石景山区","海淀区","门头沟区","房山区","通州区","顺义区","昌平区","大兴区","平谷区","怀柔区","密云区","延庆区"]
         */

        public String name;
        public List<String> area;
    }
}
