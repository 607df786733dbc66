package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 位置
 */

public interface LocationContract {

    interface LocationView extends BaseView {
        void showLocation(double latitude, int errorCode, double altitude, double longitude, double accuracy);

        void setLoadState(boolean hasMore, boolean init);

        void showLoading();

        void hideLoading();
    }
}
