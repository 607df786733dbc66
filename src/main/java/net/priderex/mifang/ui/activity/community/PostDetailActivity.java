/*
 * Shows one community post with its replies a page at a time, and lets a logged-in user reply and
 * toggle a collected flag. init shows the loading overlay and asks the presenter for the post
 * named by the "postId" extra. showPostDetail renders the HTML body and then requests reply page
 * 1. Images in the body are fetched by HtmlImageGetter, and a tap on one goes through
 * SpanClickMovement and imageHandler to PictureViewActivity. The isLoading flag is shared by
 * paging, collecting and replying: it is raised before a presenter request and cleared in the
 * callbacks. A global layout listener keeps the reply bar above the soft keyboard.
 */
package net.priderex.mifang.ui.activity.community;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.PostDetailBean;
import net.priderex.mifang.bean.PostReplyBean;
import net.priderex.mifang.contract.PostDetailContract;
import net.priderex.mifang.presenter.PostDetailPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.PictureViewActivity;
import net.priderex.mifang.ui.adapter.ReplyAdapter;
import net.priderex.mifang.widget.LoadingView;

public class PostDetailActivity extends BaseActivity<PostDetailPresenter>  implements View.OnFocusChangeListener,PostDetailContract.PostDetailView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_post_title)
    TextView tvPostTitle;
    @BindView(R.id.tv_post_time)
    TextView tvPostTime;
    @BindView(R.id.tv_post_author)
    TextView tvPostAuthor;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.tv_watch)
    TextView tvWatch;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.tv_template_name)
    TextView tvTemplateName;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_post_content)
    TextView tvPostContent;
    @BindView(R.id.lv_reply)
    ListView lvReply;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.loading)
    LoadingView loading;


    /**
     * Holds the last state reported by the presenter; toCollect sends its negation, so the icon
     * flips only after setCollected confirms.
     */
    private boolean collected = false;
    private String postId;
    private InputMethodManager imm;
    private View rootView;
    /**
     * Reused on every layout pass; getWindowVisibleDisplayFrame fills it in place.
     */
    private Rect visibleFrame;

    /**
     * Is the same object rlReply uses, so changing its margins and calling requestLayout moves the
     * bar.
     */
    private LinearLayout.LayoutParams replyLayoutParams;
    private int keyboardHeight;
    private ReplyAdapter replyAdapter;
    /**
     * currentPage is 1-based and is overwritten by the pageNumber the server returns; totalPage is
     * at least 1 after showReply.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private int totalPage = 1;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Raised before a presenter request and lowered by its callback; while it is true, paging and
     * collect clicks are ignored.
     */
    private boolean isLoading = false;

    /**
     * Receives messages with what 200 from SpanClickMovement whose obj is the span array under the
     * tap; each ImageSpan in it opens PictureViewActivity with its source as "url", so two spans
     * at one spot open two screens.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                Object[] spans = (Object[]) msg.obj;
                for (Object span : spans) {

                    if (span instanceof ImageSpan) {
                        Intent intent = new Intent(PostDetailActivity.this, PictureViewActivity.class);
                        intent.putExtra("url", ((ImageSpan) span).getSource());
                        launchIntent(intent);
                    }

                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The overlay stays up until showReply hides it or showPostDeleted turns it into error text.
        loading.showLoading();
        tvTitle.setText(R.string.tzqw);
        // Every presenter call below uses this id, including the collection check in onStart.
        postId = getIntent().getStringExtra("postId");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rootView = getWindow().getDecorView();
        visibleFrame = new Rect();
        // The cast holds only while rlReply sits directly inside a LinearLayout.
        replyLayoutParams = (LinearLayout.LayoutParams) rlReply.getLayoutParams();
        presenter = new PostDetailPresenter(this);
        replyAdapter = new ReplyAdapter(this);
        lvReply.setAdapter(replyAdapter);
        sv.smoothScrollTo(0, 0);
        etReply.setOnFocusChangeListener(this);
        // Only the IME send action submits; returning false for other actions leaves them to
        // default handling. memberId falls back to "0" when the preference is absent.
        etReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etReply.getText().toString();
                    String memberId = AppContext.getPrefString("memberId","0");
                    presenter.submitReply(postId, content, memberId);
                    handled = true;
                }
                return handled;
            }
        });
        // Raised before the first load, so the paging arrows do nothing until showReply or a
        // failure callback clears it.
        isLoading = true;
        presenter.loadDetail(postId);
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    @Override
    public void showPostDetail(PostDetailBean bean) {

        tvPostTitle.setText(bean.title);
        // A title that wraps is left-aligned; a single-line title is centred.
        if(tvPostTitle.getLineCount()>1) tvPostTitle.setGravity(Gravity.LEFT);
        else tvPostTitle.setGravity(Gravity.CENTER);

        tvPostTime.setText(CommonUtils.formatTimestamp(bean.time));
        tvPostAuthor.setText(bean.nick_name);
        tvWatch.setText(bean.browser);
        tvComment.setText(bean.comment_num);
        tvTemplateName.setText(bean.template_name);
        Glide.with(this).load(bean.head_img).placeholder(R.drawable.user_iconc).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(this).getBitmapPool())).into(ivHead);
        HtmlImageGetter textGetter = new HtmlImageGetter(tvPostContent);
        // CRLF is converted first so it becomes one break, not two; for example "a\r\nb\nc"
        // becomes "a<br />b<br />c".
        String content = bean.context.replace("\r\n", "<br />").replace("\n", "<br />");
        // Html.fromHtml calls textGetter once per img tag and puts each returned drawable into an
        // ImageSpan whose source is the tag's src.
        tvPostContent.setText(Html.fromHtml(content, textGetter, null));
        // The movement instance is shared and static, so this call points its taps at this
        // activity's imageHandler.
        tvPostContent.setMovementMethod(SpanClickMovement.getInstance(imageHandler, ImageSpan.class));
        // A newly shown post always starts from the first reply page.
        currentPage = 1;
        presenter.loadReplies(currentPage, pageSize, postId);
    }

    @Override
    public void showReply(PostReplyBean data) {
        // An empty or "0" totalPage is treated as 1, so a post with no replies shows 1/1; a
        // non-numeric value makes parseInt throw NumberFormatException.
        if (!CommonUtils.isEmpty(data.data.totalPage) && !data.data.totalPage.equals("0")) {
            totalPage = Integer.parseInt(data.data.totalPage);
        } else {
            totalPage = 1;
        }
        // The page shown is the one the server reports, not the one requested.
        currentPage = Integer.parseInt(data.data.pageNumber);
        tvPage.setText(currentPage + "/" + totalPage + "页");
        replyAdapter.setReplies(data.data.list);
        // The first reply load is what removes the overlay raised in init.
        loading.hideLoading();
        isLoading = false;
    }

    @Override
    public void showLoadFailed() {
        isLoading = false;
        AppContext.showToast(R.string.fwqfmqshzs);
        loading.showLoading();

    }

    @Override
    public void showReplySent() {
        AppContext.showToast(R.string.reply_success);
        etReply.setText("");
        etReply.clearFocus();
        imm.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
        isLoading = true;
        presenter.loadAllReplies(totalPage, pageSize, postId);
    }

    @Override
    public void showCollectFailed() {
        isLoading = false;
    }

    @Override
    public void showPostDeleted() {
        loading.showErrorText("该帖子已不存在");
        isLoading = false;
        rlReply.setVisibility(View.GONE);
    }

    @Override
    public void showCollectState(boolean liked) {

        collected = liked;
        ivCollect.setImageResource(liked ? R.drawable.fc_loved : R.drawable.fc_love);

    }

    @Override
    public void setCollected(boolean collected) {
        this.collected = collected;
        ivCollect.setImageResource(collected ? R.drawable.fc_loved : R.drawable.fc_love);
        if (collected) AppContext.showToast(R.string.sccg);
        else AppContext.showToast(R.string.scyqx);
        isLoading = false;

    }

    // Keeps the reply bar above the soft keyboard
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            keyboardHeight = DeviceUtils.getScreenHeight() - visibleFrame.bottom;
            replyLayoutParams.setMargins(0, 0, 0, keyboardHeight);
            rlReply.requestLayout();

        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !AppContext.getPrefBoolean("isLogin",false)) {
            v.clearFocus();
            launchActivity(LoginRegActivity.class);
        } else {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppContext.getPrefBoolean("isLogin",false)) {
            String memberId = AppContext.getPrefString("memberId","0");
            presenter.loadCollectionState(postId, memberId);
        }
    }

    @OnClick(R.id.iv_back)
    public void postListBack() {
        if (currentPage == 1 || isLoading) return;
        isLoading = true;
        currentPage--;

        if (currentPage < 1) currentPage = 1;
        presenter.loadReplies(currentPage, pageSize, postId);
    }

    @OnClick(R.id.iv_next)
    public void postListNext() {
        if (currentPage == totalPage || isLoading) return;
        isLoading = true;
        currentPage++;

        if (currentPage > totalPage) currentPage = totalPage;
        presenter.loadReplies(currentPage, pageSize, postId);

    }

    @OnClick(R.id.iv_collect)
    public void toCollect() {

        if (!AppContext.getPrefBoolean("isLogin",false)) {
            launchActivity(LoginRegActivity.class);
            return;
        }

        if (isLoading) return;
        isLoading = true;
        String memberId = AppContext.getPrefString("memberId","0");
        presenter.updateCollection(postId, memberId, !collected);
    }

    @OnClick(R.id.img_share)
    public void toShare() {
        AppContext.showToast(R.string.jjkf);
    }

    /**
     * Turns a tap on a span of spanType into a what-200 message to handler and leaves other
     * touches to LinkMovementMethod.
     */
    public static class SpanClickMovement extends LinkMovementMethod {
        private Handler handler = null;
        private Class spanType = null;

        /**
         * Returns one static instance shared by every caller; each call replaces handler and
         * spanType, so taps reach the most recent caller's handler.
         */
        public static MovementMethod getInstance(Handler handler, Class spanType) {
            if (sharedInstance == null) {
                sharedInstance = new SpanClickMovement();
            }
            ((SpanClickMovement) sharedInstance).handler = handler;
            ((SpanClickMovement) sharedInstance).spanType = spanType;
            return sharedInstance;
        }

        private static LinkMovementMethod sharedInstance;
        /**
         * Kept across the events of one gesture so ACTION_UP can compare against ACTION_DOWN.
         */
        int downX;
        int upX;
        int downY;
        int upY;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = (int) event.getX();
                upY = (int) event.getY();
                // Treat as a tap only when the finger barely moved
                if (Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {
                    // Maps view coordinates into text-layout coordinates; for example, x=50 with
                    // 16 px left padding and no scroll gives 34.
                    int x = upX;
                    int y = upY;

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    // Finds the line under y, then the character offset nearest x on that line.
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // Only spans of spanType that cover that offset are returned.
                    Object[] spans = spannable.getSpans(off, off, spanType);
                    if (spans.length != 0) {
                        // Selects the first span's range, and the whole array goes to the handler.
                        Selection.setSelection(spannable, spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]));
                        Message message = handler.obtainMessage();
                        message.obj = spans;
                        message.what = 200;
                        // The message is handled later on the handler's thread; returning true
                        // consumes the tap.
                        message.sendToTarget();
                        return true;
                    }

                }
            }
            // Moves, drags beyond 10 px and taps off a span fall back to normal link handling.
            return super.onTouchEvent(widget, spannable, event);
        }
    }

    /**
     * Gives Html.fromHtml an empty drawable at once and fills it when Glide has the bitmap.
     */
    public class HtmlImageGetter implements Html.ImageGetter {

        TextView textView;

        public HtmlImageGetter(TextView textView) {
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String s) {
            // Starts with no bitmap and zero bounds, so the span takes no space and draws nothing
            // until loading finishes.
            final ScaledBitmapDrawable d = new ScaledBitmapDrawable();
            Glide.with(PostDetailActivity.this).load(s).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Scales to the screen width minus 20 dp; for example, a 1080 px screen at
                    // density 3 gives 1020 px, so a 510x300 image becomes 1020x600. Narrow images
                    // are enlarged too.
                    float ratio = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20)) / (float) resource.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(ratio, ratio);
                    Bitmap b = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                    d.bitmap = b;
                    // The bounds give the ImageSpan its size in the text layout.
                    d.setBounds(0, 0, b.getWidth(), b.getHeight());
                    textView.invalidate();
                    // Setting the same text again makes the TextView lay out again, so the span's
                    // new height is used.
                    textView.setText(textView.getText());
                }
            });
            return d;
        }

        /**
         * Draws only the bitmap set by the Glide callback, at the drawable's origin with its
         * paint.
         */
        private class ScaledBitmapDrawable extends BitmapDrawable {
            protected Bitmap bitmap;

            @Override
            public void draw(Canvas canvas) {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, 0, getPaint());
                }
            }
        }
    }
}
