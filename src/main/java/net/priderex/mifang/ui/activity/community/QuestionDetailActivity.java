/*
 * Shows one question, its replies, a reply box with an optional single picture, and a collect
 * toggle. init creates the presenter and asks it for the question; showQuestion renders the HTML
 * body and requests page 1 of replies, and scrolling to the bottom while the footer is visible
 * requests the next page. Presenter callbacks from the view interface update the widgets and clear
 * the shared isLoading flag. A global layout listener measures the soft keyboard and lifts the
 * reply bar by that height. Taps on images inside the question body go through a shared movement
 * method and a handler to a picture viewer.
 */
package net.priderex.mifang.ui.activity.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.contract.QuestionDetailContract;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.bean.QuestionReplyBean;
import net.priderex.mifang.presenter.QuestionDetailPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.PictureViewActivity;
import net.priderex.mifang.ui.adapter.AnswerAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MyScrollView;
import net.priderex.mifang.widget.ScrollListView;
import net.priderex.mifang.widget.XListView.XFooterView;

/**
 * Screen for one question and its paged replies. isLoading is the single in-flight guard: each
 * request sets it before calling the presenter, and only a view callback (showCollectState,
 * showReplies, showNoMore, showQuestionDeleted, showLoadFailed, setCollected) clears it. Taps made while it is
 * set are dropped.
 */
public class QuestionDetailActivity extends BaseActivity<QuestionDetailPresenter> implements View.OnFocusChangeListener, QuestionDetailContract.QuestionDetailView {

    /**
     * Bound fields have no access modifier because the binding class in this package assigns them
     * directly; unbind sets them back to null.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_question_title)
    TextView tvQuestionTitle;
    @BindView(R.id.tv_question_content)
    TextView tvQuestionContent;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_love)
    TextView tvLove;
    @BindView(R.id.lv_answer)
    ScrollListView lvAnswer;
    @BindView(R.id.sv)
    MyScrollView sv;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rl_answer)
    RelativeLayout rlAnswer;
    @BindView(R.id.ll_pic_root)
    LinearLayout llPicRoot;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.xfv_foot)
    XFooterView footerView;

    private String questionId;
    /**
     * Holds the collect state last reported by showCollectState or setCollected; toCollect
     * requests its opposite.
     */
    private boolean isCollected = false;

    private AnswerAdapter answerAdapter;
    /**
     * Shown like count, kept locally so setCollected can move it by one without reloading the
     * question.
     */
    private int loveNum = 0;
    /**
     * Current reply page, counted from 1. It is reset to 1 by showQuestion and showAnswerSent and
     * raised only by the scroll-to-bottom listener; showReplies reads it to choose between
     * replacing and appending.
     */
    private int page = 1;
    private int pageSize = 10;
    private int startPage = 1;
    public boolean isLoading = false;

    private View rootView;
    private Rect visibleFrame;
    private LinearLayout.LayoutParams answerLayoutParams;
    private InputMethodManager inputMethodManager;
    /**
     * Soft keyboard height in pixels from the last global layout pass; 0 when the visible frame
     * reaches the screen bottom.
     */
    private int keyboardHeight;
    /**
     * Local path of the chosen picture, or empty when none; passed to submitReply as it is.
     */
    private String picPath = "";

    private ProgressDialog progressDialog;

    @Override
    public BaseActivity getActivity() {
        return QuestionDetailActivity.this;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // The overlay is hidden by showReplies or showLoadFailed, or replaced with an error text
        // by showQuestionDeleted.
        loading.showLoading();
        questionId = getIntent().getStringExtra("questionId");
        rootView = getWindow().getDecorView();
        visibleFrame = new Rect();
        answerLayoutParams = (LinearLayout.LayoutParams) rlAnswer.getLayoutParams();
        presenter = new QuestionDetailPresenter(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        answerAdapter = new AnswerAdapter(this);
        lvAnswer.setAdapter(answerAdapter);

        sv.smoothScrollTo(0, 0);
        sv.setOnScrollBottomListener(new MyScrollView.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                if (!isLoading) {
                    // A visible footer means the last page was full (see showReplies), so another
                    // page may exist. Example: after page 1 returned 10 of 10 replies, a scroll to
                    // the bottom requests page 2. Footer state 2 is set while the request is out,
                    // and showReplies sets it back to 0.
                    if (footerView.getVisibility() == View.VISIBLE) {
                        isLoading = true;
                        page++;
                        footerView.setState(2);
                        presenter.loadReplies(page, pageSize, questionId);
                    }
                }
            }
        });

