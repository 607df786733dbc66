package net.priderex.mifang.widget.XListView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import net.priderex.mifang.R;

/**
 * A ListView with a pull-down refresh header and a pull-up load-more footer. It registers itself
 * as its own scroll listener and forwards events to the listener given to setOnScrollListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no touch is being tracked. onTouchEvent reseeds it from the next event it sees.
     */
    private float lastTouchY = -1; // save event y
    private Scroller scroller; // used for scroll back
    private AbsListView.OnScrollListener outerScrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private XListViewListener xListViewListener;

    // -- header view
    private XHeaderView headerView;
    // header view content, use it to calculate the Header's height. And hide it
    // when disable pull refresh.
    private RelativeLayout headerContent;
    private TextView headerHintTime;
    private int headerHeight; // header view's height

    // -- footer view
    private XFooterView footerView;
    private boolean footerAdded = false;
    private int totalItemCount; // total list items, used to detect is at the
    // bottom of listview.

    // -- add LinearLayout containing footerView to XListView
    private LinearLayout footerContainer;

    // whether enable pull refresh, when disable, header won't display
    // & cannot pull.
    private boolean pullRefreshEnable = true;

    // -- header view state
    private boolean refreshing = false; // is refreshing.

    // -- footer view state
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable = false; //auto load when scrolling down to bottom
    private boolean loading = false; // true if is loading more.

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * update header view when pulling down
     */
    private void updateHeaderHeight(float delta) {
        // delta is negative when the finger moves back up, so the header shrinks as well as grows
        // here.
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());

        if (pullRefreshEnable && !refreshing) { // 未处于刷新状态，更新箭头
            // The arrow state flips at headerHeight, the same threshold onTouchEvent uses to start
            // a refresh on release. headerHeight stays 0 until the first layout, so before that
            // any pull passes it.
            if (headerView.getVisibleHeight() > headerHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // Keeps the first row pinned while the header grows, so the list itself does not scroll
        // under the finger.
        setSelection(0); // scroll to top each time
    }

    /**
     * init with context
     */
    private void initView(Context context) {
        // The decelerating interpolator makes the snap-back slow down as it nears its end.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Goes to super because setOnScrollListener is overridden to store the outer listener
        // only. This view must stay registered so onScroll can record totalItemCount.
        super.setOnScrollListener(this);

        // init header view
        headerView = new XHeaderView(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.header_content);
        headerHintTime = (TextView) headerView.findViewById(R.id.header_hint_time);
        // The header is added here, before any adapter is set, because older platforms reject
        // addHeaderView after setAdapter.
        addHeaderView(headerView);

        // init footer view
        footerView = new XFooterView(context);
        // The footer is wrapped in a container, and the container is added as the list footer in
        // setAdapter.
        footerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        footerContainer.addView(footerView, layoutParams);

        // 获取headerView的高度
        ViewTreeObserver headObs = headerView.getViewTreeObserver();
        if (headObs != null) {
            // headerHeight can only be read after layout, when the content has a measured height.
            // headerContent is measured rather than headerView, because headerView's visible
            // height changes while pulling. The listener removes itself after the first call.
            headObs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    headerHeight = headerContent.getHeight();
                    ViewTreeObserver obs = getViewTreeObserver();
                    if (obs != null) {
                        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older
                        // versions use the deprecated name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeGlobalOnLayoutListener(this);
                        } else {
                            obs.removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    /**
     * update footer bottom margin when pulling up
     */
    private void updateFooterMargin(float delta) {
        // Example: a margin of 40 and a delta of 15 gives 55. That is above 50, the same threshold
        // used on release, so the footer switches to state 1.
        int margin = footerView.getBottomMargin() + (int) delta;
        
        if (pullLoadEnable && !loading) { // 未处于加载更多状态，更新箭头
            if (margin > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(margin);
    }

    /**
     * Only an OnXScrollListener hears onXScroll; a plain OnScrollListener is skipped.
     */
    private void notifyScrollListener() {
        if (outerScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) outerScrollListener).onXScroll(this);
        }
    }

    /**
     * reset header view's height.
     */
    private void resetHeader() {
        int visibleHeight = headerView.getVisibleHeight();

        // A hidden header has nothing to animate.
        if (visibleHeight == 0)
            return;

        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && visibleHeight <= headerHeight)
            return;

        // default: scroll back to dismiss header.
        int finalHeight = 0;
        // is refreshing, just scroll back to show all the header.
        if (refreshing && visibleHeight > headerHeight)
            finalHeight = headerHeight;

        // Header and footer share one scroller. scrollTarget must be set before startScroll
        // because computeScroll reads it to pick which view gets each frame. Starting one reset
        // replaces any running one.
        scrollTarget = 0;
        // Example: refreshing, visibleHeight 180 and headerHeight 120 scrolls by -60 to 120 over
        // 400 ms. When not refreshing, the header scrolls all the way to 0.
        scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, 400);
        invalidate();
    }

    private void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    // trigger load more
    private void startLoadMore() {
        // loading stays true until stopLoadMore. While it is set, updateFooterMargin leaves the
        // footer state alone, and no second load starts.
        if (loading)
            return;
        loading = true;
        footerView.setState(2);
        invokeLoadMore();
    }

    private void invokeRefresh() {
        if (pullRefreshEnable && xListViewListener != null) {
            xListViewListener.onRefresh();
        }
    }

    private void invokeLoadMore() {
        if (pullLoadEnable && xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Clearing refreshing before resetHeader makes the header scroll fully to 0 instead of
        // stopping at headerHeight.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Only the footer state is reset here. The margin is animated back by resetFooter on
        // release.
        if (loading) {
            loading = false;
            footerView.setState(0);
        }
    }

    private int scrollTarget; // what the scroller moves back: 0 the header, 1 the footer.

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // computeScroll runs while drawing, so postInvalidate keeps frames coming until the
            // scroller finishes.
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This count includes the header and footer rows. So "last visible == totalItemCount - 1"
        // means the footer row is on screen.
        this.totalItemCount = totalItemCount;

        // 自定义scroll监听器
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 自定义scroll监听器
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }

        // 自动加载更多
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && autoLoadEnable) {
            // getCount also includes the header and footer, so this fires once the footer row is
            // the last visible one.
            if (getLastVisiblePosition() == getCount() - 1) {
                startLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Seeds the position when a gesture's ACTION_DOWN was not seen here, so the first move
        // gives a delta of 0 instead of a jump.
        if (lastTouchY == -1) {
            lastTouchY = event.getRawY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved down.
                final float deltaY = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();
                // A header that is already partly shown also takes upward moves, so it can shrink
                // back. The 1.8 divisor adds resistance: a 90px drag grows the header by 50px.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped so that pulling up gives a positive margin growth.
                    updateFooterMargin(-deltaY / 1.8f);
                }
                break;
            // Every other action, including UP, CANCEL and pointer events, ends the drag and
            // settles the header or footer.
            default:
                lastTouchY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnable && !refreshing && headerView.getVisibleHeight() > headerHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        invokeRefresh();
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnable && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }

        // The event always reaches ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // The guard stops repeated setAdapter calls from adding the footer twice.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerContainer);
        }
        super.setAdapter(adapter);
    }

    public void setAutoLoadEnable(boolean autoLoadEnable) {
        this.autoLoadEnable = autoLoadEnable;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Only stored; the real listener registered with ListView stays this view.
        outerScrollListener = l;
    }

    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
        if (!this.pullLoadEnable) {
            footerView.setBottomMargin(0); // 为了去除空隙
            footerView.hide();
            footerView.setPadding(0, 0, 0, 0);
            footerView.setOnClickListener(null);
        } else {
            // Re-enabling clears loading, so an unfinished load cannot keep the footer stuck.
            loading = false;
            footerView.setPadding(0, 0, 0, 0); // 回复padding值
            footerView.show();
            footerView.setState(0);
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable;
        if (!this.pullRefreshEnable) {
            // INVISIBLE keeps the layout space, so headerHeight stays measurable. A pull still
            // changes the header's visible height, but no state change or refresh happens.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    public void setRefreshTime(String time) {
        headerHintTime.setText(time);
    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScroll when header/footer scroll back.
     */
    public interface OnXScrollListener extends OnScrollListener {
        public void onXScroll(View view);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        public void onRefresh();
        public void onLoadMore();
    }
}
