/*
 * Shows one answer from the "data" intent extra (avatar, name, text and an optional image) above a
 * paged list of its replies, and lets the user post a reply. CommentPresenter loads replies by
 * answer id, 20 per page. showReplies restarts or extends the accumulated list, and reaching the
 * bottom of the scroll view asks for the next page while the footer is visible. After a reply is
 * sent, the list reloads from page 1. The requesting flag blocks overlapping loads and posts.
 * showReplies, showRequestFailed and showReplySent clear it.
 */
package net.priderex.mifang.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.AnswerReplyBean;
import net.priderex.mifang.bean.QuestionReplyBean;
import net.priderex.mifang.contract.AnswerReplyContract;
import net.priderex.mifang.presenter.CommentPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.ui.activity.common.PictureViewActivity;
import net.priderex.mifang.ui.adapter.AnswerReplyAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MyScrollView;
import net.priderex.mifang.widget.XListView.XFooterView;

public class AnswerDetailActivity extends BaseActivity<CommentPresenter> implements View.OnFocusChangeListener, AnswerReplyContract.AnswerReplyView {

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_answer_content)
    TextView tvAnswerContent;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.sv)
    MyScrollView sv;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.xfv_foot)
    XFooterView footerView;
    @BindView(R.id.iv_answer_image)
    ImageView ivAnswerImage;


    private View decorView;
    private Rect visibleFrame;
    private int keyboardHeight;
    private InputMethodManager inputManager;
    private LinearLayout.LayoutParams replyLayoutParams;
    private AnswerReplyAdapter replyAdapter;
    private String answerId;
    /**
     * Last page requested. The bottom-scroll listener increments it before each load.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * True while a load or post is pending.
     */
    private boolean requesting = false;
    /**
     * Replies from all loaded pages, passed whole to the adapter each time.
     */
    List<AnswerReplyBean> replies = new ArrayList<>();

    @Override
    public BaseActivity getActivity() {
        return this;
    }




    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        // Must run before the first loadReplies call because it sets answerId.
        showAnswer();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        decorView = getWindow().getDecorView();
        visibleFrame = new Rect();
        replyLayoutParams = (LinearLayout.LayoutParams) rlReply.getLayoutParams();
        etReply.setOnFocusChangeListener(this);
        replyAdapter = new AnswerReplyAdapter(this);
        lv.setAdapter(replyAdapter);
        sv.setOnScrollBottomListener(new MyScrollView.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                // The footer is visible only when the last page came back full. For example, 13 of
                // 20 hides it and stops further paging.
                if (!requesting && footerView.getVisibility() == View.VISIBLE) {
                    requesting = true;
                    page++;
                    footerView.setState(2);
                    presenter.loadReplies(page, pageSize, answerId);
                }
            }
        });
        // The scroll listener reads presenter only when it fires, so creating it after
        // registration works.
        presenter = new CommentPresenter(this);
        requesting = true;
        page = 1;
        presenter.loadReplies(page, pageSize, answerId);
    }

    @Override
    public void showReplies(List<AnswerReplyBean> replies) {
        // A page-1 result replaces the list, which is how the reload after posting shows fresh
        // replies.
        if (page == 1) this.replies.clear();
        // A later page shorter than pageSize means the end was reached. For example, page 3
        // returning 5 of 20 shows the toast.
        if (replies.size() < pageSize && page != 1) {
            AppContext.showToast(R.string.no_more_message);
        }
        footerView.setState(0);
        footerView.setVisibility(replies.size() < pageSize ? View.GONE : View.VISIBLE);
        this.replies.addAll(replies);
        replyAdapter.setReplies(this.replies);
        requesting = false;
        loading.hideLoading();
    }

    @Override
    public void showRequestFailed() {
        requesting = false;
        loading.hideLoading();
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    public void showReplySent() {
        requesting = false;
        loading.hideLoading();
        etReply.setText("");
        etReply.clearFocus();
        inputManager.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
        AppContext.showToast(R.string.plcg);
        // Scrolls to the top and reloads page 1, so the new reply is fetched into a fresh list.
        sv.scrollTo(0,0);
        requesting = true;
        page = 1;
        presenter.loadReplies(page,pageSize,answerId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    private void showAnswer() {
        // The extra must be a QuestionReplyBean. Its answer_id is used for every loadReplies and
        // postReply call.
        final QuestionReplyBean reply = (QuestionReplyBean) getIntent().getSerializableExtra("data");
        answerId = reply.answer_id;
        tvTitle.setText(R.string.plxq);
        Glide.with(this)
                .load(reply.head_img)
                .placeholder(R.drawable.user_iconc)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(this).getBitmapPool())})
                .into(ivHead);

        // The image is shown only for a non-empty value starting with "http". Anything else hides
        // the view.
        if (!CommonUtils.isEmpty(reply.img) && reply.img.startsWith("http")) {
            ivAnswerImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(reply.img)
                    .centerCrop()
                    .into(ivAnswerImage);
            // Tapping the image opens it in PictureViewActivity, passing the URL as "url".
            ivAnswerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AnswerDetailActivity.this, PictureViewActivity.class);
                    intent.putExtra("url", reply.img);
                    launchIntent(intent);
                }
            });
        } else {
            ivAnswerImage.setVisibility(View.GONE);
        }
        tvName.setText(reply.nick_name);
        tvAnswerContent.setText(reply.context);
    }

    @Override
    protected void onDestroy() {
        // Detaches the keyboard listener that onFocusChange attaches.
        decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus of the reply box.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            // 软键盘高度，用于抬起底部回复栏
            keyboardHeight = DeviceUtils.getScreenHeight() - visibleFrame.bottom;
            // For example, a 1920-pixel screen with the visible frame ending at 1200 gives a
            // 720-pixel bottom margin. With the keyboard hidden, the margin drops back toward 0.
            replyLayoutParams.setMargins(0, 0, 0, keyboardHeight);
            rlReply.requestLayout();
        }
    };

    @OnClick
    public void submit() {
        // Posts only when checkLogin returns true and nothing is pending. The flag is reset by
        // showReplySent or showRequestFailed.
        if (checkLogin() && !requesting) {
            requesting = true;
            // Trimmed text goes straight to postReply.
            String content = etReply.getText().toString().trim();
            presenter.postReply(content,answerId);
        }
    }

}
