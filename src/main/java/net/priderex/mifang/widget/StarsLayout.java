/*
 * Shows a row of five star images for a whole or half-star rating. When the showLabel attribute is
 * set, the user can also pick a rating by tapping a star, and a label beside the row shows
 * matching wording. The attribute constructors call readAttributes before initView, so the views
 * are built with the size, padding and label flag from XML. setScore and setSelectedCount both go
 * through the five show methods, each of which redraws every star and the label. getSelectedCount
 * reports the count set by a tap or by setSelectedCount; setScore changes only the images.
 */
package net.priderex.mifang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.priderex.mifang.R;
import net.priderex.mifang.util.DeviceUtils;

public class StarsLayout extends LinearLayout {

	private ImageView fifthStarView;
	private ImageView fourthStarView;
	private ImageView thirdStarView;
	private ImageView secondStarView;
	private ImageView firstStarView;

	private int starSize;
	private int starPadding;
	private TextView labelView;
	private boolean showLabel;
	private Context context;
	
	private int selectedCount = 0; // number of selected star

	/**
	 * No attributes are read here, so starSize and starPadding stay 0 and showLabel stays false.
	 * The stars get zero-size params, and no label or tap handlers are created.
	 */
	public StarsLayout(Context context) {
		super(context);
		initView(context);
	}

