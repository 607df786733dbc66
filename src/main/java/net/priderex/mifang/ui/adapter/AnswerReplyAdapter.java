/*
 * Lists the replies to one answer for AnswerDetailActivity. Each row is one line with the author
 * name coloured and the reply text after it. setReplies swaps in a new list and redraws, and rows
 * are recycled through a ViewHolder.
 */
package net.priderex.mifang.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.AnswerReplyBean;
import net.priderex.mifang.ui.activity.community.AnswerDetailActivity;

public class AnswerReplyAdapter extends BaseAdapter {

    /**
     * Read once from the blue_text resource and applied to every reply's author name.
     */
    private final int blueColor;
    private AnswerDetailActivity activity;
    private List<AnswerReplyBean> replies;

    public AnswerReplyAdapter(AnswerDetailActivity activity) {
        this.activity = activity;
        replies = new ArrayList<>();
        blueColor = this.activity.getResources().getColor(R.color.blue_text);
    }

    /**
     * The list is kept as given rather than copied, and null means zero rows.
     */
    public void setReplies(List<AnswerReplyBean> replies) {
        this.replies = replies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_answer_reply, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AnswerReplyBean data = replies.get(i);
        // The text is built as name, full-width colon, space, then reply. The span runs over the
        // name plus the colon, so name Bo gives the range 0 to 3.
        SpannableStringBuilder s = new SpannableStringBuilder(data.nick_name + "： " + data.content);
        s.setSpan(new ForegroundColorSpan(blueColor), 0, data.nick_name.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tvReply.setText(s);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_reply)
        TextView tvReply;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
