/*
 * Stores and queries shopping-cart rows in the local SQLite cart table, one row per item per
 * vendor, matched by the pair of item id and vendor id. The constructor opens a handle through
 * openDB and keeps it in mDatabase. The quantity, delete and update methods replace that handle
 * with the writable database, and later calls reuse whatever handle is stored. Items are added
 * with insertProductInCart, read back with getProductQuantityFromCart or getCartProductsDetails,
 * changed with updateProductFromCart, and removed one at a time or all together. Most methods are
 * synchronized on the instance and print their outcome, and database errors are mostly caught and
 * printed rather than thrown.
 */
package com.fendetix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendetix.beans.getitemsforshop.GetMenuItemsBean;
import com.fendetix.database.bean.CartDaoBean;
import com.fendetix.db.AddressContract;

import java.util.ArrayList;

/**
 * Class for handling cart table in database
 */
public class CartDao extends DBHelper {


    public static final String KEY_ID = "_id";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_PRODUCT_NAME_ID = "product_name_id";
    public static final String KEY_PRODUCT_QUANTITY = "product_quantity";
    public static final String KEY_PRODUCT_PRICE = "product_price";
    public static final String KEY_PRODUCT_VENDOR_ID = "product_vendor_id";
    public static final String KEY_PRODUCT_VAT_VALUE = "product_vat_amount";
    public static final String KEY_PRODUCT_ISOFFER = "product_isoffer_id";
    public static final String KEY_PRODUCT_DELIVERY_TIME = "product_delivery_time";
    public static final String KEY_PRODUCT_VENDOR_MINIMUM_ORDER_VALUE = "product_vendor_mov";
    public static final String KEY_PRODUCT_AVAILABLE_STOCK = "product_available_stock";


    public static final String TABLE_NAME = "cart";


    /**
     * Every column is TEXT, including quantity and price, so numbers are stored as strings and
     * parsed on read. No uniqueness constraint covers the pair of item and vendor.
     */
    public static final String CREATE_CART_TABLE = "CREATE TABLE "
            + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_PRODUCT_VAT_VALUE + " TEXT, " + KEY_PRODUCT_ISOFFER + " TEXT, " + KEY_PRODUCT_AVAILABLE_STOCK
            + " TEXT, " + KEY_PRODUCT_DELIVERY_TIME + " TEXT, " + KEY_PRODUCT_VENDOR_MINIMUM_ORDER_VALUE + " TEXT, " + KEY_PRODUCT_NAME + " TEXT,"
            + KEY_PRODUCT_PRICE + " TEXT," + KEY_PRODUCT_VENDOR_ID + " TEXT," + KEY_PRODUCT_NAME_ID + " TEXT, " + KEY_PRODUCT_QUANTITY + " TEXT)";
    /**
     * Must be assigned before openDB runs, because openDB passes it to DatabaseHelper.
     */
    private Context mContext = null;

    /**
     * Handle with package access, shared by all methods. It starts as the readable database and
     * several methods swap it for the writable one.
     */
    SQLiteDatabase mDatabase = null;

    public CartDao(Context context) {
        // The context is set first because openDB reads mContext; calling openDB earlier would
        // pass null.
        mContext = context;
        mDatabase = this.openDB();
    }

    /**
     * Insert products in cart table
     */

