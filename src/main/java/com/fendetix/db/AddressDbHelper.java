/*
 * Stores addresses in a local SQLite table and maps each row to and from AddressBean.
 * insertAddress writes a row and then hands its new id to changeDefault, which clears the default
 * flag on every row and sets it on that one. removeAddress deletes a row and, when setDefaultValue
 * reports that no row is flagged any more, promotes the first row of getAddressList, which is the
 * one with the latest updated time. Reads convert rows through cursorToBean, which looks up every
 * column by name. Most methods open the database and close it again before returning, and any
 * schema version change drops the table with all its rows.
 */
package com.fendetix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendetix.beans.AddressBean;
import com.fendetix.utils.LogUtils;

import java.util.ArrayList;

public class AddressDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade, which drops every stored address; lowering it runs
     * onDowngrade, which does the same.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "fendetixAddressReader.db";

    private static final String TEXT_TYPE = " TEXT";
    /**
     * SQLite has no LONG type; under its affinity rules this declaration gets NUMERIC affinity, so
     * the millisecond timestamps are kept as integers and sort numerically.
     */
    private static final String LONG_TYPE = " LONG";
    private static final String COMMA_SEP = ",";
    /**
     * _ID is declared INTEGER PRIMARY KEY, so it is the rowid and is the value insert returns.
     * Column order here does not matter to readers, because cursorToBean finds every column by
     * name.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + AddressContract.AddressEntry.TABLE_NAME + " (" +
                    AddressContract.AddressEntry._ID + " INTEGER PRIMARY KEY," +
                    AddressContract.AddressEntry.COLUMN_NAME_ADDRESS + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_FIRST_NAME + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_LAST_NAME + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_LAT + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_LONG + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_CITY + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_COUNTRY + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_STATE + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_CITY_ID + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_COUNTRY_ID + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_STATE_ID + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_ZIP + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_EMAIL + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_MOBILE + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_LANDMARK + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_UPDATED + LONG_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_ADDRESS_ID + TEXT_TYPE + COMMA_SEP +
                    AddressContract.AddressEntry.COLUMN_NAME_STREET + TEXT_TYPE + " )";
    /**
     * Used only by onUpgrade; IF EXISTS lets it run even when the table was never created.
     */
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + AddressContract.AddressEntry.TABLE_NAME;

    /**
     * Only records the file name and version; the file is opened or created on the first
     * getWritableDatabase or getReadableDatabase call, which is when onCreate or onUpgrade runs.
     */
    public AddressDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created.
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        // Recreates the empty table so later inserts and queries still find it.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Treats a downgrade like an upgrade and wipes the table; without this override
        // SQLiteOpenHelper throws when the stored version is higher than DATABASE_VERSION.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Writes every column from the bean, stamps updated with the current time so the row sorts
     * first in getAddressList, and returns the new _id or -1 on failure. The bean's own isDefault
     * value is stored and then overridden: on success changeDefault makes the new row the only
     * default, so inserting row 7 sets every row to "false" and then row 7 to "true".
     */
    public long insertAddress(AddressBean addressBean) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AddressContract.AddressEntry.COLUMN_NAME_FIRST_NAME, addressBean.getfName());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LAST_NAME, addressBean.getlName());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_ADDRESS, addressBean.getAddress());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_COUNTRY, addressBean.getCountry());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_CITY, addressBean.getCity());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_STATE, addressBean.getState());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_COUNTRY_ID, addressBean.getCountryID());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_CITY_ID, addressBean.getCityID());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_STATE_ID, addressBean.getStateID());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LANDMARK, addressBean.getLandmark());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_ZIP, addressBean.getZip());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT, addressBean.isDefault());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_UPDATED, System.currentTimeMillis());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LAT, addressBean.getLat());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LONG, addressBean.getLon());
        values.put(AddressContract.AddressEntry.COLUMN_EMAIL, addressBean.getEmail());
        values.put(AddressContract.AddressEntry.COLUMN_MOBILE, addressBean.getMobile());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_ADDRESS_ID, addressBean.getAddressID());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_STREET, addressBean.getStreet());

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(AddressContract.AddressEntry.TABLE_NAME, AddressContract.AddressEntry.COLUMN_NAME_NULLABLE, values);
        // Closed before changeDefault, which opens its own connection.
        db.close();
        // Runs only on success; after a failed insert (-1) the existing default flags are left as
        // they are.
        if (newRowId != -1)
            changeDefault(newRowId + "");

        return newRowId;
    }

    /**
     * Overwrites only eight columns of the row whose _id equals id; names, address text, city,
     * state, country and their ids stay as they were. updated is not refreshed, so the row keeps
     * its place in getAddressList. Returns the number of rows changed, 0 when no row has that id.
     */
    public long updateAddress(AddressBean addressBean, String id) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LANDMARK, addressBean.getLandmark());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_ZIP, addressBean.getZip());
        // Stores the bean's flag directly without calling changeDefault, so the flags of other
        // rows are left unchanged.
        values.put(AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT, addressBean.isDefault());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_STREET, addressBean.getStreet());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LAT, addressBean.getLat());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LONG, addressBean.getLon());
        values.put(AddressContract.AddressEntry.COLUMN_EMAIL, addressBean.getEmail());
        values.put(AddressContract.AddressEntry.COLUMN_MOBILE, addressBean.getMobile());

        long newRowId = db.update(AddressContract.AddressEntry.TABLE_NAME, values, AddressContract.AddressEntry._ID + " = ?", new String[]{id});
        db.close();
        return newRowId;
    }

    /**
     * Changes only the email of the row with this _id and returns the number of rows changed, 0
     * when the id is unknown.
     */
    public long updateEmail(String email, String id) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(AddressContract.AddressEntry.COLUMN_EMAIL, email);
        long newRowId = db.update(AddressContract.AddressEntry.TABLE_NAME, values, AddressContract.AddressEntry._ID + " = ?", new String[]{id});
        db.close();
        return newRowId;
    }

    /**
     * Returns every stored address, newest updated first, with an empty list for an empty table.
     */
    public ArrayList<AddressBean> getAddressList() {
        // Gets the data repository in read mode
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<AddressBean> addressBeanArrayList = new ArrayList<>();
        String[] projection = {
                AddressContract.AddressEntry._ID,
                AddressContract.AddressEntry.COLUMN_NAME_FIRST_NAME,
                AddressContract.AddressEntry.COLUMN_NAME_LAST_NAME,
                AddressContract.AddressEntry.COLUMN_NAME_ADDRESS,
                AddressContract.AddressEntry.COLUMN_NAME_CITY,
                AddressContract.AddressEntry.COLUMN_NAME_LANDMARK,
                AddressContract.AddressEntry.COLUMN_NAME_STATE,
                AddressContract.AddressEntry.COLUMN_NAME_COUNTRY,
                AddressContract.AddressEntry.COLUMN_NAME_CITY_ID,
                AddressContract.AddressEntry.COLUMN_NAME_STATE_ID,
                AddressContract.AddressEntry.COLUMN_NAME_COUNTRY_ID,
                AddressContract.AddressEntry.COLUMN_NAME_ZIP,
                AddressContract.AddressEntry.COLUMN_EMAIL,
                AddressContract.AddressEntry.COLUMN_MOBILE,
                AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT,
                AddressContract.AddressEntry.COLUMN_NAME_LAT,
                AddressContract.AddressEntry.COLUMN_NAME_LONG,
                AddressContract.AddressEntry.COLUMN_NAME_ADDRESS_ID,
                AddressContract.AddressEntry.COLUMN_NAME_STREET,
        };
        // Only insertAddress and updateAddressDb set updated, so only they move a row to the front
        // of this order.
        String sortOrder =
                AddressContract.AddressEntry.COLUMN_NAME_UPDATED + " DESC";
        Cursor cursor = db.query(AddressContract.AddressEntry.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressBean addressBean = cursorToBean(cursor);
            addressBeanArrayList.add(addressBean);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        db.close();
        return addressBeanArrayList;
    }

    /**
     * Reads only; despite the name it sets nothing. Returns the string "true" when no row carries
     * the default flag, including when the table is empty, and "false" as soon as one flagged row
     * is found; rows flagged ["false", "true"] give "false" at the second row.
     */
    public String setDefaultValue() {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] projection = {
                AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT,
        };
        Cursor cursor = db.query(AddressContract.AddressEntry.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        // An empty table counts as having no default, which removeAddress relies on before
        // checking whether any rows are left.
        if (cursor.getCount() == 0) {
            cursor.close();
            return "true";
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The comparison ignores case, matching how getDefaultAddress and changeDefault treat
            // the flag.
            if (cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT)).equalsIgnoreCase("true")) {
                cursor.close();
                return "false";
            }
            else
                cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        db.close();
        return "true";
    }

    /**
     * Makes the row with this _id the default by first setting "false" on every row and then
     * "true" on the target. The order matters: reversed, the blanket update would clear the flag
     * just set. If no row has the id, every row ends with "false". The two updates run without a
     * transaction.
     */
    public void changeDefault(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT, "false");

        db.update(AddressContract.AddressEntry.TABLE_NAME, values, null, null);

        ContentValues defaultValues = new ContentValues();
        defaultValues.put(AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT, "true");

        db.update(AddressContract.AddressEntry.TABLE_NAME, defaultValues, AddressContract.AddressEntry._ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Overwrites every column of the row whose _id matches the bean's _id and refreshes updated,
     * which moves the row to the front of getAddressList. Returns the number of rows changed. The
     * bean's isDefault is written as is, without changeDefault.
     */
    public int updateAddressDb(AddressBean addressBean) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AddressContract.AddressEntry.COLUMN_NAME_FIRST_NAME, addressBean.getfName());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LAST_NAME, addressBean.getlName());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_ADDRESS, addressBean.getAddress());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_COUNTRY, addressBean.getCountry());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_CITY, addressBean.getCity());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_STATE, addressBean.getState());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_COUNTRY_ID, addressBean.getCountryID());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_CITY_ID, addressBean.getCityID());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_STATE_ID, addressBean.getStateID());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LANDMARK, addressBean.getLandmark());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_ZIP, addressBean.getZip());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT, addressBean.isDefault());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_UPDATED, System.currentTimeMillis());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LAT, addressBean.getLat());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_LONG, addressBean.getLon());
        values.put(AddressContract.AddressEntry.COLUMN_EMAIL, addressBean.getEmail());
        values.put(AddressContract.AddressEntry.COLUMN_MOBILE, addressBean.getMobile());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_ADDRESS_ID, addressBean.getAddressID());
        values.put(AddressContract.AddressEntry.COLUMN_NAME_STREET, addressBean.getStreet());

        // Updating row
        return db.update(AddressContract.AddressEntry.TABLE_NAME, values, AddressContract.AddressEntry._ID + "=?", new String[]{String.valueOf(addressBean.get_id())});
    }

    /**
     * Deletes every row whose country id equals countryId and logs how many rows went; the default
     * flag is not reassigned afterwards.
     */
    public void removeNCRAddress(String countryId) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        int deleteedrow = db.delete(AddressContract.AddressEntry.TABLE_NAME, AddressContract.AddressEntry.COLUMN_NAME_COUNTRY_ID + "=?", new String[]{String.valueOf(countryId)});
        LogUtils.LOGD("removeNCRAddress from db ", " " + deleteedrow);
        db.close();
    }

    /**
     * Same delete as removeNCRAddress: every row with this country id is removed, the count is
     * logged and no new default is chosen.
     */
    public void removeCurrentAddress(String countryId) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        int deleteedrow = db.delete(AddressContract.AddressEntry.TABLE_NAME, AddressContract.AddressEntry.COLUMN_NAME_COUNTRY_ID + "=?", new String[]{String.valueOf(countryId)});
        LogUtils.LOGD("removeCurrentAddress from db ", " " + deleteedrow);
        db.close();
    }

    /**
     * Deletes the row with this _id and, if that leaves no flagged row, promotes the most recently
     * updated remaining row. With A (default, updated 100), B (50) and C (200), removing A leaves
     * no default, getAddressList returns [C, B] and C becomes default. Removing a row that was not
     * the default changes no flags.
     */
    public void removeAddress(String id) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(AddressContract.AddressEntry.TABLE_NAME, AddressContract.AddressEntry._ID + "=?", new String[]{String.valueOf(id)});

        // setDefaultValue also returns "true" for an empty table, which is why the list size is
        // checked before picking a row.
        if (setDefaultValue().equalsIgnoreCase("true")) {
            ArrayList<AddressBean> addressList = getAddressList();
            if (addressList.size() > 0)
                changeDefault(addressList.get(0).get_id());
        }
        db.close();
    }

    /**
     * Deletes every row but keeps the table, so later inserts work without recreating it.
     */
    public void removeAllAddress() {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(AddressContract.AddressEntry.TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Scans the rows in the order the query returns them and gives back the first one flagged
     * "true" (any case), or null when no row is flagged or the table is empty. If several rows
     * carry the flag, which one is returned depends on that order.
     */
    public AddressBean getDefaultAddress() {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] projection = {
                AddressContract.AddressEntry._ID,
                AddressContract.AddressEntry.COLUMN_NAME_FIRST_NAME,
                AddressContract.AddressEntry.COLUMN_NAME_LAST_NAME,
                AddressContract.AddressEntry.COLUMN_NAME_ADDRESS,
                AddressContract.AddressEntry.COLUMN_NAME_LANDMARK,
                AddressContract.AddressEntry.COLUMN_NAME_CITY,
                AddressContract.AddressEntry.COLUMN_NAME_STATE,
                AddressContract.AddressEntry.COLUMN_NAME_COUNTRY,
                AddressContract.AddressEntry.COLUMN_NAME_CITY_ID,
                AddressContract.AddressEntry.COLUMN_NAME_STATE_ID,
                AddressContract.AddressEntry.COLUMN_NAME_COUNTRY_ID,
                AddressContract.AddressEntry.COLUMN_NAME_ZIP,
                AddressContract.AddressEntry.COLUMN_EMAIL,
                AddressContract.AddressEntry.COLUMN_MOBILE,
                AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT,
                AddressContract.AddressEntry.COLUMN_NAME_LAT,
                AddressContract.AddressEntry.COLUMN_NAME_LONG,
                AddressContract.AddressEntry.COLUMN_NAME_ADDRESS_ID,
                AddressContract.AddressEntry.COLUMN_NAME_STREET,
        };

        Cursor cursor = db.query(AddressContract.AddressEntry.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null                    // The sort order
        );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AddressBean addressBean = cursorToBean(cursor);
            if (addressBean.isDefault().equalsIgnoreCase("true")) {
                cursor.close();
                db.close();
                return addressBean;
            } else
                cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Builds a bean from the cursor's current row by looking up each column by name, so the
     * cursor's projection must contain every column read here; both getAddressList and
     * getDefaultAddress select all of them. _ID is read as a string and is what changeDefault and
     * removeAddress later receive as the id.
     */
    private AddressBean cursorToBean(Cursor cursor) {
        AddressBean addressBean = new AddressBean();
        addressBean.set_id(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry._ID)));
        addressBean.setfName(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_FIRST_NAME)));
        addressBean.setlName(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_LAST_NAME)));
        addressBean.setAddress(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_ADDRESS)));
        addressBean.setCity(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_CITY)));
        addressBean.setCountry(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_COUNTRY)));
        addressBean.setState(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_STATE)));
        addressBean.setZip(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_ZIP)));
        addressBean.setCountryID(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_COUNTRY_ID)));
        addressBean.setStateID(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_STATE_ID)));
        addressBean.setCityID(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_CITY_ID)));
        addressBean.setDefault(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_IS_DEFAULT)));
        addressBean.setLandmark(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_LANDMARK)));
        addressBean.setState(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_STATE)));
        addressBean.setZip(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_ZIP)));
        addressBean.setLat(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_LAT)));
        addressBean.setLon(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_LONG)));
        addressBean.setEmail(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_EMAIL)));
        addressBean.setMobile(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_MOBILE)));
        addressBean.setAddressID(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_ADDRESS_ID)));
        addressBean.setStreet(cursor.getString(cursor.getColumnIndex(AddressContract.AddressEntry.COLUMN_NAME_STREET)));
        return addressBean;
    }

}
