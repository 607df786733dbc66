package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {
    protected T target;

    /**
     * The clicked containers are kept here so that unbind can remove their listeners later.
     */
    private View hotPostView;
    private View miHomeView;
    private View questionView;

    /**
     * target is final so the anonymous listeners below can call it directly.
     */
    public CommunityFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain every id bound here.
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.tv_hot_post = Utils.findRequiredViewAsType(source, R.id.tv_hot_post, "field 'tv_hot_post'", TextView.class);
        target.tv_mi_home = Utils.findRequiredViewAsType(source, R.id.tv_mi_home, "field 'tv_mi_home'", TextView.class);
        target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
        target.iv_hot_post = Utils.findRequiredViewAsType(source, R.id.iv_hot_post, "field 'iv_hot_post'", ImageView.class);
        target.iv_mi_home = Utils.findRequiredViewAsType(source, R.id.iv_mi_home, "field 'iv_mi_home'", ImageView.class);
        target.iv_question = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'iv_question'", ImageView.class);

        // The description names the method this view triggers. findRequiredView throws with that
        // text if ll_hot_post is missing.
        hotPostView = Utils.findRequiredView(source, R.id.ll_hot_post, "method 'toHotPost'");
        // DebouncingOnClickListener filters out rapid repeated clicks before doClick runs, so one
        // quick tap sequence does not start several tab switches at once.
        hotPostView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toHotPost();
            }
        });

        miHomeView = Utils.findRequiredView(source, R.id.ll_mi_home, "method 'toMiHome'");
        miHomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toMiHome();
            }
        });

        questionView = Utils.findRequiredView(source, R.id.ll_question, "method 'toQuestion'");
        questionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toQuestion();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lLayoutHead = null;
        target.tv_hot_post = null;
        target.tv_mi_home = null;
        target.tv_question = null;
        target.iv_hot_post = null;
        target.iv_mi_home = null;
        target.iv_question = null;

        // Removes each listener before dropping the view reference, so a view that outlives the
        // binding can no longer call into the fragment.
        hotPostView.setOnClickListener(null);
        hotPostView = null;
        miHomeView.setOnClickListener(null);
        miHomeView = null;
        questionView.setOnClickListener(null);
        questionView = null;

        this.target = null;
    }
}
