/*
 * Holds the view and its activity context, taken once at construction, and adds no behaviour of
 * its own beyond what BasePresenter provides.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.EmptyContract;

public class EmptyPresenter extends BasePresenter<EmptyContract.EmptyView> {
    private EmptyContract.EmptyView view;
    private Context context;

    public EmptyPresenter(EmptyContract.EmptyView view) {
        this.view = view;
        context = view.getActivity();
    }
}
