/*
 * Lists the member's own posts in pages and lets a post be deleted after confirmation. Loading
 * works as on the praise screen: init, onRefresh and onLoadMore call the presenter. Replies arrive
 * in showMemberPosts or showLoadFailed, and isLoading blocks overlapping requests. The static
 * pageNo counts the next page to fetch. Deletion runs in steps that share state. confirmDeletePost
 * stores selectedPosition and, on confirm, opens the progress dialog kept in dialog and calls
 * presenter.deletePost. The presenter then replies through showDeleted, which removes that index
 * from postList, or through showDeleteFailed. Both turn the same dialog into the result.
 */
package net.priderex.mifang.ui.activity.mine;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.MemberPostBean;
import net.priderex.mifang.contract.MemberPostListContract;
import net.priderex.mifang.presenter.MemberPostPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.adapter.PublishPostsAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class PublishPostsActivity extends BaseActivity<MemberPostPresenter> implements
        MemberPostListContract.MemberPostListView, XListView.XListViewListener {

    /**
     * Given postList again after every load or delete.
     */
    private PublishPostsAdapter adapter;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_link)
    TextView tv_link;
    /**
     * Set before each load request and cleared in showMemberPosts or showLoadFailed.
     */
    private boolean isLoading = false;
    /**
     * Replaced by a refresh reply, appended to by a load-more reply and shortened by showDeleted.
     */
    private List<MemberPostBean.DataBean> postList;
    /**
     * confirmDeletePost creates this dialog, and showDeleted and showDeleteFailed later turn the same
     * dialog into the result. Both therefore assume a delete was started.
     */
    SweetAlertDialog dialog;
    /**
     * Static, so shared by all instances; it is the page onLoadMore asks for next.
     */
    private static int pageNo = 1;
    public static int pageSize = 10;

    @BindView(R.id.ll_nothing)
    LinearLayout ll_nothing;
    /**
     * Holds the index that confirmDeletePost saved. showDeleted removes this index from postList
     * once the delete completes.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_posts;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    public net.priderex.mifang.base.ui.BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        tvTitle.setText(R.string.fbdtz);
        // Draws tv_link underlined.
        tv_link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        presenter = new MemberPostPresenter(this);
        // The screen starts with the list visible and the empty view hidden, until the first reply
        // decides which one shows.
        ll_nothing.setVisibility(View.INVISIBLE);
        lv.setVisibility(View.VISIBLE);
        lv.setPullRefreshEnable(true);
        // Load-more stays off until a reply reports more pages.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new PublishPostsAdapter(this);
        lv.setAdapter(adapter);
        // Flag and page are set before the request, so gestures during the first load are ignored.
        isLoading = true;
        pageNo = 1;
        presenter.loadMemberPosts(pageSize);

    }

    @Override
    public void showMemberPosts(List<MemberPostBean.DataBean> posts, boolean toNext, boolean noMore) {
        lv.stopRefresh();
        lv.stopLoadMore();

        // toNext marks a load-more reply, which is appended to the list from earlier replies.
        if (toNext) {
            if (posts != null) {
                postList.addAll(posts);
            }
        } else {
            // A refresh reply takes the presenter's list object without a copy.
            postList = posts;
        }
        // pageNo and the load-more settings stay as they are when the result is empty.
        if (postList == null || postList.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.VISIBLE);
            ll_nothing.setVisibility(View.INVISIBLE);
            adapter.setPosts(postList);
            if (!toNext) {
                lv.setRefreshTime(CommonUtils.nowShortTime());
            }
            // noMore turns load-more off; the toast appears here only for an appended page.
            if (noMore) {
                lv.setPullLoadEnable(false);
                lv.setAutoLoadEnable(false);
                if (toNext) {
                    AppContext.showToast(R.string.ywgdtz);
                }
            } else {
                // For example, a first reply of 10 posts without noMore moves pageNo from 1 to 2,
                // so the next onLoadMore calls loadMemberPostsPage(2, 10).
                pageNo++;
                lv.setPullLoadEnable(true);
                lv.setAutoLoadEnable(true);
            }
        }

        isLoading = false;
        loading.hideLoading();
    }

    @Override
    public void showLoadFailed() {
        lv.stopRefresh();
        lv.stopLoadMore();
        // A failed load only stops the indicators and clears the flag, leaving the list and pageNo
        // as they were.
        isLoading = false;
        loading.hideLoading();
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    @Override
    public void showDeleted() {
        // The int argument removes by index, so later posts shift down. For example, [a, b, c]
        // with selectedPosition 1 becomes [a, c].
        postList.remove(selectedPosition);
        adapter.setPosts(postList);
        AppContext.showToast(R.string.delete_success);

        // Deleting the last remaining post switches to the empty view.
        if (postList == null || postList.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        }
        // The progress dialog from confirmDeletePost is turned into a success message in place.
        dialog.setTitleText("删除成功").setConfirmText("确定").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    public void confirmDeletePost(final int position) {
        // Stored now so showDeleted removes the same row once the server replies.
        selectedPosition = position;
        // Captured so the confirm listener deletes this post's post_id.
        final MemberPostBean.DataBean post = postList.get(position);
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("确定删除该帖子吗？").setConfirmText("确定").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The warning dialog closes before the progress dialog opens.
                        sweetAlertDialog.cancel();
                        dialog = new SweetAlertDialog(PublishPostsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setTitleText("Loading");
                        // Non-cancellable, so it stays on screen until showDeleted or showDeleteFailed
                        // updates it.
                        dialog.setCancelable(false);
                        dialog.show();
                        presenter.deletePost(post.post_id);
                    }
                }
        ).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancelling only closes the dialog; no request is sent and no list changes.
                sweetAlertDialog.cancel();
            }
        }).
                show();
    }

    @Override
    public void showDeleteFailed() {
        // The list is unchanged on failure; only the progress dialog changes to an error.
        dialog.setTitleText("删除失败").setConfirmText("确定").changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is in flight.
        if (isLoading == false) {
            isLoading = true;
            pageNo = 1;
            presenter.loadMemberPosts(pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the pageNo advanced by the last reply that had more data.
        if (isLoading == false) {
            isLoading = true;
            presenter.loadMemberPostsPage(pageNo, pageSize);
        }
    }

    @OnClick(R.id.tv_link)
    public void toPost() {
        finish();
    }
}
