/*
 * Abstract base whose subclasses each supply their SQLiteDatabase handle through openDB.
 */
package com.fendetix.database;

import android.database.sqlite.SQLiteDatabase;

public  abstract class DBHelper{
	
	public abstract SQLiteDatabase openDB();
	
}