        etAnswer.setOnFocusChangeListener(this);

        // The reply request that showQuestion starts runs under this same flag, so it stays set
        // until the first page of replies arrives.
        isLoading = true;
        presenter.loadQuestion(questionId);
    }

    /**
     * Ignored while another request is in flight; the tap is not queued.
     */
    public void setReplyLiked(String replyId, boolean liked) {
        if (!isLoading) {
            isLoading = true;
            presenter.setReplyLiked(replyId, liked);
        }
    }

    @OnClick(R.id.rl_camera)
    public void showSelectView() {
        // While the keyboard is open the first tap only closes it; the picture panel toggles on a
        // later tap once keyboardHeight is back to 0. The layout listener also hides the panel
        // whenever the keyboard appears.
        if (keyboardHeight > 0) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            if (llPicRoot.getVisibility() == View.GONE) {
                llPicRoot.setVisibility(View.VISIBLE);
            } else {
                llPicRoot.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.iv_img)
    public void choosePicture() {
        // Opens the picker for a single image with no camera entry; the result comes back to
        // onActivityResult under code 112.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(false);
        selector.single();
        selector.start(this, 112);
    }

    @OnClick(R.id.iv_close)
    public void deletePic() {
        // Resetting picPath to empty makes the next submitReply go out with an empty path; the
        // close icon stays hidden until a new pick.
        ivClose.setVisibility(View.INVISIBLE);
        picPath = "";
        ivImg.setImageResource(R.drawable.fc_picadd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 112 is the same request code that choosePicture uses. Only the first returned path is used.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> picList = data.getStringArrayListExtra("select_result");
                picPath = picList.get(0);
                Glide.with(this).load(picPath).centerCrop().into(ivImg);
                ivClose.setVisibility(View.VISIBLE);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.img_share)
    public void toShare() {
        AppContext.showToast(R.string.jjkf);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @OnClick(R.id.iv_collect)
    public void toCollect() {
        // Logged-out users are sent to the login screen and no request is made.
        if (!AppContext.getPrefBoolean("isLogin", false)) {
            launchActivity(LoginRegActivity.class);
        } else {
            if (!isLoading) {
                isLoading = true;
                // The opposite of the current state is requested; setCollected applies the result.
                presenter.setCollected(questionId, !isCollected);
            }
        }
    }

    @OnClick(R.id.tv_submit)
    public void submit() {
        if (!isLoading) {
            // Login is checked only when no request is in flight. Empty text is not checked here:
            // the trimmed string goes to the presenter as it is, together with picPath.
            if (!AppContext.getPrefBoolean("isLogin", false)) {
                launchActivity(LoginRegActivity.class);
            } else {
                String content = etAnswer.getText().toString().trim();
                isLoading = true;
                presenter.submitReply(questionId, content, picPath);
            }
        }
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    /**
     * After a reply is sent the form is cleared, the picture panel closed and page 1 reloaded, so
     * showReplies replaces the list instead of appending. isLoading is set again because the
     * reload is a new request.
     */
    @Override
    public void showAnswerSent() {
        AppContext.showToast(R.string.reply_success);
        etAnswer.setText("");
        etAnswer.clearFocus();
        if (llPicRoot.getVisibility() == View.VISIBLE) {
            llPicRoot.setVisibility(View.GONE);
        }

        isLoading = true;
        page = 1;
        presenter.loadReplies(page, pageSize, questionId);
        ivImg.setImageResource(R.drawable.fc_picadd);
        ivClose.setVisibility(View.INVISIBLE);
        picPath = "";

        if (keyboardHeight > 0) {
            inputMethodManager.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
        }
    }

    /**
     * Only sets the flag and the icon; unlike setCollected it leaves loveNum alone and shows no
     * toast.
     */
    @Override
    public void showCollectState(boolean isCollected) {
        this.isCollected = isCollected;
        ivCollect.setImageResource(isCollected ? R.drawable.fc_loved : R.drawable.fc_love);
        isLoading = false;
    }

    @Override
    public void showQuestion(QuestionBean questionBean) {
        tvQuestionTitle.setText(questionBean.title);
        tvTime.setText(CommonUtils.formatTimestamp(questionBean.time));
        tvAuthor.setText(questionBean.nick_name);
        tvComment.setText(questionBean.answer_num);
        tvLabel.setText(questionBean.label);
        loveNum = questionBean.love_num;
        tvLove.setText(String.valueOf(loveNum));

        // Each img tag in the body is fetched through NetImageGetter, which fills in its drawable
        // later.
        Html.ImageGetter imageGetter = new NetImageGetter(tvQuestionContent);
        // Html.fromHtml collapses plain line breaks, so they are turned into br tags. Replacing
        // "\r\n" first turns each Windows break into a single tag instead of leaving a stray
        // carriage return before it.
        String content = questionBean.context.replace("\r\n", "<br />").replace("\n", "<br />");
        tvQuestionContent.setText(Html.fromHtml(content, imageGetter, null));
        // Taps on image spans in the body reach the handler below as messages with what 200.
        tvQuestionContent.setMovementMethod(SpanClickMovementMethod.getInstance(handler, ImageSpan.class));

        // isLoading is not cleared here; it stays set from init until showReplies or another
        // callback ends the reply request.
        page = 1;
        presenter.loadReplies(page, pageSize, questionId);
    }

    @Override
    public void showReplies(List<QuestionReplyBean> replies) {
        // Page 1 replaces the adapter's list; later pages are appended to it.
        if (page == 1) {
            answerAdapter.setAnswers(replies, false);
        } else {
            answerAdapter.setAnswers(replies, true);
        }

        footerView.setState(0);
        // A short page hides the footer, which stops onScrollBottom from asking for more. Example:
        // with pageSize 10, 7 replies hide it, while exactly 10 keep it, so one more request may
        // follow.
        if (replies != null && replies.size() < pageSize) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

        loading.hideLoading();
        isLoading = false;
    }

    @Override
    public void showNoMore() {
        // Clears the flag without touching the footer or the loading overlay.
        isLoading = false;
    }

    @Override
    public void showUploading(boolean show) {
        if (show) {
            // The dialog cannot be closed with back; its button calls presenter.cancelUpload.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("上传");
            progressDialog.setMessage("正在上传中，请等待...");
            progressDialog.setCancelable(false);
            progressDialog.setButton("取消上传", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.cancelUpload();
                }
            });
            progressDialog.show();
        } else {
            // Dismisses the dialog created by the last show call.
            progressDialog.dismiss();
        }
    }

    @Override
    public void showQuestionDeleted() {
        loading.showErrorText("该问答已不存在");
        isLoading = false;
        // The reply bar is hidden so no answer can be sent to a missing question.
        rlAnswer.setVisibility(View.GONE);
    }

    @Override
    public void showLoadFailed() {
        isLoading = false;
        loading.hideLoading();
    }

    /**
     * Applies the presenter's result for toCollect. The count moves by one in the direction of the
     * new state; for example, 5 becomes 6 on collect and returns to 5 on uncollect.
     */
    @Override
    public void setCollected(boolean liked) {
        isCollected = liked;
        ivCollect.setImageResource(liked ? R.drawable.fc_loved : R.drawable.fc_love);
        if (liked) {
            loveNum++;
            tvLove.setText(String.valueOf(loveNum));
            AppContext.showToast(R.string.sccg);
        } else {
            loveNum--;
            tvLove.setText(String.valueOf(loveNum));
            AppContext.showToast(R.string.scyqx);
        }

        isLoading = false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A logged-out user cannot keep focus in the reply box: focus is dropped and the login
        // screen opens. Any other focus change, gained or lost, adds layoutListener to the decor
        // view's tree observer.
        if (hasFocus && !AppContext.getPrefBoolean("isLogin", false)) {
            v.clearFocus();
            launchActivity(LoginRegActivity.class);
        } else {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start of the screen and sets isLoading without checking it first.
        isLoading = true;
        presenter.loadCollectState(questionId);
    }

    /**
     * Sends a message to the handler when a span of the given type is tapped.
     */
    public static class SpanClickMovementMethod extends LinkMovementMethod {
        private static LinkMovementMethod instance;
        private Handler handler = null;
        private Class spanType = null;

        /**
         * One instance is shared by every caller. Each call sets handler and spanType, so taps go
         * to the screen that called last.
         */
        public static MovementMethod getInstance(Handler handler, Class spanType) {
            if (instance == null) {
                instance = new SpanClickMovementMethod();
            }
            ((SpanClickMovementMethod) instance).handler = handler;
            ((SpanClickMovementMethod) instance).spanType = spanType;
            return instance;
        }

        /**
         * Coordinates of the last down and up events. They live on the shared instance, so every
         * TextView using it writes the same fields.
         */
        int downX, downY, upX, upY;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = (int) event.getX();
                upY = (int) event.getY();

                // treat as a tap only if the finger barely moved
                if (Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {
                    int x = upX;
                    int y = upY;

                    // Converts the touch point from view coordinates to layout coordinates by
                    // subtracting padding and adding scroll, so the line and offset lookups below
                    // match the text as drawn.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // Only spans of spanType that cover the touched character offset match. The
                    // first one becomes the selection, and the whole array goes to the handler
                    // with what 200.
                    Object[] spans = buffer.getSpans(off, off, spanType);

                    if (spans.length != 0) {
                        Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                        Message message = handler.obtainMessage();
                        message.obj = spans;
                        message.what = 200;
                        message.sendToTarget();

                        return true;
                    }
                }
            }

            // Moves, and taps that hit no matching span, fall through to LinkMovementMethod's
            // normal handling.
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Runs on the thread that created the activity. For a what-200 message, each ImageSpan in the
     * array opens PictureViewActivity with the span's source under the "url" extra.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                Object[] spans = (Object[]) msg.obj;
                for (Object span : spans) {
                    if (span instanceof ImageSpan) {
                        Intent intent = new Intent(QuestionDetailActivity.this, PictureViewActivity.class);
                        intent.putExtra("url", ((ImageSpan) span).getSource());
                        launchIntent(intent);
                    }
                }
            }
        }
    };

    /**
     * Image getter for Html.fromHtml. It returns an empty placeholder at once and fills it when
     * Glide delivers the bitmap.
     */
    public class NetImageGetter implements Html.ImageGetter {
        TextView textView;

        public NetImageGetter(TextView textView) {
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String url) {
            final NetDrawable drawable = new NetDrawable();

            Glide.with(QuestionDetailActivity.this)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                            //计算缩放比例
                            float scale = ((float) DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20)) / (float) loadedImage.getWidth();
                            //取得想要缩放的matrix参数
                            Matrix matrix = new Matrix();
                            // The scale makes the image fill the screen width minus dpToPx(20).
                            // Example: with 1000 px available and a bitmap 500 px wide, the scale
                            // is 2, so a 500x300 image becomes 1000x600.
                            matrix.postScale(scale, scale);
                            Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                            drawable.bitmap = bitmap;
                            // Bounds are set only now, so the placeholder takes no space in the
                            // text until its image arrives.
                            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

                            textView.invalidate();
                            // Setting the same text again makes the TextView lay out its spans
                            // again so the new bounds take effect; invalidate alone only redraws.
                            textView.setText(textView.getText());
                        }
                    });

            return drawable;
        }

        /**
         * Draws nothing until a bitmap is assigned, then draws it at the canvas origin with the
         * drawable's paint.
         */
        private class NetDrawable extends BitmapDrawable {
            protected Bitmap bitmap;

            @Override
            public void draw(Canvas canvas) {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, getPaint());
                }
            }
        }
    }

    /**
     * Fires after each layout pass of the window. Example: on a 1920 px screen with a visible
     * frame whose bottom is 1200, keyboardHeight is 720, and the reply bar gets a 720 px bottom
     * margin that keeps it above the keyboard. When the frame reaches the screen bottom, the
     * margin returns to 0.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            keyboardHeight = DeviceUtils.getScreenHeight() - visibleFrame.bottom;

            if (keyboardHeight > 0 && llPicRoot.getVisibility() == View.VISIBLE) {
                llPicRoot.setVisibility(View.GONE);
            }

            answerLayoutParams.setMargins(0, 0, 0, keyboardHeight);
            // answerLayoutParams is rlAnswer's own params object changed in place, so a layout
            // request is needed for the new margin to apply.
            rlAnswer.requestLayout();
        }
    };
}
