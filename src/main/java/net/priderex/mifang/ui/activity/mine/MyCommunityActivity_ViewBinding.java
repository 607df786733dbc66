/*
 * Connects the community screen's layout to its activity: the constructor finds each required view
 * in the source view, stores the title, header and five count labels into the activity's fields,
 * and gives six clickable views a debounced listener that calls one activity method each. The
 * clickable views are kept in private fields because the activity holds no reference to them, and
 * unbind needs them to detach the listeners. unbind releases everything and may run only once,
 * since a second call finds target null and throws.
 */
package net.priderex.mifang.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MyCommunityActivity_ViewBinding<T extends MyCommunityActivity> implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; set to null at the end of unbind, which
     * marks the bindings as released.
     */
    protected T target;

    /**
     * These six fields exist only so unbind can remove the click listeners; nothing else reads
     * them.
     */
    private View viewImgLeft;
    private View viewPublishPosts;
    private View viewLaunchQuestion;
    private View viewComment;
    private View viewPraise;
    private View viewMyCollection;

    public MyCommunityActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws at bind time, using the quoted description in its message,
        // when the id is missing from the layout or the view has another type. A layout change
        // therefore fails here instead of as a later NullPointerException.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.tv_publish_posts_count = Utils.findRequiredViewAsType(source, R.id.tv_publish_posts_count, "field 'tv_publish_posts_count'", TextView.class);
        target.tv_launch_question_count = Utils.findRequiredViewAsType(source, R.id.tv_launch_question_count, "field 'tv_launch_question_count'", TextView.class);
        target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
        target.tv_praise_count = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tv_praise_count'", TextView.class);
        target.tv_my_collection_count = Utils.findRequiredViewAsType(source, R.id.tv_my_collection_count, "field 'tv_my_collection_count'", TextView.class);
        // The single local view is reused for each clickable view, so it must be copied into its
        // own field before the next lookup overwrites it, or unbind could not reach that listener.
        view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
        this.viewImgLeft = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a double tap does not run back() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls through the final constructor parameter captured by the listener, not
                // through this.target, so the call does not depend on the field that unbind
                // clears.
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_publish_posts, "method 'toPublishPosts'");
        this.viewPublishPosts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPublishPosts();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_launch_question, "method 'toLaunchQuestion'");
        this.viewLaunchQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toLaunchQuestion();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_comment, "method 'toComment'");
        this.viewComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toComment();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_praise, "method 'toPraise'");
        this.viewPraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPraise();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_collection, "method 'toMyCollection'");
        this.viewMyCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMyCollection();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guard against a second unbind: target is null only after a completed unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields drops the activity's references to views of a layout that is going
        // away.
        target.tvTitle = null;
        target.lLayoutHead = null;
        target.tv_publish_posts_count = null;
        target.tv_launch_question_count = null;
        target.tv_comment_count = null;
        target.tv_praise_count = null;
        target.tv_my_collection_count = null;

        // Each listener is removed before its field is nulled, because the field is the only
        // reference to that view; reversing the two steps would throw a NullPointerException.
        viewImgLeft.setOnClickListener(null);
        viewImgLeft = null;
        viewPublishPosts.setOnClickListener(null);
        viewPublishPosts = null;
        viewLaunchQuestion.setOnClickListener(null);
        viewLaunchQuestion = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewPraise.setOnClickListener(null);
        viewPraise = null;
        viewMyCollection.setOnClickListener(null);
        viewMyCollection = null;

        // Cleared last, so a failure part-way leaves target set and the guard above does not
        // report the bindings as already cleared.
        this.target = null;
    }
}
