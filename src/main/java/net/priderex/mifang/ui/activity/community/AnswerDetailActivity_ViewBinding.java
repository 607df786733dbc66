/*
 * Connects AnswerDetailActivity's twelve view fields and its back and submit clicks to the
 * inflated layout, and releases them again. The constructor finds each required view by id and
 * casts it to the field's type. It attaches debouncing listeners to img_left, which calls back(),
 * and to tv_submit, which calls submit(). unbind reverses all of this, and a second call throws
 * IllegalStateException because target is already null.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MyScrollView;
import net.priderex.mifang.widget.XListView.XFooterView;

public class AnswerDetailActivity_ViewBinding<T extends AnswerDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Click-only views have no field on the activity, so the binding keeps them itself to detach
     * their listeners later.
     */
    private View backView;
    private View submitView;

    public AnswerDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
        target.tvAnswerContent = Utils.findRequiredViewAsType(source, R.id.tv_answer_content, "field 'tvAnswerContent'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivAnswerImage = Utils.findRequiredViewAsType(source, R.id.iv_answer_image, "field 'ivAnswerImage'", ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
        target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", MyScrollView.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.footerView = Utils.findRequiredViewAsType(source, R.id.xfv_foot, "field 'footerView'", XFooterView.class);

        // img_left has no field on the activity. It is bound only for the back() click.
        backView = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The debouncing listener drops rapid repeat taps, on top of submit's own requesting
        // check.
        submitView = Utils.findRequiredView(source, R.id.tv_submit, "method 'submit'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.lLayoutHead = null;
        target.rlReply = null;
        target.etReply = null;
        target.tvAnswerContent = null;
        target.tvName = null;
        target.ivAnswerImage = null;
        target.ivHead = null;
        target.loading = null;
        target.sv = null;
        target.lv = null;
        target.footerView = null;

        // Removing the listeners drops their references to target.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // Cleared last so a later unbind hits the check above.
        this.target = null;
    }
}
