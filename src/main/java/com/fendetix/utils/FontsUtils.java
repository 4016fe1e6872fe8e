package com.fendetix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontsUtils {
	private static final String HELVETICA_NEUE = "HelveticaNeueLTStd-Lt.otf";
	private static final String FONT_NAME_GABRIOLA = "Gabriola.ttf";
	private static final String JOURNAL = "JOURNAL.TTF";  // journal font
	private static final String FONT_NAME_GABRILA = "Gabriela-Regular.ttf";

	/**
	 * This method can accept list of views that have TextView as base class and
	 * updates their font. By default it takes HELVETICA_NEUE font as default
	 * font.
	 * 
	 * 
	 * @param font
	 *            font to apply, or null for the default font
	 * @param views
	 *            ... list of view
	 */
	public static void updateFontsForViews(Typeface font,
			final View... views) {
		// Nothing happens for no views. A null font defaults to Helvetica loaded with the first
		// view's context. Views that are not TextViews are skipped; EditText and Button count as
		// subclasses.
		if (views == null || views.length < 1)
			return;
		if (font == null)
			font = getHelveticaNeue(views[0].getContext());
		for (View v : views) {
			if (v instanceof TextView) {
				TextView tv = ((TextView) v);
				tv.setTypeface(font);
			}
		}
	}

	/**
	 * Walks the tree depth first; the default typeface is loaded once at the root and passed down,
	 * so children reuse it.
	 */
	public static void updateFonts(final View root, Typeface typeface) {
		if (typeface == null)
			typeface = getHelveticaNeue(root.getContext());

		if (root instanceof TextView) {
			TextView t = (TextView) root;
			t.setTypeface(typeface);
		}
		if (root instanceof ViewGroup) {

			ViewGroup vg = (ViewGroup) root;
			for (int i = 0; i < vg.getChildCount(); i++) {
				updateFonts(vg.getChildAt(i), typeface);
			}
		}

	}// end of updateFonts(root)

	public static Typeface getHelveticaNeue(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/" + HELVETICA_NEUE);
	}

	public static Typeface getGabriolaTypeFace(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/" +   FONT_NAME_GABRIOLA);
	}
	
	public static Typeface getJournalTypeFace(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/" +   JOURNAL);
	}
}
