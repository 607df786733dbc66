/*
 * Builds a three-row list of question sections: recommended, hot and newest. Each row is a section
 * layout whose container gets one SimpleQuestionView per question. The view type equals the
 * position, so position 0, 1 or 2 selects which list and which layout getView uses. Each section's
 * "more" link opens QuestionMoreActivity with that section's title string. setQuestions replaces
 * all three lists at once and triggers a redraw.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.ui.activity.community.QuestionMoreActivity;
import net.priderex.mifang.widget.SimpleQuestionView;

public class QuestionListAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<QuestionBean> recommendQuestions;
    private List<QuestionBean> hotQuestions;
    private List<QuestionBean> newQuestions;

    /**
     * All three lists start empty so the initial three rows render with no questions.
     */
    public QuestionListAdapter(BaseActivity activity) {
        this.activity = activity;
        this.recommendQuestions = new ArrayList<>();
        this.hotQuestions = new ArrayList<>();
        this.newQuestions = new ArrayList<>();
    }

    /**
     * All three lists must be non-null, because getView calls size on each without a check.
     */
    public void setQuestions(List<QuestionBean> recommendQuestions, List<QuestionBean> hotQuestions, List<QuestionBean> newQuestions) {
        this.recommendQuestions = recommendQuestions;
        this.hotQuestions = hotQuestions;
        this.newQuestions = newQuestions;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Each of the three sections has its own view type and layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the type maps rows 0, 1 and 2 directly to recommended, hot and
        // newest.
        return position;
    }

    @Override
    public int getCount() {
        // The count is fixed at three sections, whatever the list sizes are.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated on every call and convertView is not reused, so question views
        // are never added a second time to a container that already holds them.
        if (getItemViewType(position) == 0) {
            convertView = View.inflate(activity, R.layout.item_all_question_1, null);
            LinearLayout llRecommend = (LinearLayout) convertView.findViewById(R.id.ll_recommend);
            for (int i = 0; i < recommendQuestions.size(); i++) {
                QuestionBean question = recommendQuestions.get(i);
                SimpleQuestionView questionView = new SimpleQuestionView(activity);
                questionView.setData(question);
                llRecommend.addView(questionView);
                // Only the final entry is marked. With three questions, index 2 is marked, and an
                // empty list adds nothing and marks nothing.
                if (i == recommendQuestions.size() - 1) {
                    questionView.markAsLast();
                }
            }
            convertView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, QuestionMoreActivity.class);
                    // The title extra tells QuestionMoreActivity which section it is showing.
                    intent.putExtra("title", "推荐");
                    activity.launchIntent(intent);
                }
            });
        } else if (getItemViewType(position) == 1) {
            convertView = View.inflate(activity, R.layout.item_all_question_2, null);
            LinearLayout llHot = (LinearLayout) convertView.findViewById(R.id.ll_hot);
            // Same build as the recommended section, using the hot list and its container.
            for (int i = 0; i < hotQuestions.size(); i++) {
                QuestionBean question = hotQuestions.get(i);
                SimpleQuestionView questionView = new SimpleQuestionView(activity);
                questionView.setData(question);
                llHot.addView(questionView);
                if (i == hotQuestions.size() - 1) {
                    questionView.markAsLast();
                }
            }
            convertView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, QuestionMoreActivity.class);
                    intent.putExtra("title", "热门");
                    activity.launchIntent(intent);
                }
            });
        } else if (getItemViewType(position) == 2) {
            convertView = View.inflate(activity, R.layout.item_all_question_3, null);
            LinearLayout llNew = (LinearLayout) convertView.findViewById(R.id.ll_new);
            // Same build again, using the newest list and its container.
            for (int i = 0; i < newQuestions.size(); i++) {
                QuestionBean question = newQuestions.get(i);
                SimpleQuestionView questionView = new SimpleQuestionView(activity);
                questionView.setData(question);
                llNew.addView(questionView);
                if (i == newQuestions.size() - 1) {
                    questionView.markAsLast();
                }
            }
            convertView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, QuestionMoreActivity.class);
                    intent.putExtra("title", "最新");
                    activity.launchIntent(intent);
                }
            });
        }
        return convertView;
    }
}
