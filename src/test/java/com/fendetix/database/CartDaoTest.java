/*
 * Exercises the local cart and vendor tables through their DAOs under Robolectric, with the
 * application context from RuntimeEnvironment. The first test adds one item id under two stores
 * and follows it through the exists check, a quantity update, a price read, a single delete and a
 * full clear; each step depends on the rows the earlier steps left. The second test writes a
 * vendor row directly through the shared DatabaseHelper. It then runs the day check once with
 * today's date and once with an earlier one.
 */
package com.fendetix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.fendetix.beans.getitemsforshop.GetMenuItemsBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CartDaoTest {

	/**
	 * Builds the bean with Gson from a JSON literal, so only the fields the cart reads need
	 * values. Item id, store id and quantity vary; name, price "20" and vat are fixed. The ids are
	 * spliced in unescaped, so they must not contain quotes.
	 */
	private static GetMenuItemsBean item(String itemId, String storeId, int quantity) {
		return new Gson().fromJson("{\"itemId\":\"" + itemId + "\",\"itemName\":\"Tea\",\"itemPrice\":\"20\",\"quantity\":"
				+ quantity + ",\"storeId\":\"" + storeId + "\",\"vat\":\"1\"}", GetMenuItemsBean.class);
	}

	@Test
	public void basketKeepsEachItemPerStore() {
		CartDao cart = new CartDao(RuntimeEnvironment.getApplication());
		// The same item id goes in under two stores, so every later lookup must be keyed by both
		// item and store to tell the rows apart.
		cart.insertProductInCart(item("7", "S1", 2), "0");
		cart.insertProductInCart(item("7", "S2", 1), "0");

		assertTrue(cart.checkItemAlreadyExistsInCartTable("7", "S1"));
		// The quantity is passed as the string "5" and read back as the int 5. The S2 row still
		// reads 1, which shows that only the S1 row was updated.
		cart.updateProductFromCart("7", "5", "S1");
		assertEquals(5, cart.getProductQuantityFromCart("7", "S1"));
		assertEquals(1, cart.getProductQuantityFromCart("7", "S2"));
		assertEquals("20", cart.getCartProductsDetails("S2").get(0).getProductPrice());

		cart.deleteProductFromCart("7", "S1");
		assertFalse(cart.checkItemAlreadyExistsInCartTable("7", "S1"));
		// The S2 row survives the S1 delete, so the cart still has items; only
		// deleteAllProductFromCart empties it.
		assertTrue(cart.checkIfCartHasItems());
		cart.deleteAllProductFromCart();
		assertFalse(cart.checkIfCartHasItems());
	}

	@Test
	public void vendorsOfAnEarlierDayAreCleared() {
		Context context = RuntimeEnvironment.getApplication();
		VendorDao vendors = new VendorDao(context);
		ContentValues vendor = new ContentValues();
		vendor.put(VendorDao.KEY_PRODUCT_VENDOR_ID, "S1");
		// The row is stamped with today's date in yyyy-MM-dd form, so the first day check finds
		// the same day and keeps the row.
		vendor.put(VendorDao.KEY_PRODUCT_CREATED_AT_VALUE, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		DatabaseHelper.getDatabaseHelperInstance(context).getWritableDatabase().insert(VendorDao.TABLE_NAME, null, vendor);

		vendors.checkIfSavedProductsVendorDayChanged();
		assertEquals(1, vendors.getVendorsDetails().size());

		vendor.put(VendorDao.KEY_PRODUCT_CREATED_AT_VALUE, "2020-01-01");
		// With a null where clause, this update rewrites every vendor row to an earlier day, so
		// the next check clears it and the list comes back empty.
		DatabaseHelper.getDatabaseHelperInstance(context).getWritableDatabase().update(VendorDao.TABLE_NAME, vendor, null, null);
		vendors.checkIfSavedProductsVendorDayChanged();
		assertEquals(0, vendors.getVendorsDetails().size());
	}
}
