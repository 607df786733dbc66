/*
 * View callbacks for praises: PraiseBean lists with isLoadMore and lastPage flags, or a
 * load-failure signal.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.PraiseBean;

public interface PraiseListContract {
    interface PraiseListView extends BaseView {
        void showPraises(List<PraiseBean> praises, boolean isLoadMore, boolean lastPage);

        void showLoadFailed();
    }
}
