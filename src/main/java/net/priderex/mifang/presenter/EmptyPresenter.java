package net.priderex.mifang.presenter;

import android.content.Context;

import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.EmptyContract;

/**
 * Only holds the view and its activity; this presenter makes no requests.
 */
public class EmptyPresenter extends BasePresenter<EmptyContract.EmptyView> {
    private EmptyContract.EmptyView view11;
    private Context context;

    public EmptyPresenter(EmptyContract.EmptyView view) {
        view11 = view;
        context = view11.getActivity();
    }
}
