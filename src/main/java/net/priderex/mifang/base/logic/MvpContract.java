/*
 * Defines the two MVP sides: views expose their activity and an auth-error hook, and presenters
 * attach and detach a view.
 */
package net.priderex.mifang.base.logic;

import android.support.v4.app.FragmentActivity;

public interface MvpContract {

    interface BaseView {

        FragmentActivity getActivity();

        void handleAuthError(Integer code);

    }

    interface Presenter<T> {

        void detach();

        void attach(T view);

    }

}
