/*
 * Declares what a scrolling view exposes: a touch hook, jumping or smoothly scrolling to an
 * offset, and queries on position, range and whether it can scroll.
 */
package net.priderex.mifang.widget.UIScrollView;

import android.view.View;

public interface ScrollableView {
    void setTouchListener(View.OnTouchListener listener);
    void scrollTo(int offset, int duration);
    void scrollToSmooth(int offset, boolean recursive);
    boolean isAtTop();
    boolean canScroll(int deltaY);
    int getScrollOffset();
    int getScrollRange();
}
