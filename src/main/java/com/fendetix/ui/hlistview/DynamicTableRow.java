/*
 * Builds table rows at runtime: each createRow call appends to the given TableLayout one TableRow
 * holding three text cells separated by two thin dividers, and a row flagged as first gets header
 * styling. The text size is computed once in the constructor and reused for every cell.
 */
package com.fendetix.ui.hlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.prinovan.fendetix.R;

public class DynamicTableRow {

	Context mContext;
	int textSize;

	public DynamicTableRow(Context mContext) {
		super();
		this.mContext = mContext;
		// Converts the dimension from pixels back to density-independent units, because
		// setTextSize(int) reads its argument as scaled pixels; for example 48 px at density 2.0
		// gives 24, and the int cast drops any fraction.
		textSize=(int) (mContext.getResources().getDimension(R.dimen.text_24)/mContext.getResources().getDisplayMetrics().density);

	}

	public void createRow(TableLayout tableContainer,String sponsor,Spanned orignal,Spanned newLog,boolean isFirst) {
		TableRow tr = new TableRow(mContext);
		tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// A width of 0 with weights 0.2, 0.4 and 0.4 makes the three cells share the row's
		// leftover width in a 1:2:2 ratio instead of sizing to their text.
		LayoutParams tvSponsor = new TableRow.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 0.2f);

		TextView txtSponsor = new TextView(mContext);

		txtSponsor.setLayoutParams(tvSponsor);
		txtSponsor.setPadding(5, 5, 5, 5);
		txtSponsor.setTextSize(textSize);	
		txtSponsor.setText(sponsor);

		LayoutParams tvOriganal = new TableRow.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 0.4f);
		TextView txtOrignal = new TextView(mContext);

		txtOrignal.setLayoutParams(tvOriganal);
		txtOrignal.setPadding(5, 5, 5, 5);
		txtOrignal.setTextSize(textSize);
		txtOrignal.setText(orignal);

		LayoutParams tvNew = new TableRow.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 0.4f);
		TextView txtNewLog = new TextView(mContext);

		txtNewLog.setLayoutParams(tvNew);
		txtNewLog.setPadding(5, 5, 5, 5);
		txtNewLog.setTextSize(textSize);
		txtNewLog.setText(newLog);

		// Only the header row gets the border background and centered bold text; every other row
		// gets the plain background and default alignment.
		if (isFirst) {

			tr.setBackgroundResource(R.drawable.table_border);
		
			txtSponsor.setGravity(Gravity.CENTER);
			txtOrignal.setGravity(Gravity.CENTER);
			txtNewLog.setGravity(Gravity.CENTER);
		
			txtSponsor.setTypeface(null, Typeface.BOLD);
			txtOrignal.setTypeface(null, Typeface.BOLD);
			txtNewLog.setTypeface(null, Typeface.BOLD);
		}else{
			tr.setBackgroundResource(R.drawable.table_without_bg);
		}
		
		View firstDivider = new View(mContext);
		LayoutParams firstDividerParams=new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT);	
		firstDivider.setLayoutParams(firstDividerParams);
		firstDivider.setBackgroundColor(Color.parseColor("#d9d9d9"));

		View secondDivider = new View(mContext);
		LayoutParams secondDividerParams=new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT);	
		secondDivider.setLayoutParams(secondDividerParams);
		secondDivider.setBackgroundColor(Color.parseColor("#d9d9d9"));
		
		// The add order fixes the column order: sponsor, divider, original, divider, new.
		tr.addView(txtSponsor);
		tr.addView(firstDivider);
		tr.addView(txtOrignal);
		tr.addView(secondDivider);
		tr.addView(txtNewLog);
		tableContainer.addView(tr);

		

	}

}
