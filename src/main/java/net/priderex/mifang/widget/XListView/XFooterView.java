/*
 * Footer row for a list that shows either a hint text or a progress indicator, chosen by a numeric
 * state. The inflated content sits inside this layout. hide and show collapse it by setting its
 * height to 0 or restore its natural height, so the row stays in place while it takes no space.
 * The bottom margin can be read and set to push the content upward. setState changes the views
 * only when the state actually changes.
 */
package net.priderex.mifang.widget.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.priderex.mifang.R;

public class XFooterView extends LinearLayout {

    private TextView hintText;
    private View progressBar;
    private View contentView;
    /**
     * Follows setState: 0 normal, 1 ready, 2 loading; starts at 0.
     */
    private int state = 0;
    private Animation rotateUp;
    private Animation rotateDown;

    private final int rotateDuration = 180;

    public XFooterView(Context context) {
        super(context);

        initViews(context);
    }

    public XFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with a null root ignores the layout's own root params, so suitable params are
        // set on the next line.
        contentView = LayoutInflater.from(context).inflate(R.layout.listview_footer,null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(lp);

        addView(contentView);

        progressBar = contentView.findViewById(R.id.footer_progressbar);
        hintText = (TextView)contentView.findViewById(R.id.footer_hint_text);

        // Both rotations turn about the view's centre and keep their final angle because fillAfter
        // is set.
        rotateUp = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);

    }

    /**
     * Collapsing the height keeps the footer in place while it takes up no space; show undoes
     * this.
     */
    public void hide() {
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * The cast holds because initViews gave contentView LinearLayout params and this layout keeps
     * them.
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     *  setter of bottom margin
     * @param height
     */
    public void setBottomMargin(int height) {
        // Negative values are ignored, so the margin keeps its previous value instead of going to
        // 0.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);

    }

    /**
     * set footer view state: 0 normal, 1 ready, 2 loading
     * @param xlistViewFooterState
     */
    public void setState(int xlistViewFooterState) {
        // Setting the same state twice is a no-op, so repeated calls do not reset the text.
        if (xlistViewFooterState == state)
            return;

        // Both views are hidden first so that each case only has to show its one view; an unknown
        // state leaves both hidden.
        hintText.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);

        switch (xlistViewFooterState) {
            case 0:
                hintText.setVisibility(VISIBLE);
                hintText.setText(R.string.sljzgd);
                break;

            case 1:
                hintText.setVisibility(VISIBLE);
                hintText.setText(R.string.footer_hint_load_ready);
                break;
            case 2:
                progressBar.setVisibility(VISIBLE);
                break;
            default:
        }

        // An unknown value is still stored, so calling again with it is then a no-op.
        state = xlistViewFooterState;
    }

}
