/*
 * Drives a scroll by reporting an offset between a start and an end value to a callback on every
 * animation frame, then telling that callback when the animation ends. Call setListener before the
 * animation starts, because both handlers call the listener directly.
 */
package net.priderex.mifang.widget.UIScrollView;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScrollAnimation extends Animation {
    public interface ScrollCallback
    {
        void onScroll(int range);
        void onFinished();
    }

    private int scrollDistance;
    private int startOffset;
    private ScrollCallback listener;

    public ScrollAnimation(int from, int to)
    {
        this.startOffset = from;
        // The span is stored rather than the end, so each frame needs only one multiply and add.
        this.scrollDistance = to - from;
        this.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation){ }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) { listener.onFinished(); }
        });
    }

    public void setListener(ScrollCallback cb)
    {
        this.listener = cb;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // With from 100 and to 300, an interpolatedTime of 0.5 gives 100 + 200 * 0.5 = 200; the
        // int cast drops any fraction.
        listener.onScroll((int)(startOffset + scrollDistance * interpolatedTime));
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
