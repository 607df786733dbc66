package net.priderex.mifang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import net.priderex.mifang.R;

public class StarLayoutDouble extends LinearLayout {

    private StarView firstStar;
    private StarView secondStar;
    private StarView thirdStar;
    private StarView fourthStar;
    private StarView fifthStar;

    public StarLayoutDouble(Context context) {
        super(context);

        initView(context);
    }

    public StarLayoutDouble(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public StarLayoutDouble(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        // The root is given, so the stars in layout_star are attached to this view and their ids
        // resolve below.
        LayoutInflater.from(context).inflate(R.layout.layout_star, this);
        firstStar = (StarView) findViewById(R.id.star1);
        secondStar = (StarView) findViewById(R.id.star2);
        thirdStar = (StarView) findViewById(R.id.star3);
        fourthStar = (StarView) findViewById(R.id.star4);
        fifthStar = (StarView) findViewById(R.id.star5);
    }

    /**
     * The integer part picks how many stars are full, and the next star takes the fraction. For
     * example, 2.5 fills two stars and sets the third to 0.5. Later stars keep their old percent,
     * so a lower score after a higher one leaves them filled. A whole number such as 2.0 stays in
     * the lower branch. Scores above 5 change nothing.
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
