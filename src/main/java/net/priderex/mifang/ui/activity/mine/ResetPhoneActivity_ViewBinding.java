/*
 * Connects a ResetPhoneActivity to its inflated layout. The constructor finds each required view
 * by id, casts it and stores it in the activity's fields. It attaches debouncing click listeners
 * so btn_check calls check and img_left calls back. unbind nulls those fields, removes both
 * listeners and clears target.
 */
package net.priderex.mifang.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class ResetPhoneActivity_ViewBinding<T extends ResetPhoneActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View viewBtnCheck;
    private View viewImgLeft;

    public ResetPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        // btn_check is both a field and a click target, so it is found once, cast for btnCheck and
        // reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'check'");
        target.btnCheck = Utils.castView(view, R.id.btn_check, "field 'btnCheck'", Button.class);
        viewBtnCheck = view;
        // The debouncing listener drops a click that comes straight after another, so a double tap
        // runs check once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.check();
            }
        });
        // Fails when the layout lacks the view or its type differs, and the description string
        // names the field in the message.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
        target.llCheckCode = Utils.findRequiredViewAsType(source, R.id.ll_checkcode, "field 'llCheckCode'", LinearLayout.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        // img_left has no field, only a click that calls back.
        view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
        viewImgLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.lLayoutHead = null;
        target.btnCheck = null;
        target.etPhone = null;
        target.etCheckCode = null;
        target.llCheckCode = null;
        target.llPhone = null;

        // Listeners are removed so the views stop referring to the activity.
        viewBtnCheck.setOnClickListener(null);
        viewBtnCheck = null;
        viewImgLeft.setOnClickListener(null);
        viewImgLeft = null;

        this.target = null;
    }
}
