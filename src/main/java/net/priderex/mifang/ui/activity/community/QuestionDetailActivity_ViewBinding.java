/*
 * Connects QuestionDetailActivity's fields and click handlers to views in an inflated layout. The
 * constructor looks up each view by id inside source, checks its type, stores it in the activity's
 * field, and gives each clickable view a listener that calls the matching activity method. Views
 * that carry a listener are also kept in private fields so unbind can detach them. unbind then
 * nulls every field and the target, and it may run only once.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MyScrollView;
import net.priderex.mifang.widget.ScrollListView;
import net.priderex.mifang.widget.XListView.XFooterView;

/**
 * The type parameter lets a subclass of the activity be bound by the same code.
 */
public class QuestionDetailActivity_ViewBinding<T extends QuestionDetailActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    protected T target;

    /**
     * Each view that has a click listener, held so unbind can remove that listener.
     */
    private View collectView;
    private View submitView;
    private View choosePictureView;
    private View deletePicView;
    private View backView;
    private View showSelectView;
    private View shareView;

    public QuestionDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type; the quoted string names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Views that are both a field and a click target are looked up once as a plain View, then
        // cast for the field and given a listener.
        View iv_collect_view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'toCollect'");
        target.ivCollect = Utils.castView(iv_collect_view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        collectView = iv_collect_view;
        // Butter Knife's debouncing listener ignores clicks on all bound views until the click in
        // progress has finished, so a quick double tap calls toCollect once.
        iv_collect_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toCollect();
            }
        });
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", TextView.class);
        target.tvQuestionContent = Utils.findRequiredViewAsType(source, R.id.tv_question_content, "field 'tvQuestionContent'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.tvLove = Utils.findRequiredViewAsType(source, R.id.tv_love, "field 'tvLove'", TextView.class);
        target.lvAnswer = Utils.findRequiredViewAsType(source, R.id.lv_answer, "field 'lvAnswer'", ScrollListView.class);
        target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", MyScrollView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
        target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
        View submit_view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
        target.tvSubmit = Utils.castView(submit_view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = submit_view;
        submit_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.rlAnswer = Utils.findRequiredViewAsType(source, R.id.rl_answer, "field 'rlAnswer'", RelativeLayout.class);
        target.llPicRoot = Utils.findRequiredViewAsType(source, R.id.ll_pic_root, "field 'llPicRoot'", LinearLayout.class);
        View iv_img_view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'choosePicture'");
        target.ivImg = Utils.castView(iv_img_view, R.id.iv_img, "field 'ivImg'", ImageView.class);
        choosePictureView = iv_img_view;
        iv_img_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.choosePicture();
            }
        });
        View iv_close_view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'deletePic'");
        target.ivClose = Utils.castView(iv_close_view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        deletePicView = iv_close_view;
        iv_close_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deletePic();
            }
        });
        target.footerView = Utils.findRequiredViewAsType(source, R.id.xfv_foot, "field 'footerView'", XFooterView.class);
        // img_left, rl_camera and img_share have no field in the activity; only their listeners
        // are bound.
        View back_view = Utils.findRequiredView(source,R.id.img_left,"method 'back'");
        backView = back_view;
        back_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        View rl_camera_view = Utils.findRequiredView(source, R.id.rl_camera, "method 'showSelectView'");
        showSelectView = rl_camera_view;
        rl_camera_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showSelectView();
            }
        });
        View img_share_view = Utils.findRequiredView(source, R.id.img_share, "method 'toShare'");
        shareView = img_share_view;
        img_share_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toShare();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references into the view tree.
        target.tvTitle = null;
        target.ivCollect = null;
        target.lLayoutHead = null;
        target.tvQuestionTitle = null;
        target.tvQuestionContent = null;
        target.tvLabel = null;
        target.tvAuthor = null;
        target.tvTime = null;
        target.tvComment = null;
        target.tvLove = null;
        target.lvAnswer = null;
        target.sv = null;
        target.loading = null;
        target.etAnswer = null;
        target.tvSubmit = null;
        target.rlAnswer = null;
        target.llPicRoot = null;
        target.ivImg = null;
        target.ivClose = null;
        target.footerView = null;

        // Removing the listeners cuts each view's link back to the target, which the anonymous
        // listeners hold.
        collectView.setOnClickListener(null);
        collectView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        choosePictureView.setOnClickListener(null);
        choosePictureView = null;
        deletePicView.setOnClickListener(null);
        deletePicView = null;
        backView.setOnClickListener(null);
        backView = null;
        showSelectView.setOnClickListener(null);
        showSelectView = null;
        shareView.setOnClickListener(null);
        shareView = null;


        this.target = null;
    }
}
