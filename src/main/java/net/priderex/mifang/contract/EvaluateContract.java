/*
 * Declares the callbacks a rating view must implement: the score breakdown, the paging state,
 * praise changes and hiding the loading indicator.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 房源评价
 */

public interface EvaluateContract {

    interface EvaluateView extends BaseView {
        void showScores(double total, int evaluateCount, double equipment, double env, double traffic);

        void setLoadState(boolean isLoadMore, boolean lastPage);

        void showPraiseChanged();

        void hideLoading();
    }
}
