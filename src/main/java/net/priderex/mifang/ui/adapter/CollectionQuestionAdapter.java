/*
 * Lists collected questions as swipeable rows that show only a title. A swipe reveals a delete
 * area over the same layout and listener structure used for collected posts. generateView inflates
 * item_collection_question and sets the LayDown reveal mode, and fillValues binds the question and
 * wires two taps through the owning fragment. The content tap opens QuestionDetailActivity with
 * the question id, and the delete tap closes the row and calls cancelCollection with the position.
 * setQuestions swaps in a new list, and a null list yields zero rows.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.ui.activity.community.QuestionDetailActivity;
import net.priderex.mifang.ui.fragment.CollectionQuestionFragment;

public class CollectionQuestionAdapter extends BaseSwipeAdapter {

    private CollectionQuestionFragment fragment;
    private List<QuestionBean> questions;

    public CollectionQuestionAdapter(CollectionQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSwipeLayoutResourceId(final int position) {
        // The same swipe id serves every position.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        final View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_collection_question, null);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        return view;
    }

    @Override
    public void fillValues(final int position, View view) {
        // The position is used directly as an index into the current question list.
        final QuestionBean question = questions.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(question.title);
        // Listeners are attached on each bind, so a recycled row always opens the question it
        // currently shows.
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), QuestionDetailActivity.class);
                intent.putExtra("questionId", question.question_id);
                fragment.launchIntent(intent);
            }
        });
        view.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the inflated row's root to be the SwipeLayout. The fragment
                // removes the collection by position, which must still match this list.
                if (fragment != null) {
                    ((SwipeLayout) view).close();
                    fragment.cancelCollection(position);
                }
            }
        });
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
        // Notifying the list view makes it rebuild rows from the new list immediately.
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
}
