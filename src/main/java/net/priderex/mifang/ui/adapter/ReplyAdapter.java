/*
 * Binds one page of PostReplyBean.ListBean replies for PostDetailActivity. Each row shows a
 * circle-cropped avatar, nickname, storey, formatted time and text. Rows keep a ViewHolder in
 * their tag, so the child views are looked up only once. setReplies replaces the whole list.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.PostReplyBean;
import net.priderex.mifang.ui.activity.community.PostDetailActivity;
import net.priderex.mifang.util.CommonUtils;

/**
 * Lists one page of a post's replies: avatar, nickname, storey, time and text.
 */
public class ReplyAdapter extends BaseAdapter {

    private PostDetailActivity activity;
    /**
     * Null until the first page arrives, and getCount reports 0 meanwhile.
     */
    private List<PostReplyBean.ListBean> replies;

    public ReplyAdapter(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list with the page just loaded.
     */
    public void setReplies(List<PostReplyBean.ListBean> replies) {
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
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row finds its child views once and stores them as its tag. A recycled row gets
        // them back from that tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_post_reply, null);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) view.findViewById(R.id.iv_head);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvStorey = (TextView) view.findViewById(R.id.tv_storey);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // reply.time must hold only digits: Long.parseLong throws NumberFormatException on
        // anything else, including null.
        PostReplyBean.ListBean reply = replies.get(i);
        holder.tvName.setText(reply.nick_name);
        holder.tvStorey.setText(reply.storey);
        // time is the epoch in milliseconds, held as a String.
        holder.tvTime.setText(CommonUtils.formatTimestamp(Long.parseLong(reply.time)));
        holder.tvContent.setText(reply.context);
        // The placeholder shows while the avatar loads. The circle crop reuses bitmaps from
        // Glide's shared pool instead of allocating new ones.
        Glide.with(activity).load(reply.head_img)
                .placeholder(R.drawable.user_iconc)
                .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(activity).getBitmapPool()))
                .into(holder.ivHead);
        return view;
    }

    /**
     * Keeps the child views of one inflated row so that getView can rebind them without searching
     * the view tree.
     */
    static class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvStorey;
        TextView tvTime;
        TextView tvContent;
    }
}
