/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so the ListView sizes itself to the
 * sum of all its rows instead of a scrolling window.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView placed inside a ScrollView. It measures to the full height of all its rows, so the
 * ScrollView around it does the scrolling.
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size out of the two top bits, where MeasureSpec stores the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
