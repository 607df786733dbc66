/*
 * Connects a HotPostsAdapter row holder to the child views of one inflated row, and later
 * disconnects it. The constructor looks up each of the eleven views by its resource id and stores
 * it in the holder field of the same name. unbind sets those same fields back to null and then
 * forgets the holder, so the two must be called in that order and unbind only once.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class HotPostsAdapter$ViewHolder_ViewBinding<T extends HotPostsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the row has no view with that id or the view is not of the stated
     * class, and the message names the field. A layout change that drops or retypes one of these
     * views therefore fails here, when the row is bound, rather than at first use.
     */
    public HotPostsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
        target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", LinearLayout.class);
        target.iv_content1 = Utils.findRequiredViewAsType(source, R.id.iv_content1, "field 'iv_content1'", ImageView.class);
        target.iv_content2 = Utils.findRequiredViewAsType(source, R.id.iv_content2, "field 'iv_content2'", ImageView.class);
        target.iv_content3 = Utils.findRequiredViewAsType(source, R.id.iv_content3, "field 'iv_content3'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_root = null;
        target.iv_head = null;
        target.tv_name = null;
        target.tv_time = null;
        target.tv_comment = null;
        target.tv_title = null;
        target.tv_text = null;
        target.ll_pic = null;
        target.iv_content1 = null;
        target.iv_content2 = null;
        target.iv_content3 = null;

        // Clearing the target last is what makes the guard above trip on any later call.
        this.target = null;
    }
}
