/*
 * Lists the questions a member has launched, showing each one's title, formatted time and answer
 * count. A tap on a row opens QuestionDetailActivity through the owning LaunchQuestionActivity.
 * getView follows the view-holder pattern: the first inflation of a row caches its child views in
 * a tag, and later calls reuse them and only rebind data. setQuestions replaces the list and
 * triggers a redraw.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.ui.activity.community.QuestionDetailActivity;
import net.priderex.mifang.ui.activity.mine.LaunchQuestionActivity;
import net.priderex.mifang.util.CommonUtils;

public class LaunchQuestionAdapter extends BaseAdapter {
    private LaunchQuestionActivity activity;
    private List<QuestionBean> questions;

    public LaunchQuestionAdapter(LaunchQuestionActivity activity) {
        this.activity = activity;
        // Starting with an empty list means getCount and getView work before the first
        // setQuestions call.
        questions = new ArrayList<>();
    }

    /**
     * Passing null makes getCount return 0.
     */
    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LaunchQuestionViewHolder viewHolder;
        // A null convertView means the list has no recycled row to offer, so the layout is
        // inflated and its children are looked up once and stored in the tag.
        if (convertView == null) {
            viewHolder = new LaunchQuestionViewHolder();
            convertView = View.inflate(activity, R.layout.item_launch_question, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the holder set when it was inflated, which avoids repeated
            // findViewById calls.
            viewHolder = (LaunchQuestionViewHolder) convertView.getTag();
        }
        // The question is final so the click listener below can capture it.
        final QuestionBean question = questions.get(position);
        viewHolder.titleView.setText(question.title);
        viewHolder.dateView.setText(CommonUtils.formatTimestamp(question.time));
        viewHolder.commentView.setText(question.answer_num);
        // The listener is replaced on every bind so a reused row opens the question now shown, not
        // the one it held before.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QuestionDetailActivity.class);
                intent.putExtra("questionId", question.question_id);
                activity.launchIntent(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of one row. It is an inner class because it needs no adapter
     * state.
     */
    class LaunchQuestionViewHolder {
        TextView titleView;
        TextView dateView;
        TextView commentView;
        LinearLayout rootLayout;
    }
}
