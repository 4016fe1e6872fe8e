/*
 * Opens and versions the SQLite file that holds the cart and vendor tables. One shared instance is
 * kept for the whole process, so every DAO writes through the same connection. The table schemas
 * belong to CartDao and VendorDao, and this class only runs them.
 */
package com.fendetix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one helper of the basket database, which holds the cart and vendor tables that CartDao and
 * VendorDao read and write.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes the
	 * basket.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "fendetixCart.db";

	private static DatabaseHelper mInstance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The shared helper, made on first use with the application context.
	 */
	public static synchronized DatabaseHelper getDatabaseHelperInstance(Context context) {
		if (mInstance == null) {
			// The application context is used so that the process-wide instance never holds on to
			// the activity that first asked for it.
			mInstance = new DatabaseHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created. A table added later needs a version
		// bump so that onUpgrade rebuilds it.
		db.execSQL(CartDao.CREATE_CART_TABLE);
		db.execSQL(VendorDao.CREATE_VENDOR_TABLE);
	}

	/**
	 * The basket only lives for the day, so an upgrade drops both tables and starts over.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + CartDao.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + VendorDao.TABLE_NAME);
		// The tables are recreated through onCreate, so the drop and the create lists must name
		// the same tables.
		onCreate(db);
	}
}
