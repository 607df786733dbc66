/*
 * Draws one star filled from the left by a fraction set through setPercent. On each draw it builds
 * an orange rectangle as wide as that fraction of the star area, plus a gray star bitmap. It then
 * draws the star over the rectangle with a DST_ATOP paint, so orange stays only inside the star's
 * shape and the rest of the star is gray. starSize comes from onMeasure, so both bitmaps depend on
 * measuring having run first.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import net.priderex.mifang.R;

public class StarView extends View {

    private int starSize;
    private double percent = 0;
    private Paint paint;
    private Context context;

    public StarView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public StarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * The width is starSize*2*percent, truncated to an int. When that gives 0 it is raised to 1,
     * because createBitmap rejects a zero width. Example: starSize 26 with percent 0.5 gives a
     * 26-pixel rectangle over the 52-pixel star area.
     */
    private Bitmap createFilledBitmap() {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.orange));
        paint.setAntiAlias(true);
        int newWidth = (int) (starSize * 2 * percent) != 0 ? (int) (starSize * 2 * percent) : 1;
        Bitmap bitmap = Bitmap.createBitmap(newWidth,
                starSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawRect(0, 0, newWidth, starSize * 2, paint);
        return bitmap;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // A hardware layer gives the view its own offscreen buffer, so the DST_ATOP blend in
        // onDraw mixes only with this view's pixels and not with what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }

    /**
     * The gray star resource is scaled to 1.8 times starSize on each side and drawn at the
     * top-left of a square of side 2*starSize. Example: starSize 26 gives a star about 46.8 pixels
     * wide in a 52-pixel square.
     */
    private Bitmap createEmptyBitmap() {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.e2e2e2));
        paint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(starSize * 2,
                starSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);

        Bitmap starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_gray);

        float width = starBitmap.getWidth();
        float height = starBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float)(1.8 * starSize) / width, (float)(1.8 * starSize) / height);
        Bitmap newStar = Bitmap.createBitmap(starBitmap, 0, 0, (int)width, (int)height, matrix, true);

        canvas.drawBitmap(newStar, 0, 0, paint);

        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both bitmaps are rebuilt on every draw, so they use the current percent and starSize.
        // The rectangle goes down first, so the star drawn after it with DST_ATOP keeps orange
        // where the two overlap and gray elsewhere inside the star.
        Bitmap filledBitmap = createFilledBitmap();
        Bitmap emptyBitmap = createEmptyBitmap();
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(filledBitmap, 0, 0, paint);
        canvas.drawBitmap(emptyBitmap, 0, 0, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // starSize is half the smaller side of the measure specs, so the 2*starSize bitmaps fit
        // the view. Example: a 52 by 60 spec gives 26.
        starSize = width > height ? height / 2 : width / 2;
    }

    /**
     * A value above 1 is logged and dropped, keeping the previous fraction. The stored value is
     * read by createFilledBitmap during the next draw.
     */
    public void setPercent(double percent) {
        if(percent > 1) {
            Log.e("StartView", "percent > 1");
        } else {
            this.percent = percent;
        }
    }
}
