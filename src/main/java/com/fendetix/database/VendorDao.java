/*
 * Manages the local vendor table, which holds one row per vendor id with the vendor's name,
 * creation date, shipping amount and minimum order value as text. The constructor opens the
 * readable database through openDB, and getVendorsDetails reads all rows into beans.
 * checkIfSavedProductsVendorDayChanged looks at the first row's creation date and clears the whole
 * table through deleteAllVendorsFromCart once the calendar day has moved on. Errors are printed
 * rather than thrown, except when the query in getVendorsDetails fails.
 */
package com.fendetix.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendetix.beans.getitemdetails.GetItemDetailBeanResult;
import com.fendetix.database.bean.VendorDaoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VendorDao extends DBHelper {

	// vendor table column names
	public static final String KEY_PRODUCT_VENDOR = "product_vendor";
	public static final String KEY_PRODUCT_CREATED_AT_VALUE = "product_created_at";
	public static final String KEY_PRODUCT_SHIPPING_AMONUNT_VALUE = "product_shipping_amount";
	public static final String KEY_PRODUCT_VENDOR_ID = "product_vendor_id";
	public static final String KEY_PRODUCT_VENDOR_MINIMUM_ORDER_VALUE = "product_vendor_mov";

	private Context mContext = null;
	private SQLiteDatabase mDatabase = null;

	/**
	 * Vendors Table in database
	 */

	public static final String TABLE_NAME = "vendor";

	/**
	 * Vendor id is the primary key, so SQLite rejects a second row with the same id.
	 */
	public static final String CREATE_VENDOR_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_PRODUCT_VENDOR_ID + " TEXT PRIMARY KEY, " + KEY_PRODUCT_VENDOR
			+ " TEXT, " + KEY_PRODUCT_CREATED_AT_VALUE + " TEXT, " + KEY_PRODUCT_SHIPPING_AMONUNT_VALUE + " TEXT, " + KEY_PRODUCT_VENDOR_MINIMUM_ORDER_VALUE
			+ " TEXT)";

	public VendorDao(Context context) {
		// Assigned before openDB runs, because openDB passes mContext to DatabaseHelper.
		mContext = context;

		mDatabase = this.openDB();
	}

	public synchronized void insertVendor(GetItemDetailBeanResult beanResult) {
	}

	public synchronized ArrayList<VendorDaoBean> getVendorsDetails() {
		ArrayList<VendorDaoBean> arrayList = new ArrayList<VendorDaoBean>();

		// No ordering is requested, so rows come back in whatever order SQLite returns them. The
		// query runs outside the try, so its exceptions reach the caller.
		Cursor mCursor = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		try {

			if ((mCursor != null) && (mCursor.getCount() > 0)) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					VendorDaoBean daoBean = new VendorDaoBean();
					daoBean.setVendorName(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_VENDOR)));
					daoBean.setVendorId(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_VENDOR_ID)));
					daoBean.setVendorMov(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_VENDOR_MINIMUM_ORDER_VALUE)));
					daoBean.setCreatedDate(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_CREATED_AT_VALUE)));
					daoBean.setShippingAmount(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_SHIPPING_AMONUNT_VALUE)));
					arrayList.add(daoBean);
					mCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
		return arrayList;
	}

	/**
	 * Delete vendors from database
	 */
	public synchronized void deleteVendorsFromCart(String itemId) {
		try {

			// Replaces the shared handle with the writable database, which later calls also use.
			mDatabase = DatabaseHelper
					.getDatabaseHelperInstance(mContext).getWritableDatabase();
			long key = mDatabase.delete(TABLE_NAME,
					KEY_PRODUCT_VENDOR_ID + " = ?", new String[] { itemId });
			System.out.println(key);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checking whether day is changed or not when open the app
	 */
	public synchronized void checkIfSavedProductsVendorDayChanged() {
		try {
			ArrayList<VendorDaoBean> arrayList = getVendorsDetails();
			if (arrayList != null && arrayList.size() > 0) {
				// Only the first returned row's creation date is checked, and the decision to
				// clear all rows rests on it alone.
				VendorDaoBean daoBean = arrayList.get(0);
				String lastProductDateString = daoBean.getCreatedDate();
				SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd",
						Locale.getDefault());
				Date todayDate = new Date();
				// The stored date must start in the yyyy-MM-dd pattern. An unparseable value
				// throws, the exception is caught below, and nothing is deleted.
				Date lastProductDate = date.parse(lastProductDateString);

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
						Locale.getDefault());
				// Formatting today's date and parsing it back drops the time of day, giving
				// midnight of today, so only whole days are compared.
				String todayDateString = dateFormat.format(todayDate);

				date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				Date todayWithZeroTime = date.parse(todayDateString);

				// True only when the stored date is an earlier day. A row created today parses to
				// the same midnight, so after returns false and the rows are kept, and a future
				// date is kept too. A row from any earlier day triggers deletion.
				boolean isafter = todayWithZeroTime.after(lastProductDate);

				if (isafter) {

					deleteAllVendorsFromCart();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Delete all vendors from database
	 */

	public synchronized void deleteAllVendorsFromCart() {

		// A delete with no where clause empties the vendor table, and the printed key is the
		// number of rows removed.
		try {
			// deleting all rows
			long key = mDatabase.delete(TABLE_NAME, null, null);
			System.out.println(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the readable database from the shared DatabaseHelper. It is called once, from the
	 * constructor.
	 */
	@Override
	public SQLiteDatabase openDB() {
		return DatabaseHelper.getDatabaseHelperInstance(mContext)
				.getReadableDatabase();
	}
}
