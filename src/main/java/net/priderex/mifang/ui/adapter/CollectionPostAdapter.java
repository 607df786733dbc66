/*
 * Shows a member's collected posts as swipeable rows, each with a title and a formatted time,
 * where swiping reveals a delete area. BaseSwipeAdapter calls generateView to inflate a row and
 * set its reveal mode, then calls fillValues to bind the post at a position and attach click
 * handlers. A tap on the content opens PostDetailActivity with the post id through the owning
 * fragment. A tap on delete closes the swipe and passes the position to the fragment's
 * cancelCollection. The list comes from setPosts, and getCount reports zero rows until then.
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
import net.priderex.mifang.bean.MemberPostBean;
import net.priderex.mifang.ui.activity.community.PostDetailActivity;
import net.priderex.mifang.ui.fragment.CollectionPostFragment;
import net.priderex.mifang.util.CommonUtils;

public class CollectionPostAdapter extends BaseSwipeAdapter {

    /**
     * The owning fragment supplies the activity for inflation and intents, and it receives the
     * launch and cancel callbacks.
     */
    private CollectionPostFragment fragment;
    private List<MemberPostBean.DataBean> posts;

    public CollectionPostAdapter(CollectionPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSwipeLayoutResourceId(final int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        final View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_collection_posts, null);
        // Every position uses the same swipe layout id, so the position argument only fills the
        // library's signature.
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        // LayDown keeps the revealed delete area fixed underneath while the surface slides off it.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        return view;
    }

    @Override
    public void fillValues(final int position, View view) {
        // The position indexes straight into the list last passed to setPosts.
        final MemberPostBean.DataBean post = posts.get(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(post.title);
        TextView tvAuthor = (TextView) view.findViewById(R.id.tv_author);
        // The view named tv_author receives the formatted post time.
        tvAuthor.setText(CommonUtils.formatTimestamp(post.time));
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), PostDetailActivity.class);
                intent.putExtra("postId", post.post_id);
                fragment.launchIntent(intent);
            }
        });
        view.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view is cast to SwipeLayout, so the root of item_collection_posts must
                // be the swipe layout. The row is closed first, and the fragment is given the
                // position rather than the post.
                if (fragment != null) {
                    ((SwipeLayout) view).close();
                    fragment.cancelCollection(position);
                }
            }
        });
    }

    public void setPosts(List<MemberPostBean.DataBean> posts) {
        this.posts = posts;
        // Replaces the whole list and tells the list view to rebind every visible row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return posts == null ? 0 : posts.size();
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
