package com.fendetix.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A five-star rating bar in the app's star colour that the user sets in whole stars, from 1 to 5.
 */
public class ColoredRatingBar extends RatingBar {

	private static final int STAR_COLOR = 0xFFFFB300;

	/** Hears of each change of the rating. */
	public interface OnRatingBarChangeListener {
		void onRatingChanged(ColoredRatingBar ratingBar, float rating, boolean fromUser);
	}

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumStars(5);
		setStepSize(1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setProgressTintList(ColorStateList.valueOf(STAR_COLOR));
		}
	}

	/**
	 * A touch below the first star counts as one star.
	 */
	public void setOnRatingBarChangeListener(final OnRatingBarChangeListener listener) {
		super.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (fromUser && rating < 1) {
					setRating(1);
				} else {
					listener.onRatingChanged(ColoredRatingBar.this, rating, fromUser);
				}
			}
		});
	}
}
