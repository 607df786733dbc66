package net.priderex.mifang.base.logic;

import net.priderex.mifang.base.ui.BaseActivity;

/**
 * A presenter holds its view only between attach and detach.
 */
public interface MvpContract {

    interface BaseView {

        BaseActivity getActivity();

        void handleAuthError(int code);

    }

    interface Presenter<T> {

        void detach();

        void attach(T view);

    }

}
