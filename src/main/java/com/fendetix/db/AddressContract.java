/*
 * Gathers the table name and column names of the address table in one place, so that the CREATE
 * statement, the ContentValues keys and the query projections in AddressDbHelper all use the same
 * strings. AddressEntry implements BaseColumns, which supplies _ID ("_id"); the helper declares
 * that column as the integer primary key and uses it to find single rows.
 */
package com.fendetix.db;

import android.provider.BaseColumns;

public final class AddressContract {

    /**
     * Only holds constants and is never instantiated; BaseColumns contributes _ID and _COUNT.
     */
    public static abstract class AddressEntry implements BaseColumns {
        public static final String TABLE_NAME = "address";
        /**
         * Table and column share the name "address", which SQLite allows because table names and
         * column names are separate.
         */
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_FIRST_NAME = "fname";
        public static final String COLUMN_NAME_LAST_NAME = "lname";
        public static final String COLUMN_NAME_LAT = "latitude";
        public static final String COLUMN_NAME_LONG = "longitude";
        public static final String COLUMN_NAME_CITY = "city";
        public static final String COLUMN_NAME_COUNTRY = "country";
        public static final String COLUMN_NAME_ZIP = "zip";
        public static final String COLUMN_NAME_STATE = "state";
        /**
         * AddressDbHelper stores this flag as the text "true" or "false" and compares it
         * case-insensitively.
         */
        public static final String COLUMN_NAME_IS_DEFAULT = "isdefault";
        public static final String COLUMN_NAME_CITY_ID = "cityid";
        public static final String COLUMN_NAME_COUNTRY_ID = "countryid";
        public static final String COLUMN_NAME_STATE_ID = "stateid";
        public static final String COLUMN_NAME_UPDATED = "updated";
        public static final String COLUMN_NAME_LANDMARK = "landmark";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_MOBILE = "mobile";
        public static final String COLUMN_NAME_ADDRESS_ID = "addressid";
        public static final String COLUMN_NAME_STREET = "street";
        /**
         * Passed as the nullColumnHack argument of insert; null is enough because insertAddress
         * always supplies column values.
         */
        public static final String COLUMN_NAME_NULLABLE = null;
    }
}
