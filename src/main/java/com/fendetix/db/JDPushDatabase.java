package com.fendetix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps a local table of push entries. Call open() before any other method and close() afterwards.
 */
public class JDPushDatabase {
    private static final String TABLE_OPTION = "table_news";

    private static final String ID = "id";
    private static final String PAYMENTID = "value";
    private static final String LABEL = "label";
    private static final String LAVELRIGHTMENU = "lavel";
    private static final String LAVELCHATLIST = "parentname";

    private static final String DATABASE_NAME = "snakkoopush.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The value column holds the paymentid argument. lavel holds the right-menu flag and
     * parentname the chat-list flag, and both are compared against "0".
     */
    private static final String CREATE_TABLE_NEWS = "CREATE TABLE IF NOT EXISTS table_news (id  integer unique primary key autoincrement , value text,label text,parentname text,lavel text)";

    private SQLiteDatabase mDb;
    private DatabaseHelper mOGHelper;
    private final Context mCtx;

    public JDPushDatabase(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Creates a new helper on every call. Throws SQLException if the database cannot be opened for
     * writing.
     */
    public JDPushDatabase open() throws SQLException {
        mOGHelper = new DatabaseHelper(mCtx);
        mDb = mOGHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mOGHelper.close();
        mDb.close();
    }


    /* Insert a row into the push table */
    public long insertInTableOption(String label, String paymentid, String rightmenu) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(PAYMENTID, paymentid);
        initialValues.put(LABEL, label);
        initialValues.put(LAVELRIGHTMENU, rightmenu);
        // The chat-list flag always starts at "0". The right-menu flag is whatever the caller
        // passes in.
        initialValues.put(LAVELCHATLIST, "0");
        long rowId = mDb.insert(TABLE_OPTION, null, initialValues);
        Log.e("insertInTableOption result: ", rowId + " LABEL: " + label + ", PAYMENTID: " + paymentid + ", LAVELRIGHTMENU: 0, LAVELCHATLIST: 0");
        return rowId;
    }

    // Retrieves the labels for the chat list view with the given payment id
    public Cursor fetchChatListViewCountFromTable(String paymentid) {
        // The caller owns the returned cursor and must close it.
        return mDb.rawQuery("select label  from table_news where parentname='0' and value=?", new String[]{String.valueOf(paymentid)});

    }

    /* Retrieves the labels not yet seen in the right menu */
    public Cursor fetchRightMenuViewCountFromTable() {
        // The caller owns the returned cursor and must close it.
        return mDb.rawQuery("select label  from table_news where lavel='0'", null);

    }

    /* Delete a one details from the messages SQLite table */
    public int deleteOptionInChatListPageFromTable(String paymentid) {
        // Removes every entry with this payment id, not just one, and returns how many were
        // removed.
        int rowCount = mDb.delete(TABLE_OPTION, PAYMENTID + "=?", new String[]{String.valueOf(paymentid)});
        Log.e("deleteOptionInChatListPageFromTable result: ", "" + rowCount);
        return rowCount;
    }

    /* Update a one details from the messages SQLite table */
    public int updateOptionInRightMenuPageFromTable() {
        ContentValues values = new ContentValues();
        values.put(LAVELRIGHTMENU, "1");
        // With no where clause, every entry is marked with "1" in the right-menu flag.
        int rowCount = mDb.update(TABLE_OPTION, values, null, null);
        Log.e("updateOptionInRightMenuPageFromTable result: ", "" + rowCount);
        return rowCount;
    }

    /* DatabaseHelper is the database helper class which deals with all the SQL actions.
     * Extends SQLiteOpenHelper class provided by default in the android framework */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Execute the table modification SQL statements.
            db.execSQL(CREATE_TABLE_NEWS);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Only reruns CREATE TABLE IF NOT EXISTS, so on a version change the existing rows and
            // columns are kept as they are.
            onCreate(db);
        }
    }
}
