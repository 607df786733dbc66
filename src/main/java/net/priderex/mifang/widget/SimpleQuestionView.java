/*
 * Shows one question as a row with its title, label and answer count, and opens the question's
 * detail screen when the content area is tapped. Each constructor runs initViews, which casts the
 * context to BaseActivity and caches the child views. setData then fills those views and attaches
 * the tap handler, so it must come after construction. markAsLast clears the divider's margins for
 * the row that ends a list.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.ui.activity.community.QuestionDetailActivity;

public class SimpleQuestionView extends LinearLayout {

    TextView titleView, labelView, commentView;
    LinearLayout contentLayout;
    BaseActivity activity;
    View lineView;

    public SimpleQuestionView(Context context) {
        super(context);
        initViews(context);
    }

    public SimpleQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SimpleQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. Inflating with
     * attachToRoot true makes the layout's views children of this view, so the findViewById
     * lookups below search this view's own subtree.
     */
    private void initViews(Context context) {
        activity = (BaseActivity) context;
        LayoutInflater.from(context).inflate(R.layout.view_simple_question, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        labelView = (TextView) findViewById(R.id.tv_label);
        commentView = (TextView) findViewById(R.id.tv_comment);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        lineView = findViewById(R.id.v_line);
    }

    /**
     * The cast assumes the divider's parent in the layout is a LinearLayout. Passing the params
     * back through setLayoutParams makes the zeroed margins take effect.
     */
    public void markAsLast(){
        LayoutParams lineParams = (LayoutParams) lineView.getLayoutParams();
        lineParams.setMargins(0, 0, 0, 0);
        lineView.setLayoutParams(lineParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    /**
     * A null question leaves the text and any earlier tap handler unchanged. The listener captures
     * this question, so each later call replaces it with one for the new question.
     */
    public void setData(final QuestionBean question) {
        if (question != null) {
            titleView.setText(question.title);
            labelView.setText(question.label);
            commentView.setText(question.answer_num);
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question id travels as the "questionId" extra, and the intent is handed
                    // to the hosting activity's launchIntent.
                    Intent intent = new Intent(activity, QuestionDetailActivity.class);
                    intent.putExtra("questionId", question.question_id);
                    activity.launchIntent(intent);
                }
            });
        }
    }
}
