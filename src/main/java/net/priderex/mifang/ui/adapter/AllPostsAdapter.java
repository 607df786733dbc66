/*
 * Feeds an adapter-backed list for one post template. Row 0 is a header describing the template,
 * row 1 shows up to three sticky posts, and every later row is one ordinary post. setData replaces
 * the template and both lists, addPosts appends more posts, and each calls notifyDataSetChanged to
 * redraw. getView picks the layout from getItemViewType and fills it from the shared fields. Taps
 * start post-detail, sticky-list or picture screens through the hosting BaseActivity, and only
 * post rows recycle their views, keeping their children in a ViewHolder.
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
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.activity.common.PictureViewActivity;
import net.priderex.mifang.ui.activity.community.AllStickyPostsActivity;
import net.priderex.mifang.ui.activity.community.PostDetailActivity;

public class AllPostsAdapter extends BaseAdapter {

    /**
     * Passed on to the all-sticky-posts screen when its link is tapped.
     */
    private final String templateId;
    private BaseActivity activity;
    /**
     * These lists are package-visible, and setData may replace them with the caller's own list
     * objects, including null.
     */
    List<PostListBean.DataBean> stickyPosts;
    List<PostListBean.DataBean> posts;
    TemplateBean template;

    public AllPostsAdapter(BaseActivity activity, String templateId) {
        this.activity = activity;
        this.templateId = templateId;
        stickyPosts = new ArrayList<>();
        posts = new ArrayList<>();
    }

    /**
     * A null batch is ignored and causes no redraw. Posts are appended into whatever list setData
     * last installed, so that list must support addAll.
     */
    public void addPosts(List<PostListBean.DataBean> posts) {
        if (posts != null) {
            this.posts.addAll(posts);
            notifyDataSetChanged();
        }
    }

    /**
     * The caller's lists are stored as given rather than copied. A null posts list leaves only the
     * two fixed rows.
     */
    public void setData(TemplateBean template, List<PostListBean.DataBean> stickyPosts, List<PostListBean.DataBean> posts) {
        this.template = template;
        this.stickyPosts = stickyPosts;
        this.posts = posts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two fixed rows always come before the posts. Example: 5 posts give 7 rows, and positions
        // 2 to 6 hold posts 0 to 4.
        return posts == null ? 2 : posts.size() + 2;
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
    public int getViewTypeCount() {
        // Header (0), sticky block (1) and post row (2), matching the values getItemViewType
        // returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are each their own type, so for the fixed rows the type number equals
        // the position.
        if (position >= 2) {
            return 2;
        } else {
            return position;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        if (type == 0) {
            // The header and sticky rows are inflated anew on every call, and the recycled view
            // passed in is ignored.
            view = View.inflate(activity, R.layout.item_all_post_1, null);
            if (template != null) {
                TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                String url = template.url.startsWith("http") ? template.url : "http://" + template.url;
                Glide.with(activity).load(url).centerCrop().into(iv_head);
                TextView tv_join = (TextView) view.findViewById(R.id.tv_join);
                // Type 1 templates show only the post count and hide the join button while keeping
                // its space (INVISIBLE). Other types show member and post counts and make the join
                // button visible.
                if (template.type == 1) {
                    tv_join.setVisibility(View.INVISIBLE);
                    tv_count.setText("帖数：" + template.count_post);
                } else {
                    tv_count.setText("人数：" + template.count_member + " 帖数：" + template.count_post);
                    tv_join.setVisibility(View.VISIBLE);
                    tv_join.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }
        } else if (type == 1) {
            view = View.inflate(activity, R.layout.item_all_post_2, null);
            RelativeLayout[] stickyLayouts = new RelativeLayout[]{(RelativeLayout) view.findViewById(R.id.rl_stick1), (RelativeLayout) view.findViewById(R.id.rl_stick2), (RelativeLayout) view.findViewById(R.id.rl_stick3)};
            TextView[] stickyTitles = new TextView[]{(TextView) view.findViewById(R.id.tv_title1), (TextView) view.findViewById(R.id.tv_title2), (TextView) view.findViewById(R.id.tv_title3)};
            // All three slots start hidden, so slots beyond the number of sticky posts stay gone.
            for (RelativeLayout r : stickyLayouts) {
                r.setVisibility(View.GONE);
            }
            // A null sticky list is treated as empty. Sticky post i fills slot i, and only as many
            // as there are slots are shown.
            int size = stickyPosts == null ? 0 : stickyPosts.size();
            for (int i = 0; i < size && i < stickyLayouts.length; i++) {
                final PostListBean.DataBean item = stickyPosts.get(i);
                stickyLayouts[i].setVisibility(View.VISIBLE);
                stickyTitles[i].setText(item.title);
                stickyLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, PostDetailActivity.class);
                        // The detail screen receives the post id under the key postId. item is
                        // final, so each listener keeps its own post.
                        intent.putExtra("postId", item.post_id);
                        activity.launchIntent(intent);
                    }
                });
            }
            TextView tv_all_up = (TextView) view.findViewById(R.id.tv_all_up);
            tv_all_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AllStickyPostsActivity.class);
                    intent.putExtra("templateId", templateId);
                    activity.launchIntent(intent);
                }
            });
        } else if (type == 2) {
            ViewHolder holder;
            // A recycled view is reused only when it is a RelativeLayout. Otherwise a new post row
            // is inflated and tagged with its holder, and getTag on a reused view must return that
            // holder.
            if (view == null || !(view instanceof RelativeLayout)) {
                view = View.inflate(activity, R.layout.item_posts, null);//item_posts.xml ListView的item的布局文件
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Subtracting the two fixed rows gives the index into posts, so position 2 maps to
            // posts[0].
            int pos = position - 2;
            final PostListBean.DataBean item = posts.get(pos);

            holder.tv_name.setText(item.nick_name);
            holder.tv_time.setText(CommonUtils.formatTimestamp(item.time));
            holder.tv_comment.setText(item.comment_num);
            holder.tv_title.setText(item.title);
            // The post body passes through CommonUtils.stripHtml before it is shown.
            holder.tv_text.setText(CommonUtils.stripHtml(item.context));
            holder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, PostDetailActivity.class);
                    intent.putExtra("postId", item.post_id);
                    activity.launchIntent(intent);
                }
            });

            // The avatar is cropped to a circle, and user_iconc is shown while it loads.
            Glide.with(activity)
                    .load(item.head_img)
                    .placeholder(R.drawable.user_iconc)
                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(activity).getBitmapPool())})
                    .into(holder.iv_head);
            // imgs holds comma-separated image urls. When it is empty, the picture strip is hidden
            // entirely.
            if (CommonUtils.isEmpty(item.imgs)) {
                holder.ll_pic.setVisibility(View.GONE);
            } else {
                holder.ll_pic.setVisibility(View.VISIBLE);
                String[] strings = item.imgs.split(",");
                ImageView[] images = new ImageView[]{holder.iv_content1, holder.iv_content2, holder.iv_content3};
                // All three slots are reset first because a recycled row may still show pictures
                // from an earlier post. Example: "a,b" fills slots 1 and 2 and leaves slot 3
                // invisible, keeping its space.
                holder.iv_content1.setVisibility(View.INVISIBLE);
                holder.iv_content2.setVisibility(View.INVISIBLE);
                holder.iv_content3.setVisibility(View.INVISIBLE);

                // only as many pictures as there are image slots are shown
                for (int i = 0; i < strings.length && i < images.length; i++) {
                    final String imgUrl = strings[i];
                    images[i].setVisibility(View.VISIBLE);
                    Glide.with(activity).load(imgUrl).centerCrop().into(images[i]);
                    images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, PictureViewActivity.class);
                            intent.putExtra("url", imgUrl);
                            activity.launchIntent(intent);
                        }
                    });

                }
            }
        }
        return view;
    }

    /**
     * Keeps a post row's child views so a recycled row does not look them up again.
     * ButterKnife.bind fills the annotated fields from the row view.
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
        @BindView(R.id.v_line)
        View v_line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
