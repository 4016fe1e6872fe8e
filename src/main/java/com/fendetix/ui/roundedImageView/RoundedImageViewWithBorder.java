/*
 * Adds nothing to CircularImageView; layouts can name this class and get the same round, bordered
 * picture.
 */
package com.fendetix.ui.roundedImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.fendetix.utils.CircularImageView;

/**
 * A profile picture shown round with a border: the same view as {@link CircularImageView}.
 */
public class RoundedImageViewWithBorder extends CircularImageView {

	public RoundedImageViewWithBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
