/*
 * View callbacks for news: NewsBatch lists with isLoadMore and lastPage flags, or a load-failure
 * signal.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.NewsBatch;

public interface NewsListContract {
    interface NewsListView extends BaseView {
        void showNews(List<NewsBatch> newsBatches, boolean isLoadMore, boolean lastPage);

        void showLoadFailed();
    }
}
