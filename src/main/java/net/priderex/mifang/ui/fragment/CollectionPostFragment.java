/*
 * Lists the member's collected posts with pull-to-refresh and load-more, and lets the user cancel
 * a collection. The first load and each refresh call loadMemberPosts. Load-more calls
 * loadMemberPostsPage with the static page counter. Both answer through showMemberPosts or
 * showNoMore. cancelCollection confirms the choice, shows a progress dialog that cannot be
 * dismissed and calls deletePost. The presenter then calls showRemoved, which drops the entry at
 * the saved position, or showRemoveFailed; either one turns that same dialog into a success or
 * error state.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.bean.MemberPostBean;
import net.priderex.mifang.contract.MemberPostContract;
import net.priderex.mifang.presenter.CollectionPresenter;
import net.priderex.mifang.ui.adapter.CollectionPostAdapter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class CollectionPostFragment extends BaseFragment<CollectionPresenter> implements MemberPostContract.MemberPostView,
        XListView.XListViewListener {

    /**
     * Static, so every instance of this fragment shares one page counter. initView and onRefresh
     * reset it to 1.
     */
    public static int page = 1;
    public static int pageSize = 10;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;

    @BindView(R.id.ll_nothing)
    LinearLayout ll_nothing;

    private boolean isLoading = false;

    private CollectionPostAdapter adapter;

    /**
     * Passed to the adapter through setPosts. showRemoved removes entries from it in place.
     */
    private List<MemberPostBean.DataBean> posts;
    /**
     * Index picked in cancelCollection and removed by showRemoved. Only the latest pick is kept.
     */
    private int position;
    /**
     * Null until the user confirms a cancellation. showRemoved and showRemoveFailed use it, so
     * they must only follow a confirmed cancelCollection.
     */
    SweetAlertDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_post;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    protected void initView(View mView) {
        super.initView(mView);
        loading.showLoading();
        presenter = new CollectionPresenter(this);
        lv.setPullRefreshEnable(true);
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new CollectionPostAdapter(this);
        lv.setAdapter(adapter);
        isLoading = true;
        page = 1;
        // Sends the first request. If it returns 10 posts and more remain, showMemberPosts raises
        // page to 2, and the next load-more asks for page 2 with size 10.
        presenter.loadMemberPosts(pageSize);
    }

    /**
     * With isLoadMore true the page is appended to the held list; otherwise it replaces the list. A
     * null or empty result shows ll_nothing and leaves page and load-more state untouched.
     */
    @Override
    public void showMemberPosts(List<MemberPostBean.DataBean> postBeen, boolean isLoadMore, boolean lastPage) {
        lv.stopRefresh();
        lv.stopLoadMore();
        if (isLoadMore) {
            if (postBeen != null) {
                posts.addAll(postBeen);
            }
        } else {
            // The held list becomes the list passed in, not a copy. Later appends and removals
            // change that same object.
            posts = postBeen;
        }
        if (posts == null || posts.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        }else{
            lv.setVisibility(View.VISIBLE);
            ll_nothing.setVisibility(View.INVISIBLE);
            // The adapter gets the same list reference on each call, so it sees every later append
            // or removal made here.
            adapter.setPosts(posts);
            if (!isLoadMore) {
                lv.setRefreshTime(CommonUtils.nowShortTime());
            }
            if (lastPage) {
                lv.setPullLoadEnable(false);
                lv.setAutoLoadEnable(false);
                if (isLoadMore) {
                    AppContext.showToast(R.string.ywgdtz);
                }
            } else {
                // page rises only here, after a non-empty page that is not the last one. Example:
                // a refresh that returns the first page leaves page at 2.
                page++;
                lv.setPullLoadEnable(true);
                lv.setAutoLoadEnable(true);
            }
        }
        // Cleared on every path, including an empty result, so a new refresh or load-more can
        // start.
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    public void showRemoved() {
        // Removes by index, so position must still point at the post that was confirmed. Later
        // entries shift down by one.
        posts.remove(position);
        adapter.setPosts(posts);
        // When the last collected post is removed, the list is hidden and the empty view is shown.
        if (posts == null || posts.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        }
        // Changes the existing progress dialog in place to a success state with a confirm button,
        // instead of opening a new dialog.
        progressDialog.setTitleText("收藏已取消")
                .setConfirmText("确定")
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    public void showRemoveFailed() {
        progressDialog.setTitleText("取消收藏失败")
                .setConfirmText("确定")
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }

    /**
     * pos indexes the held posts list, so it must be below posts.size(), or get throws.
     */
    public void cancelCollection(int pos){
        position = pos;
        // The post is captured here, so the delete request uses this post's id even if the list
        // changes while the warning dialog is open.
        final MemberPostBean.DataBean post = posts.get(pos);
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定取消收藏该帖子？")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.cancel();
                        // Closes the warning first, then shows a fresh progress dialog that the
                        // remove callbacks will update.
                        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        progressDialog.setTitleText("Loading");
                        // Not cancelable, so the dialog stays up until showRemoved or
                        // showRemoveFailed updates it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Only the post id is sent. The local list is changed later, in
                        // showRemoved.
                        presenter.deletePost(post.post_id);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            page = 1;
            // Reloads from the start without a page argument. page is set back to 1 first so that
            // paging restarts.
            presenter.loadMemberPosts(pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Asks for the page that the last successful load set up. page is not advanced here.
            presenter.loadMemberPostsPage(page, pageSize);
        }
    }

    /**
     * Ends the loading state and shows the fwqfmqshzs toast. page, the list contents and the
     * load-more flags are left as they were.
     */
    @Override
    public void showNoMore() {
        lv.stopRefresh();
        lv.stopLoadMore();
        isLoading = false;
        AppContext.showToast(R.string.fwqfmqshzs);
        loading.hideLoading();
    }
}
