/*
 * Builds a fixed three-tab bar as a row of equal-width text views and turns each tap into a
 * fragment load on the shared TabActivity instance. The selection is only the stored position:
 * setCurrentPosition changes it without repainting, so callers follow it with setViewPager, which
 * recolours the labels and asks for a redraw. onDraw then paints the underline under the child at
 * that position, in the highlight colour and inset by the padding.
 */
package com.prinovan.viewpager.tab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.fendetix.activity.ILoginResultInterface;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.activity.NewLoginActivity;
import com.fendetix.fragment.MyTimeLineFragment;
import com.fendetix.fragment.OfferFragment;
import com.fendetix.fragment.ShopCategoryFragment;
import com.fendetix.utils.JDConstants;

/**
 * The bottom tab bar of TabActivity: Shop (0), Offers (1) and Me (2). A tap loads the tab's
 * fragment into TabActivity; each of those fragments then selects its own tab through
 * TabActivity.setTabCurrentSelectionPosition. The current tab shows its text in the highlight
 * colour, with a line under it.
 */
public class PagerSlidingTabStrip extends LinearLayout {
	/**
	 * The order fixes the positions openTab tests: index 0 is shop, 1 is offers, and any other
	 * index takes the Me branch.
	 */
	private static final int[] TAB_TITLES = { R.string.tab_shop, R.string.label_offers, R.string.tab_me };
	private static final int TAB_TEXT_COLOR = 0xFF666666;
	/**
	 * Starts at 0, so a new strip selects the first tab. There is no range check: an index with no
	 * child leaves every label plain and draws no underline, because getChildAt returns null.
	 */
	private int mCurrentPosition;
	/**
	 * Starts equal to the plain text colour, so until setTabHighlightTextColor is called the
	 * selected label looks like the others and the underline uses that same colour.
	 */
	private int mHighlightTextColor = TAB_TEXT_COLOR;
	private int mUnderLinePadding;
	private final Paint mUnderLinePaint = new Paint();

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; clearing this flag lets the underline be painted.
		setWillNotDraw(false);
		for (int i = 0; i < TAB_TITLES.length; i++) {
			// Copied into a final local so that each listener captures its own index.
			final int position = i;
			TextView tab = new TextView(context);
			tab.setText(TAB_TITLES[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTab(position);
				}
			});
			// Zero width with weight 1 splits the bar's width evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setViewPager();
	}

	/**
	 * Shows the current tab as selected and the others as plain.
	 */
	public void setViewPager() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == mCurrentPosition ? mHighlightTextColor : TAB_TEXT_COLOR);
		}
		invalidate();
	}

	public void setCurrentPosition(int position) {
		mCurrentPosition = position;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public void setTabHighlightTextColor(int color) {
		mHighlightTextColor = color;
		setViewPager();
	}

	/**
	 * @param padding
	 *            Inset in pixels of the current tab's underline from each side of the tab
	 */
	public void setTabUnderLinePadding(int padding) {
		mUnderLinePadding = padding;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = getChildAt(mCurrentPosition);
		if (tab != null) {
			// 3 dp turned into pixels and truncated: at density 2.0 the line is 6 px tall, drawn
			// flush with the bar's bottom edge.
			int lineHeight = (int) (3 * getResources().getDisplayMetrics().density);
			mUnderLinePaint.setColor(mHighlightTextColor);
			canvas.drawRect(tab.getLeft() + mUnderLinePadding, getHeight() - lineHeight,
					tab.getRight() - mUnderLinePadding, getHeight(), mUnderLinePaint);
		}
	}

	/**
	 * Loads the tab's fragment. The Me tab needs a logged-in user: a guest is sent to log in first
	 * (with tab 2 selected, so that NewLoginActivity's back goes on to the shop tab), and the
	 * timeline opens after a successful login.
	 */
	private void openTab(int position) {
		TabActivity host = TabActivity.getInstance();
		if (position == 0) {
			host.loadFragment(ShopCategoryFragment.newInstance(), false, false, false);
		} else if (position == 1) {
			host.loadFragment(OfferFragment.newInstance(), false, false, false);
		} else {
			SharedPreferences prefsObject = PreferenceManager.getDefaultSharedPreferences(host);
			String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
			String loginType = prefsObject.getString("social_id_loginType", "0");
			// A guest is a user whose stored user id and social login type both still hold the
			// default "0". Either one being set counts as logged in.
			if (userId.equalsIgnoreCase("0") && loginType.equalsIgnoreCase("0")) {
				host.setTabCurrentSelectionPosition(2);
				// Clears the interface's shared holder before a fresh callback is registered for
				// this login.
				ILoginResultInterface.mLoginHolderObject.clear();
				JustDeliverApplication.getInstance().setLoginResulInterface(new ILoginResultInterface() {
					@Override
					public void onLoginSuccess() {
						TabActivity.getInstance().loadFragment(MyTimeLineFragment.newInstance(), false, false, false);
					}

					@Override
					public void onLoingFailure() {
					}
				});
				host.startActivity(new Intent(host, NewLoginActivity.class));
			} else {
				host.loadFragment(MyTimeLineFragment.newInstance(), false, false, false);
			}
		}
	}
}
