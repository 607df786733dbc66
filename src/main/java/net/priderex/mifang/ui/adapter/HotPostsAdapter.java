/*
 * Supplies the rows of a post list from a list of post beans held in the adapter. setPosts
 * replaces or appends to that list and asks the view to refresh. getView then inflates or reuses
 * an item_posts_hot row, fills its texts, loads the round avatar and up to three pictures with
 * Glide, and attaches click handlers. Tapping a row opens PostDetailActivity with the post id, and
 * tapping a picture opens PictureViewActivity with that picture's url. Both are started through
 * the BaseActivity given to the constructor.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.PostListBean;
import net.priderex.mifang.ui.activity.common.PictureViewActivity;
import net.priderex.mifang.ui.activity.community.PostDetailActivity;
import net.priderex.mifang.util.CommonUtils;

/**
 * Adapter for the hot posts list, and for the post lists of the sticky and cream screens. Each row
 * shows the author, time, comment count, title, post text with HTML stripped, and up to three
 * pictures.
 */
public class HotPostsAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Stays null until the first setPosts call; getCount treats null as an empty list.
     */
    private List<PostListBean.DataBean> posts;

    public HotPostsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * With isLoadMore false, the given list itself becomes the backing list, so later changes the
     * caller makes to it show up here; null becomes a new empty list. With isLoadMore true, the
     * entries are appended to the current list, which must already have been set by an earlier
     * non-load-more call. A null page is ignored.
     */
    public void setPosts(List<PostListBean.DataBean> posts, boolean isLoadMore) {
        if (isLoadMore) {
            if (posts != null) {
                this.posts.addAll(posts);
            }
        } else {
            this.posts = posts == null ? new ArrayList<PostListBean.DataBean>() : posts;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    /**
     * getView looks rows up by position in posts, so no item object or stable id is offered.
     */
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
        final ViewHolder holder;
        // Only a recycled RelativeLayout is taken as a row of this adapter, and its tag is read as
        // the holder. Anything else is replaced by a fresh inflation, whose holder is kept in the
        // tag for later reuse.
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = View.inflate(activity, R.layout.item_posts_hot, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PostListBean.DataBean post = posts.get(position);

        holder.tv_name.setText(post.nick_name);
        holder.tv_time.setText(CommonUtils.formatTimestamp(post.time));
        holder.tv_comment.setText(post.comment_num);

        holder.tv_title.setText(post.title);
        holder.tv_text.setText(CommonUtils.stripHtml(post.context));

        // The listener is set again on every bind so that a recycled row opens the post it now
        // shows, not the one it showed before.
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PostDetailActivity.class);
                intent.putExtra("postId", post.post_id);
                activity.launchIntent(intent);
            }
        });

        // The placeholder shows until the avatar loads, and the circle crop takes its bitmaps from
        // Glide's shared pool.
        Glide.with(activity).load(post.head_img)
                .placeholder(R.drawable.user_iconc)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(activity).getBitmapPool())})
                .into(holder.iv_head);

        // An empty or missing image string hides the whole picture strip.
        if (CommonUtils.isEmpty(post.imgs)) {
            holder.ll_pic.setVisibility(View.GONE);
        } else {
            holder.ll_pic.setVisibility(View.VISIBLE);

            // Image urls arrive as one comma-separated string. For example, "a,b,c,d" yields four
            // urls, of which the loop below shows only a, b and c. "a" alone shows the first slot
            // and leaves the other two invisible.
            String[] urls = post.imgs.split(",");
            final ImageView[] imageViews = new ImageView[]{holder.iv_content1, holder.iv_content2, holder
                    .iv_content3};
            // All three slots are reset first because a recycled row keeps the visibility its
            // earlier post gave it. INVISIBLE rather than GONE keeps each slot's space in the
            // strip.
            holder.iv_content1.setVisibility(View.INVISIBLE);
            holder.iv_content2.setVisibility(View.INVISIBLE);
            holder.iv_content3.setVisibility(View.INVISIBLE);

            // Only as many pictures as there are image slots are shown
            for (int i = 0; i < urls.length && i < imageViews.length; i++) {
                final String url = urls[i];
                imageViews[i].setVisibility(View.VISIBLE);
                Glide.with(activity).load(url).centerCrop().into(imageViews[i]);
                // Each shown slot gets a listener bound to its own url, replacing whatever the
                // recycled slot opened before.
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PictureViewActivity.class);
                        intent.putExtra("url", url);
                        activity.launchIntent(intent);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the generated
     * HotPostsAdapter$ViewHolder_ViewBinding, and that binding's unbind sets them back to null.
     */
    class ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout ll_root;
        @BindView(R.id.iv_head)
        ImageView iv_head;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_comment)
        TextView tv_comment;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_text)
        TextView tv_text;
        @BindView(R.id.ll_pic)
        LinearLayout ll_pic;
        @BindView(R.id.iv_content1)
        ImageView iv_content1;
        @BindView(R.id.iv_content2)
        ImageView iv_content2;
        @BindView(R.id.iv_content3)
        ImageView iv_content3;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
