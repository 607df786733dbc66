/*
 * Shows a fractional score of up to five on five StarView children inflated from layout_star. It
 * fills whole stars and then part of the next one. setScore picks the band the score falls in and
 * passes each star a fill fraction from 0 to 1 through setPercent.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import net.priderex.mifang.R;
import net.priderex.mifang.util.DeviceUtils;

public class StarDoubleLayout extends LinearLayout {

    private StarView firstStar;
    private StarView secondStar;
    private StarView thirdStar;
    private StarView fourthStar;
    private StarView fifthStar;
    private int starSize = DeviceUtils.dpToPx(26);
    private int starPadding = DeviceUtils.dpToPx(5);

    public StarDoubleLayout(Context context) {
        super(context);
        initView(context);
    }

    public StarDoubleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StarDoubleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The five stars come from layout_star.
     */
    private void initView(Context context) {
        // With this view as root and no attachToRoot argument, the inflated stars become its
        // children, which the lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_star, this);
        firstStar = (StarView) findViewById(R.id.star1);
        secondStar = (StarView) findViewById(R.id.star2);
        thirdStar = (StarView) findViewById(R.id.star3);
        fourthStar = (StarView) findViewById(R.id.star4);
        fifthStar = (StarView) findViewById(R.id.star5);
    }

    private double score = 0;

    /**
     * Example: 3.4 falls in the fourth band, so stars one to three get 1 and the fourth gets about
     * 0.4. Stars after the band are not touched by this call, and a score above 5 matches no band,
     * so no star changes.
     */
    public void setScore(double score) {
        if(score <= 1) {
            firstStar.setPercent(score);
        } else if(score > 1 && score <=2) {
            firstStar.setPercent(1);
            secondStar.setPercent(score - 1);
        } else if(score > 2 && score <= 3) {
            firstStar.setPercent(1);
            secondStar.setPercent(1);
            thirdStar.setPercent(score - 2);
        } else if(score > 3 && score <= 4) {
            firstStar.setPercent(1);
            secondStar.setPercent(1);
            thirdStar.setPercent(1);
            fourthStar.setPercent(score - 3);
        } else if(score > 4 && score <= 5) {
            firstStar.setPercent(1);
            secondStar.setPercent(1);
            thirdStar.setPercent(1);
            fourthStar.setPercent(1);
            fifthStar.setPercent(score - 4);
        }
    }

}
