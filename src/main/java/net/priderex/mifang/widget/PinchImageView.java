/*
 * Drives the image through one Matrix under ImageView's MATRIX scale type. fitImage resets the
 * matrix to a centred fit whenever the drawable or the view size changes, and records that scale
 * as fitScale. Pinch and drag then post scaling and translation onto the same matrix, and
 * keepInView corrects the translation after each change. Zoom is measured against fitScale, and
 * each pinch step is clamped to keep it between 1 and MAX_ZOOM. The parent is asked not to
 * intercept while the image is zoomed or more than one finger is down.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that starts fitted to the view and zooms with a pinch (up to 4 times the fitted size).
 * A zoomed image can be dragged, and it is kept covering the view, or centred where it is smaller.
 */
public class PinchImageView extends ImageView {

    /**
     * Relative to the fitted scale, not to the image's own pixels.
     */
    private static final float MAX_ZOOM = 4f;

    private Matrix matrix = new Matrix();
    /**
     * A scratch array for Matrix.getValues, reused on every scale step.
     */
    private float[] values = new float[9];
    /**
     * Zero until fitImage has run with both a laid-out view and a sized drawable.
     */
    private float fitScale;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = getZoom();
                // Clamps the step so the zoom after it stays between 1 and MAX_ZOOM. At zoom 3, a
                // factor of 2 is cut to 4/3. At zoom 1, a factor of 0.8 is raised to 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoomBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image along with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                // At the fitted zoom, no side of the image is longer than the view, so keepInView
                // undoes the drag.
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable is re-fitted right away, which drops any zoom.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change also re-fits the image, so zoom and position are reset.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, keepInView would fail on the null drawable, so the touch goes to
        // ImageView instead.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // While zoomed or pinching, a parent such as a ViewPager must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f || event.getPointerCount() > 1);
        scaleDetector.onTouchEvent(event);
        // Drags are skipped during a pinch, so the two gestures don't move the matrix in the same
        // event.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Scales the drawable to fit inside the view and centres it. Nothing happens until both the
     * view and the drawable have a size (this also covers the call from ImageView's constructor).
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // getWidth() is 0 before layout, and a drawable with no intrinsic size reports -1.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // The smaller ratio makes both sides fit. A 2000×1000 image in a 1000×1000 view gives
        // min(0.5, 1) = 0.5, which shows it at 1000×500.
        fitScale = Math.min(getWidth() / width, getHeight() / height);
        matrix.setScale(fitScale, fitScale);
        // Centres the scaled image. In the example above, the 500-pixel height leaves 250 pixels
        // above and 250 below.
        matrix.postTranslate((getWidth() - width * fitScale) / 2, (getHeight() - height * fitScale) / 2);
        setImageMatrix(matrix);
    }

    // 1 when fitted
    private float getZoom() {
        matrix.getValues(values);
        // Reads the x scale only, since every scale the class applies is uniform.
        return values[Matrix.MSCALE_X] / fitScale;
    }

    private void zoomBy(float factor, float x, float y) {
        // Scaling about the focus point keeps the spot under the fingers in place.
        matrix.postScale(factor, factor, x, y);
        keepInView();
    }

    private void keepInView() {
        Drawable drawable = getDrawable();
        // The drawable's bounds, mapped through the matrix, give its rectangle on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    // The shift that centres a side shorter than the view, or closes a gap at either edge
    private float offset(float start, float end, int size) {
        if (end - start < size) {
            // A shorter side is centred. A side from 100 to 700 in a 1000-pixel view shifts by
            // (1000-700-100)/2 = 100, ending at 200 to 800.
            return (size - end - start) / 2;
        }
        // A longer side is shifted to close an edge gap. Start 50 shifts by -50, end 900 in a
        // 1000-pixel view shifts by 100, and with no gap nothing moves.
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
