/*
 * A vertical index bar that divides its height into equal slots, one per label, and draws each
 * label centred in its slot. A touch maps the finger's y to a slot. When the slot changes, the
 * listener receives that label, and selectedIndex switches the highlight colour in onDraw. Lifting
 * or cancelling the touch clears the selection without telling the listener.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.priderex.mifang.R;
import net.priderex.mifang.util.DeviceUtils;

/**
 * The index bar beside the city list. It shows the group labels top to bottom and reports the
 * label under the finger each time it changes.
 */
public class MyLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    // The labels as CitySelectActivity.getIndexLetter gives them
    private static final String[] LETTERS = {"定位", "最近", "热门", "全部", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * The index of the label being touched, or -1 while the bar is not touched.
     */
    public int selectedIndex = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private Paint paint = new Paint();

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DeviceUtils.dpToPx(11));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, 31 labels on a 620-pixel view give 20-pixel slots.
        float itemHeight = getHeight() / (float) LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selectedIndex ? getResources().getColor(R.color.green_home) : Color.GRAY);
            // The baseline that centres the text in its slot
            float y = itemHeight * i + (itemHeight - metrics.ascent - metrics.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Clears the highlight only. The listener gets no event for the finger lifting.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
            invalidate();
            return true;
        }
        // Uses the same slot maths as onDraw. y = 45 on a 620-pixel view gives 45/620*31 = 2.25,
        // which is slot 2 (热门). Just above the top, the cast rounds toward zero and gives slot 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Slots past either end, from a finger dragged off the bar, are ignored. Staying within
        // the same slot reports nothing more.
        if (index != selectedIndex && index >= 0 && index < LETTERS.length) {
            selectedIndex = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            invalidate();
        }
        // Returning true on every event keeps the move events coming after the initial down.
        return true;
    }
}
