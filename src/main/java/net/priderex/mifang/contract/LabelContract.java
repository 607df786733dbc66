/*
 * View callbacks for labels: a request failure, search results and a full list as separate
 * LabelBean lists, and a saved confirmation.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.LabelBean;

/**
 * 知识标签类接口
 */
public interface LabelContract {

    interface LabelView extends BaseView {
        void showRequestFailed();

        void showSearchedLabels(List<LabelBean> labels);

        void showLabels(List<LabelBean> labels);

        void showSaved();
    }
}