	public StarsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This must come before initView, which reads starSize, starPadding and showLabel when it
		// builds the children.
		readAttributes(context, attrs);
		initView(context);
	}

	public StarsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// One params object is shared by all five stars, and it fixes each star at a square of
		// starSize.
		LayoutParams params = new LayoutParams(starSize, starSize);
		
		// Zero width with weight 1 makes the star row take whatever space the label leaves.
		// Because the label is added after the row, it sits at the right end.
		LayoutParams starLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		starLayoutParams.weight = 1;
		LinearLayout starLayout = new LinearLayout(this.context);
		starLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(starLayout, starLayoutParams);
		
		// The label starts with placeholder text in gray. A show method later replaces it with a
		// rating word in orange.
		if (showLabel) {
			// add star choice label
			LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.gravity = Gravity.CENTER_VERTICAL;
			labelView = new TextView(this.context);
			labelView.setTextColor(this.context.getResources().getColor(R.color.c818181));
			labelView.setText("暂未评价");
			addView(labelView, labelParams);
		}

		// The padding shrinks the drawn star inside its square. Example: with the defaults, 26dp
		// minus 5dp on each side leaves 16dp for the image.
		firstStarView = new ImageView(context);
		firstStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
		firstStarView.setPadding(starPadding, starPadding, starPadding,
				starPadding);
		starLayout.addView(firstStarView, params);

		secondStarView = new ImageView(context);
		secondStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
		secondStarView.setPadding(starPadding, starPadding, starPadding,
				starPadding);
		starLayout.addView(secondStarView, params);

		thirdStarView = new ImageView(context);
		thirdStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
		thirdStarView.setPadding(starPadding, starPadding, starPadding,
				starPadding);
		starLayout.addView(thirdStarView, params);

		fourthStarView = new ImageView(context);
		fourthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
		fourthStarView.setPadding(starPadding, starPadding, starPadding,
				starPadding);
		starLayout.addView(fourthStarView, params);

		fifthStarView = new ImageView(context);
		fifthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
		fifthStarView.setPadding(starPadding, starPadding, starPadding,
				starPadding);
		starLayout.addView(fifthStarView, params);
		
		
		// Stars are clickable only in label mode. Otherwise they are for display only, set through
		// setScore or setSelectedCount.
		if (showLabel) {
			firstStarView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// The count is set before redrawing. A whole of true leaves the next star gray, not
					// half.
					selectedCount = 1;
					showOneStar(true);
				}
			});
	
			secondStarView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					selectedCount = 2;
					showTwoStars(true);
				}
			});
	
			thirdStarView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					selectedCount = 3;
					showThreeStars(true);
				}
			});
	
			fourthStarView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					selectedCount = 4;
					showFourStars(true);
				}
			});
	
			fifthStarView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					selectedCount = 5;
					showFiveStars(true);
				}
			});
		}

	}

	/**
	 * The defaults are 26dp for size and 5dp for padding, converted by DeviceUtils.dpToPx, with
	 * the label off. getDimension returns pixels as a float, and the cast drops the fraction.
	 * After recycle the TypedArray must not be read again.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.StarsLayout);
		starSize = (int) a.getDimension(R.styleable.StarsLayout_starSize,
				DeviceUtils.dpToPx(26));
		starPadding = (int) a.getDimension(R.styleable.StarsLayout_starPadding,
				DeviceUtils.dpToPx(5));
		showLabel = a.getBoolean(R.styleable.StarsLayout_showLabel, false);
		a.recycle();
	}

	/**
	 * When whole is true, the next star is gray for a whole score. When false, the next star shows
	 * as a half. The other show methods follow the same rule.
	 */
	private void showOneStar(boolean whole) {
		// labelView exists only when showLabel was true during initView, so this check keeps a
		// null label from being touched.
		if (showLabel) {
			labelView.setText("很差");
			labelView.setTextColor(context.getResources().getColor(R.color.orange));
		}
		firstStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		if(!whole) {
			secondStarView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star_half));
		} else {
			secondStarView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star_gray));
		}
		// Later stars are reset to gray, so lowering the rating clears stars lit by an earlier
		// call. The other show methods reset their trailing stars the same way.
		thirdStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
		fourthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
		fifthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
	}

	private void showTwoStars(boolean whole) {
		if (showLabel) {
			labelView.setText("差强人意");
			labelView.setTextColor(context.getResources().getColor(R.color.orange));
		}
		firstStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		secondStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		if (!whole) {
			thirdStarView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star_half));
		} else {
			thirdStarView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star_gray));
		}
		fourthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
		fifthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
	}

	private void showThreeStars(boolean whole) {
		if (showLabel) {
			labelView.setText("一般");
			labelView.setTextColor(context.getResources().getColor(R.color.orange));
		}
		firstStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		secondStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		thirdStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		if (!whole) {
			fourthStarView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star_half));
		} else {
			fourthStarView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star_gray));
		}
		fifthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_gray));
	}

	/**
	 * Stars one to four are full, so only the fifth can be a half, following the same whole rule.
	 */
	private void showFourStars(boolean whole) {
		if (showLabel) {
			labelView.setText("很棒");
			labelView.setTextColor(context.getResources().getColor(R.color.orange));
		}
		firstStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		secondStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		thirdStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		fourthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		if (!whole) {
			fifthStarView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star_half));
		} else {
			fifthStarView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.star_gray));
		}
	}

	/**
	 * whole is not used because there is no sixth star to show as half.
	 */
	private void showFiveStars(boolean whole) {
		if (showLabel) {
			labelView.setText("非常棒");
			labelView.setTextColor(context.getResources().getColor(R.color.orange));
		}
		firstStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		secondStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		thirdStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		fourthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
		fifthStarView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.star_select));
	}

	/**
	 * Returns 0 until a tap or setSelectedCount sets it. A call to setScore leaves it unchanged.
	 */
	public int getSelectedCount() {
		return selectedCount;
	}

	/**
	 * This only delegates; each star's size comes from the LayoutParams set in initView.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The integer part picks the show method, and any fraction turns the next star into a half.
	 * Example: 3.5 gives three full stars and a half fourth; 3.0 gives three full stars and two
	 * gray. Because any fraction shows a half, 3.1 and 3.9 look the same. A score below 1, or 6
	 * and above, matches no case and leaves the stars as they were.
	 */
	public void setScore(double score) {
		boolean whole = false;
		// This is true only when the score has no fractional part, since the cast truncates toward
		// zero.
		if (score == (int) score) {
			whole = true;
		}
		switch ((int) score) {
		case 1:
			showOneStar(whole);
			break;
		case 2:
			showTwoStars(whole);
			break;
		case 3:
			showThreeStars(whole);
			break;
		case 4:
			showFourStars(whole);
			break;
		case 5:
			showFiveStars(whole);
			break;
		}
	}
	
	/**
	 * The count is stored even when it is outside 1 to 5, but only 1 to 5 redraw the stars. Every
	 * case passes true, so this path never shows a half star.
	 */
	public void setSelectedCount(int count) {
		selectedCount = count;
		switch (count) {
			case 1:
				showOneStar(true);
				break;
			case 2:
				showTwoStars(true);
				break;
			case 3:
				showThreeStars(true);
				break;
			case 4:
				showFourStars(true);
				break;
			case 5:
				showFiveStars(true);
				break;
		}
	}
	
}
