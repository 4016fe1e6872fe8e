/*
 * An EditText that sets a condensed font loaded from the app's assets in every constructor, so
 * both layout-inflated and code-built instances use it.
 */
package com.fendetix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(getHelveticaNeue(context));
	}

	public CustomEditText(Context context) {
		super(context);
		this.setTypeface(getHelveticaNeue(context));
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(getHelveticaNeue(context));
	}

	/**
	 * Creates a new Typeface from the asset on each call; nothing is cached.
	 */
	public Typeface getHelveticaNeue(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueLTStd-Cn.otf");
	}

}
