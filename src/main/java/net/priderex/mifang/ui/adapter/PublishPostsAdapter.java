/*
 * Lists the member's own published posts as swipeable rows showing title, date, view count and
 * comment count. A swipe reveals a delete action. generateView inflates item_publish_posts with
 * the LayDown reveal mode, and fillValues binds a post and attaches its listeners. A content tap
 * opens PostDetailActivity through the owning PublishPostsActivity. A delete tap closes the row
 * and asks the activity to confirm deletion of that position, so the removal itself is left to the
 * activity.
 */
package net.priderex.mifang.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.bean.MemberPostBean;
import net.priderex.mifang.ui.activity.community.PostDetailActivity;
import net.priderex.mifang.ui.activity.mine.PublishPostsActivity;
import net.priderex.mifang.util.CommonUtils;

public class PublishPostsAdapter extends BaseSwipeAdapter {

    private PublishPostsActivity activity;
    private List<MemberPostBean.DataBean> posts;

    public PublishPostsAdapter(PublishPostsActivity activity) {
        this.activity = activity;
        // An empty starting list lets the adapter render zero rows before setPosts is called.
        posts = new ArrayList<>();
    }

    @Override
    public int getSwipeLayoutResourceId(final int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_publish_posts, null);
        // The position does not affect the id, because every row shares R.id.swipe.
        SwipeLayout swipeLayout = ((SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position)));
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        return view;
    }

    @Override
    public void fillValues(final int position, View view) {
        // The post is final so both click listeners can capture it.
        final MemberPostBean.DataBean post = posts.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(post.title);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvDate.setText(CommonUtils.formatTimestamp(post.time));
        TextView tvWatch = (TextView) view.findViewById(R.id.tv_watch);
        // The browser field fills the view-count text.
        tvWatch.setText(post.browser);
        TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
        tvComment.setText(post.comment_num);
        // Listeners are reattached on each bind so a recycled row targets the post it now
        // displays.
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PostDetailActivity.class);
                intent.putExtra("postId", post.post_id);
                activity.launchIntent(intent);
            }
        });
        view.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeLayout) view).close();
                // The row is closed before the confirmation step and must be the swipe layout
                // itself for the cast to work. Only the position is passed, so the activity
                // resolves the post from its own data.
                activity.confirmDeletePost(position);
            }
        });
    }

    public void setPosts(List<MemberPostBean.DataBean> posts) {
        this.posts = posts;
        // Assigning the new list and notifying redraws all rows from it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Unlike the sibling adapters, each row id here equals its position.
        return position;
    }
}
