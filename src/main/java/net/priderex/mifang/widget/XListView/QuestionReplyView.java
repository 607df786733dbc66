/*
 * Shows one answer to a question as a row: avatar, name, text, time, optional image, praise count
 * and icon, and up to two preview replies. setData fills every view from a bean and rebinds the
 * click handlers to that bean. Tapping the row opens the answer detail screen with the bean
 * attached. Tapping the praise icon flips the bean's praise state and count and reports the change
 * through an OnPraiseListener. That listener must be registered for the tap to do anything.
 */
package net.priderex.mifang.widget.XListView;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.QuestionReplyBean;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.activity.community.AnswerDetailActivity;

public class QuestionReplyView extends LinearLayout {

    ImageView headImage;
    TextView nameText;
    TextView contentText;
    TextView timeText;
    TextView commentText;
    TextView praiseText;
    ImageView praiseIcon;
    ImageView contentImage;
    LinearLayout replyLayout;
    LinearLayout rootLayout;
    /**
     * Used for image loading, string resources, starting screens and the login check, so the view
     * needs a BaseActivity context.
     */
    BaseActivity activity;

    public QuestionReplyView(Context context) {

        super(context);
        initViews(context);
    }

    public QuestionReplyView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews(context);
    }

    public QuestionReplyView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The cast requires the hosting context to be a BaseActivity; any other context throws
        // ClassCastException at construction.
        activity = (BaseActivity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attach true adds the layout as children, which is why findViewById on
        // this finds the ids below.
        inflater.inflate(R.layout.view_question_reply,this,true);
        headImage = (ImageView)findViewById(R.id.iv_head);
        praiseIcon = (ImageView)findViewById(R.id.iv_praise);
        contentImage = (ImageView)findViewById(R.id.iv_image);
        nameText = (TextView)findViewById(R.id.tv_name);
        contentText = (TextView)findViewById(R.id.tv_content);
        timeText = (TextView)findViewById(R.id.tv_time);
        commentText = (TextView)findViewById(R.id.tv_comment);
        praiseText = (TextView)findViewById(R.id.tv_praise);
        commentText = (TextView)findViewById(R.id.tv_comment);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        replyLayout = (LinearLayout) findViewById(R.id.ll_reply_root);

    }

    /**
     * Stays null until setOnPraiseListener is called; while null, praise taps change nothing.
     */
    public OnPraiseListener onPraiseListener;

    /**
     *  This method is called by LayoutInflater when all included
     * children have been inflated.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

    }

    public void setData(final QuestionReplyBean bean)
    {
        // A null bean leaves every view showing whatever it held before.
        if (bean != null)
        {
            commentText.setText(bean.comment_num);
            praiseText.setText(String.valueOf(bean.praise_num));
            praiseIcon.setImageResource(bean.praise_status == 1 ? R.drawable.fc_isgood_green : R.drawable.fc_isgood );
            contentText.setText(bean.context);
            timeText.setText(CommonUtils.formatTimestamp(bean.create_time));
            nameText.setText(bean.nick_name);
            // The avatar is cropped to a circle, with a placeholder shown until it loads or if it
            // fails.
            Glide.with(activity).load(bean.head_img).placeholder(R.drawable.user_iconc).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(activity).getBitmapPool())).into(headImage);
            // Only values starting with "http" are loaded; anything else hides the image view, so
            // a reused row drops the earlier image.
            if (!CommonUtils.isEmpty(bean.img) && bean.img.startsWith("http"))
            {
                contentImage.setVisibility(VISIBLE);
                Glide.with(activity).load(bean.img).asBitmap().into(contentImage);
            }
            else
            {
                contentImage.setVisibility(GONE);
            }

            // The rows of an earlier bean go first, so a reused view shows only this one's.
            replyLayout.removeAllViews();
            // Both thresholds parse comment_num: any count of zero or more shows the reply area,
            // and three or more also adds the total-count row.
            if (Integer.valueOf(bean.comment_num) >= 0)
            {
                replyLayout.setVisibility(View.VISIBLE);

                // A preview row needs both a nickname and content; if either is empty that row is
                // skipped.
                if (!CommonUtils.isEmpty(bean.comment1_nickname) && !CommonUtils.isEmpty(bean.comment1_content))
                {
                    TextView reply1 = new TextView(activity);
                    SpannableStringBuilder style = new SpannableStringBuilder(bean.comment1_nickname+":"+bean.comment1_content);
                    // Colours the name plus the one character after it. For a comment1_nickname of
                    // "Ann", the span is 0..4 and covers "Ann:".
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue)), 0, bean.comment1_nickname.length()+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    reply1.setText(style);
                    replyLayout.addView(reply1);
                }
                if (!CommonUtils.isEmpty(bean.comment2_nickname) && !CommonUtils.isEmpty(bean.comment2_content))
                {
                    TextView reply2 = new TextView(activity);
                    SpannableStringBuilder style = new SpannableStringBuilder(bean.comment2_nickname+":"+bean.comment2_content);
                    // Same colouring as the first reply: nickname length plus one covers the name
                    // and the colon.
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue)), 0, bean.comment2_nickname.length()+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    reply2.setText(style);
                    replyLayout.addView(reply2);
                }
            }

            // With a comment_num of 5, the preview rows come first and then a blue row containing
            // the count 5.
            if (Integer.valueOf(bean.comment_num) >= 3)
            {
                TextView replyMore = new TextView(activity);
                replyMore.setText("共"+bean.comment_num+"条评论>");
                replyMore.setTextColor(getResources().getColor(R.color.blue));
                replyLayout.addView(replyMore);
            }

            // A new listener is set on each setData call, so clicks always act on the latest bean.
            rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AnswerDetailActivity.class);
                    intent.putExtra("data", bean);
                    activity.launchIntent(intent);
                }
            });

            praiseIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When checkLogin returns false the tap ends here, and neither the icon nor
                    // the count changes.
                    if (!activity.checkLogin())
                        return;

                    if (onPraiseListener != null)
                    {
                        // Any status other than 0 counts as praised. From status 0 with praise_num
                        // 5, a tap gives status 1, count 6 and onPraise(answer_id, true); a second
                        // tap returns to 0 and 5.
                        if (bean.praise_status == 0 )
                        {
                            bean.praise_status = 1;
                            praiseIcon.setImageResource(R.drawable.fc_isgood_green);
                            bean.praise_num += 1;
                            onPraiseListener.onPraise(bean.answer_id, true);
                        }
                        else
                        {
                            bean.praise_status = 0;
                            praiseIcon.setImageResource(R.drawable.fc_isgood);
                            bean.praise_num -= 1;
                            onPraiseListener.onPraise(bean.answer_id, false);
                        }
                        // The count is redrawn from the bean, which now holds the new value, so
                        // rebinding the same bean shows it too.
                        praiseText.setText(String.valueOf(bean.praise_num));
                    }
                }
            });
        }
    }

    public void setOnPraiseListener(OnPraiseListener listener)
    {
        this.onPraiseListener = listener;
    }

    /**
     * The receiver gets the answer id and the new praise state, and the icon and count are already
     * updated when it is called.
     */
    public interface OnPraiseListener
    {
        void onPraise(String id, boolean isPraise); //true means praise false means not praise.
    }
}