    public synchronized void insertProductInCart(GetMenuItemsBean beanResult, String isOffer) {
        // Holds the row id returned by insert, or -1 when SQLite reports a failure. It is only
        // printed.
        long key;
        try {
            ContentValues values = new ContentValues();
            // Only seven columns are filled here. Delivery time, minimum order value and available
            // stock stay null for rows written by this method.
            values.put(KEY_PRODUCT_NAME_ID, beanResult.getItemId());
            // Appending an empty string turns the quantity into text to match the TEXT column.
            values.put(KEY_PRODUCT_QUANTITY, beanResult.getQuantity() + "");
            values.put(KEY_PRODUCT_NAME, beanResult.getItemName());
            values.put(KEY_PRODUCT_PRICE, beanResult.getItemPrice());
            values.put(KEY_PRODUCT_VENDOR_ID, beanResult.getStoreId());
            values.put(KEY_PRODUCT_VAT_VALUE, beanResult.getVat());
            values.put(KEY_PRODUCT_ISOFFER, isOffer);
            // No existence check happens here, so inserting the same item and vendor twice creates
            // two rows; checkItemAlreadyExistsInCartTable reports whether a row exists. The
            // nullable-column argument only matters for empty values, which cannot occur after
            // seven puts.
            key = mDatabase.insert(TABLE_NAME, AddressContract.AddressEntry.COLUMN_NAME_NULLABLE, values);
            System.out.println(beanResult.getItemId() + " , " + beanResult.getStoreId() + ", insertProductInCart -- " + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getting quantity of each product
     */
    public synchronized int getProductQuantityFromCart(String itemId,String storeid) {
        // The result is 0 when no row matches, when the stored value is null, empty or not an
        // integer, or when the query fails. Stored "3" gives 3. Stored "" becomes "0" and gives 0.
        // Stored "2.5" fails parsing and leaves 0.
        String temp_quantity = null;
        int quantity = 0;
        String selectQuery = null;
        try {
            Cursor c = null;
            selectQuery = "SELECT " + KEY_PRODUCT_QUANTITY + " FROM "
                    + TABLE_NAME + " WHERE " + KEY_PRODUCT_NAME_ID + "=? AND " + KEY_PRODUCT_VENDOR_ID + "=?";

            // Replaces the shared handle with the writable database, which later methods then use
            // as well.
            mDatabase = DatabaseHelper.getDatabaseHelperInstance(mContext).getWritableDatabase();

            // The placeholders bind itemId and storeid as arguments, so the values are not spliced
            // into the SQL text.
            c = mDatabase.rawQuery(selectQuery, new String[]{itemId,storeid});

            // only the first matching row is read
            if (c.moveToFirst()) {
                temp_quantity = c.getString(0);
                System.out.println(temp_quantity);
                if (temp_quantity == null
                        || (temp_quantity != null && temp_quantity.isEmpty())) {
                    temp_quantity = "0";
                }
                try {
                    quantity = Integer.parseInt(temp_quantity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return quantity;
    }

    /**
     * Delete product from cart
     */
    public synchronized void deleteProductFromCart(String itemId, String storeId) {
        try {
            mDatabase = DatabaseHelper.getDatabaseHelperInstance(mContext)
                    .getWritableDatabase();
            // delete row from product cart
            long key = mDatabase.delete(TABLE_NAME, KEY_PRODUCT_NAME_ID + " =? AND " + KEY_PRODUCT_VENDOR_ID + "=?", new String[]{itemId, storeId});

            System.out.println(itemId + " , " + storeId + ", deleteProductFromCart -- " + key);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Update product details in cart
     */
    public synchronized void updateProductFromCart(String itemId, String quantitiy, String storeId) {
        try {

            mDatabase = DatabaseHelper.getDatabaseHelperInstance(mContext)
                    .getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only the quantity column changes. The caller passes it already as a string, and it
            // is stored as given.
            values.put(KEY_PRODUCT_QUANTITY, quantitiy);

            // update row from product cart
            long key = mDatabase.update(TABLE_NAME, values, KEY_PRODUCT_NAME_ID + " =? AND " + KEY_PRODUCT_VENDOR_ID + "=?", new String[]{itemId, storeId});

            System.out.println(itemId + " , " + storeId + ", updateProductFromCart -- " + key);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checking whether item already added in cart
     */
    public synchronized boolean checkItemAlreadyExistsInCartTable(String id, String storeId) {
        boolean check = false;
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(TABLE_NAME, null,
                    KEY_PRODUCT_NAME_ID + "=? AND " + KEY_PRODUCT_VENDOR_ID + "=?", new String[]{id + "", storeId}, null, null, null);

            // Any matching row makes the answer true, duplicates included. A query failure is
            // caught and yields false.
            if (cursor.getCount() > 0) {
                check = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            check = false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        System.out.println(id + " , " + storeId + ", checkItemAlreadyExistsInCartTable -- " + check);
        return check;
    }

    /**
     * Delete all products in cart
     */
    public synchronized void deleteAllProductFromCart() {

        try {
            // A null where clause removes every row, and the return value is the number of rows
            // deleted.
            long key = mDatabase.delete(TABLE_NAME, null, null);
            System.out.println(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getting cart products details
     */
    public synchronized ArrayList<CartDaoBean> getCartProductsDetails(String itemId) {
        // The parameter is named itemId, but it is matched against the vendor id column, so the
        // list holds every cart row for one vendor.
        ArrayList<CartDaoBean> arrayList = new ArrayList<CartDaoBean>();


        // The query runs outside the try, so an exception from it reaches the caller. Errors while
        // reading rows are caught, and the method returns the rows gathered so far, possibly an
        // empty list.
        Cursor mCursor = mDatabase.query(TABLE_NAME, null,
                KEY_PRODUCT_VENDOR_ID + "=?", new String[]{itemId}, null, null, null);
        try {

            if ((mCursor != null) && (mCursor.getCount() > 0)) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    CartDaoBean daoBean = new CartDaoBean();

                    // Column indexes are looked up by name, so these reads do not depend on the
                    // column order in CREATE_CART_TABLE. The offer flag and the unset columns are
                    // not copied into the bean.
                    daoBean.setProductId(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_NAME_ID)));
                    daoBean.setProductName(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_NAME)));
                    daoBean.setProductQuantity(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_QUANTITY)));
                    daoBean.setProductPrice(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_PRICE)));
                    daoBean.setProductVendorId(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_VENDOR_ID)));
                    daoBean.setVAT(mCursor.getString(mCursor.getColumnIndex(KEY_PRODUCT_VAT_VALUE)));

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
     * Called from the constructor. Returns the readable database from the shared DatabaseHelper
     * instance.
     */
    @Override
    public SQLiteDatabase openDB() {

        return DatabaseHelper.getDatabaseHelperInstance(mContext)
                .getReadableDatabase();
    }

    /**
     * This method is not synchronized, and its query runs outside the try, so a query exception
     * reaches the caller. It returns true when the table has at least one row.
     */
    public boolean checkIfCartHasItems() {
        boolean hasdata = false;
        Cursor mCursor = mDatabase.query(TABLE_NAME, null,
                null, null, null, null, null);
        try {
            if ((mCursor != null) && (mCursor.getCount() > 0)) {
                hasdata = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return hasdata;
    }
}
