/*
 * Shows the answers to a question inside QuestionDetailActivity, one row per answer. setAnswers
 * either appends to or replaces the answer list and then redraws. Each row shows the author, time,
 * counts, an optional picture and up to two reply previews. Taps hand off to the activity: the
 * praise icon toggles the like through checkLogin and setReplyLiked, the row opens
 * AnswerDetailActivity with the whole answer, and the picture opens PictureViewActivity.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.QuestionReplyBean;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.activity.common.PictureViewActivity;
import net.priderex.mifang.ui.activity.community.AnswerDetailActivity;
import net.priderex.mifang.ui.activity.community.QuestionDetailActivity;

public class AnswerAdapter extends BaseAdapter {

    /**
     * The colour for reply author names, read once from the blue_text resource.
     */
    private final int blueColor;
    private QuestionDetailActivity activity;
    private List<QuestionReplyBean> answers;

    public AnswerAdapter(QuestionDetailActivity activity) {
        this.activity = activity;
        answers = new ArrayList<>();
        blueColor = this.activity.getResources().getColor(R.color.blue_text);
    }

    /**
     * Appending adds into the current list object. Replacing keeps the caller's list itself, not a
     * copy.
     */
    public void setAnswers(List<QuestionReplyBean> answers, boolean isAppend) {
        if (isAppend) {
            this.answers.addAll(answers);
        } else {
            this.answers = answers;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is recycled whenever a view is passed in, so every element must be set on each
        // call to clear values left from the previous answer.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_answer, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final QuestionReplyBean answer = answers.get(i);
        holder.tvComment.setText(answer.comment_num);
        holder.tvPraise.setText(String.valueOf(answer.praise_num));
        // A praise_status of 1 means liked and shows the green icon. Any other value shows the
        // plain icon.
        holder.ivPraise.setImageResource(answer.praise_status == 1 ? R.drawable.fc_isgood_green : R.drawable.fc_isgood);
        holder.tvContent.setText(answer.context);
        holder.tvTime.setText(CommonUtils.formatTimestamp(answer.create_time));
        holder.tvName.setText(answer.nick_name);
        Glide.with(activity)
                .load(answer.head_img)
                .placeholder(R.drawable.user_iconc)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(activity).getBitmapPool())})
                .into(holder.ivHead);
        // The picture shows only for a non-empty img that starts with http. Otherwise the slot is
        // GONE, so the row collapses.
        if (!CommonUtils.isEmpty(answer.img) && answer.img.startsWith("http")) {
            holder.ivImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(answer.img).centerCrop().into(holder.ivImage);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, PictureViewActivity.class);
                    intent.putExtra("url", answer.img);
                    activity.launchIntent(intent);
                }
            });
        } else {
            holder.ivImage.setVisibility(View.GONE);
        }
        // The first reply needs both a name and text. Without them the whole reply box is hidden,
        // and the second reply is not checked.
        if (CommonUtils.isEmpty(answer.comment1_nickname) || CommonUtils.isEmpty(answer.comment1_content)) {
            holder.tvReply1.setVisibility(View.GONE);
            holder.llReplyRoot.setVisibility(View.GONE);
        } else {
            holder.llReplyRoot.setVisibility(View.VISIBLE);
            holder.tvReply1.setVisibility(View.VISIBLE);
            SpannableStringBuilder s1 = new SpannableStringBuilder(answer.comment1_nickname + "： " + answer.comment1_content);
            // The span covers the name plus one character, the colon. Example: nickname Ann gives
            // "Ann： text", and the span from 0 to 4 colours "Ann：".
            s1.setSpan(new ForegroundColorSpan(blueColor), 0, answer.comment1_nickname.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tvReply1.setText(s1);

            if (!CommonUtils.isEmpty(answer.comment2_nickname) && !CommonUtils.isEmpty(answer.comment2_content)) {
                holder.tvReply2.setVisibility(View.VISIBLE);
                SpannableStringBuilder s2 = new SpannableStringBuilder(answer.comment2_nickname + "： " + answer.comment2_content);
                s2.setSpan(new ForegroundColorSpan(blueColor), 0, answer.comment2_nickname.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tvReply2.setText(s2);
            } else {
                holder.tvReply2.setVisibility(View.GONE);
            }

            // comment_num is parsed as an integer. When there are more than the two previewed
            // comments, a link showing the total is displayed; for example, 5 puts 5 into the link
            // text.
            if (Integer.parseInt(answer.comment_num) > 2) {
                holder.tvReplyAll.setVisibility(View.VISIBLE);
                holder.tvReplyAll.setText("共" + answer.comment_num + "条评论>");
            } else {
                holder.tvReplyAll.setVisibility(View.GONE);
            }
        }

        // Nothing happens unless checkLogin returns true. The local state and count change at
        // once, alongside the setReplyLiked call.
        holder.ivPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.checkLogin()) {
                    if (answer.praise_status == 0) {
                        answer.praise_status = 1;
                        holder.ivPraise.setImageResource(R.drawable.fc_isgood_green);
                        answer.praise_num++;
                        activity.setReplyLiked(answer.answer_id, true);
                    } else {
                        answer.praise_status = 0;
                        holder.ivPraise.setImageResource(R.drawable.fc_isgood);
                        answer.praise_num--;
                        activity.setReplyLiked(answer.answer_id, false);
                    }
                    holder.tvPraise.setText(String.valueOf(answer.praise_num));
                }
            }
        });
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AnswerDetailActivity.class);
                // The whole answer travels as the data extra, so QuestionReplyBean has to be a
                // type that Intent.putExtra accepts.
                intent.putExtra("data", answer);
                activity.launchIntent(intent);
            }
        });
        return view;
    }

    /**
     * Holds one answer row's views, filled by ButterKnife.bind. Being static, it keeps no
     * reference to the adapter.
     */
    static class ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_praise)
        TextView tvPraise;
        @BindView(R.id.iv_praise)
        ImageView ivPraise;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.ll_reply_root)
        LinearLayout llReplyRoot;
        @BindView(R.id.tv_reply1)
        TextView tvReply1;
        @BindView(R.id.tv_reply2)
        TextView tvReply2;
        @BindView(R.id.tv_reply_all)
        TextView tvReplyAll;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
