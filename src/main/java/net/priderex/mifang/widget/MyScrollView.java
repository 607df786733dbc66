/*
 * A ScrollView that calls a listener on every scroll change that leaves its visible bottom edge at
 * or past the end of its first child.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports reaching its bottom, which the detail screens use to load the next
 * page. It reports on every scroll step at the bottom, so callers guard against repeated loads.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    private OnScrollBottomListener onScrollBottomListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener onScrollBottomListener) {
        this.onScrollBottomListener = onScrollBottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t + getHeight() is the scrolled bottom edge. With a 1000-pixel child in a 400-pixel
        // view, every step with t ≥ 600 calls the listener. A first child must exist, or
        // getChildAt(0) returns null.
        if (onScrollBottomListener != null && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            onScrollBottomListener.onScrollBottom();
        }
    }
}
