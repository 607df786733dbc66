/*
 * Feeds QuestionMoreActivity's list of QuestionBean rows. Each row hands its bean to a
 * SimpleQuestionView, and its ignore button calls back into the activity with the row position.
 * The adapter has no data until setQuestions is called, and every call replaces the whole list.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.ui.activity.community.QuestionMoreActivity;
import net.priderex.mifang.widget.SimpleQuestionView;

/**
 * Lists the questions of QuestionMoreActivity. A row is a SimpleQuestionView, which opens the
 * question, and an ignore button, which asks the activity to ignore it.
 */
public class QuestionMoreAdapter extends BaseAdapter {
    private QuestionMoreActivity activity;
    /**
     * Null until setQuestions runs, and getCount then reports 0, so getView is never asked for a
     * row.
     */
    private List<QuestionBean> questions;

    public QuestionMoreAdapter(QuestionMoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Stored as passed. Later changes to the caller's list appear only after another notify.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_question_more, null);
        }
        ((SimpleQuestionView) convertView.findViewById(R.id.sqv)).setData(questions.get(position));
        // Set again on every bind so a recycled row ignores the question it currently shows.
        convertView.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position indexes the list last given to setQuestions, so the activity must
                // resolve it against that same list.
                activity.showIgnoreDialog(position);
            }
        });
        return convertView;
    }
}
