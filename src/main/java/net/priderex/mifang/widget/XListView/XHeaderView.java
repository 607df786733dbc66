/*
 * Pull-down header for a list whose content height grows from zero as the user pulls. Because the
 * gravity is bottom, the hint and arrow are revealed from the bottom edge. setVisibleHeight sets
 * that height and getVisibleHeight reads it back from the layout params. setState switches between
 * normal, ready and loading. It rotates the arrow when the state changes between normal and ready,
 * and swaps the arrow for a progress bar while loading. The state it stores decides which
 * transition animation the next call plays.
 */
package net.priderex.mifang.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.priderex.mifang.R;

public class XHeaderView extends LinearLayout {
    
    private LinearLayout contentView;
    /**
     * 0 normal, 1 ready, 2 loading; setState compares against this to pick the arrow animation.
     */
    private int state = 0;
    /**
     * Read only in setState's early return, which needs both a repeated state and this flag.
     */
    private boolean pending;
    private Animation rotateUp;
    private Animation rotateDown;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;

    private final int rotateDuration = 180;
    
    public XHeaderView(Context context) {
        
        super(context);
        
        initViews(context);
    }
    
    public XHeaderView(Context context, AttributeSet attrs) {

        super(context, attrs);
        
        initViews(context);
    }
    
    /**
     *  init views
     * @param context
     */
    private void initViews(Context context) {
        
        // A zero height makes the header start fully collapsed until setVisibleHeight grows it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.listview_header, null);
        // contentView must be added before the lookups below, since findViewById searches this
        // view's children.
        addView(contentView, lp);
        setGravity(Gravity.BOTTOM);


        //init some views
        arrowImage = (ImageView)findViewById(R.id.header_arrow);
        hintText = (TextView)findViewById(R.id.header_hint_text);
        progressBar = (ProgressBar)findViewById(R.id.header_progressbar);

        // Rotating 0 to -180 flips the arrow, and fillAfter keeps it flipped until rotateDown or
        // clearAnimation resets it.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }
    

    /* get visible header height */
    public int getVisibleHeight() {
        
        // Returns the height set in the layout params, not a measured size, so it matches the last
        // setVisibleHeight value.
        return contentView.getLayoutParams().height;
    }
    
    /* set header status: 0 normal, 1 ready, 2 loading */
    public void setState(int xlistViewHeaderState) {
        // Without the flag, a repeated state falls through and the views are set again.
        if (xlistViewHeaderState == state && pending) {
            pending = true;
            return;
        }

        // Loading stops and hides the arrow and shows the progress bar; every other state shows
        // the arrow again.
        if (xlistViewHeaderState == 2) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(INVISIBLE);
            progressBar.setVisibility(VISIBLE);
        }
        else {
            arrowImage.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }

        switch (xlistViewHeaderState) {
            case 0:
                // Going from ready back to normal rotates the arrow back, and going from loading
                // clears any rotation left on it.
                if (state == 1) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (state == 2) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.header_hint_refresh_normal);
                break;

            case 1:
                // The guard stops the flip from restarting while the header stays in ready during
                // a drag.
                if (state != 1) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(R.string.header_hint_refresh_ready);
                }
                break;
            case 2:
                hintText.setText(R.string.header_hint_refresh_loading);
                break;
            default:
        }

        // Storing the new state lets the next call pick the right transition.
        state = xlistViewHeaderState;
    }
    /**
     *  set header's visible height
     * @param height
     */
    public void setVisibleHeight(int height) {
        
        // Negative heights are clamped, so for example -15 becomes 0 and the header is fully
        // collapsed.
        if (height < 0) {
            
            height = 0;
        }
        
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }
}
