/*
 * Connects a ResetPasswordActivity to its inflated layout. The constructor finds each required
 * view by id, casts it and stores it in the activity's fields. It attaches debouncing click
 * listeners so tv_get_check_code calls getCheckCode, btn_sure calls sure and img_left calls back.
 * unbind nulls every field the constructor set, removes the three listeners and clears target. A
 * second unbind throws IllegalStateException.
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

public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
    protected T target;

    /**
     * These three clickable views are kept only so unbind can remove their listeners.
     */
    private View viewImgLeft;
    private View viewBtnSure;
    private View viewGetCheckCode;

    public ResetPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // tv_get_check_code is both a field and a click target, so it is found once and cast for
        // the field.
        view = Utils.findRequiredView(source, R.id.tv_get_check_code, "field 'tv_get_check_code' and method 'getCheckCode'");
        target.tv_get_check_code = Utils.castView(view, R.id.tv_get_check_code, "field 'tv_get_check_code'", TextView.class);
        viewGetCheckCode = view;
        // The debouncing listener drops a click that follows another immediately, so a quick
        // double tap sends one code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCheckCode();
            }
        });
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        target.etEnsurePassword = Utils.findRequiredViewAsType(source, R.id.et_ensure_password, "field 'etEnsurePassword'", EditText.class);
        // btn_sure is bound the same way: it is stored in btnSure and its click goes to sure.
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'sure'");
        target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
        viewBtnSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sure();
            }
        });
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
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.lLayoutHead = null;
        target.etPhone = null;
        // After this, the countdown methods in the activity see a null view and skip their
        // updates.
        target.tv_get_check_code = null;
        target.etCheckCode = null;
        target.etNewPassword = null;
        target.etEnsurePassword = null;
        target.btnSure = null;

        // Listeners are detached so the views no longer refer to the activity.
        viewGetCheckCode.setOnClickListener(null);
        viewGetCheckCode = null;
        viewBtnSure.setOnClickListener(null);
        viewBtnSure = null;
        viewImgLeft.setOnClickListener(null);
        viewImgLeft = null;

        this.target = null;
    }
}
