/*
 * The stub server's (stubs/server) orders: "GetRechargeId" issues a card transaction id, "PlaceOrder"
 * stores an order with its items named from the store's menu, and "GetOrderHistory" lists a user's
 * orders, newest first, in the keys of the order history (GetOrderHistoryBeanResult). The totals
 * are the app's: orderAmount the subtotal after any discount, vat the grand total it sends as
 * vatAmount. A new order is pending (orderStatus "1"); a card order needs an unused transaction id
 * issued to its user and paid on the payment pages. A refused order answers Result "4" with the reason in Message.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class OrderServices {

	private OrderServices() {
	}

	static void register(StubServer server) {
		final State state = server.state;
		server.add("GetRechargeId", request -> {
			JsonObject result = new JsonObject();
			if (!loggedIn(request)) {
				return Reply.pascal(false, "Please log in to pay", result);
			}
			String id = state.nextId();
			state.transactions.put(id, request.str("userId"));
			result.addProperty("transactionId", id);
			return Reply.pascal(true, "", result);
		});
		server.add("PlaceOrder", request -> {
			JsonObject store = StoreServices.store(state, request.str("vendorId"));
			JsonElement items = request.body.get("lstItems");
			if (!loggedIn(request)) {
				return Reply.pascal(false, "Please log in to place your order", "4");
			} else if (store == null || store.get("isRegistered").getAsInt() != 0) {
				return Reply.pascal(false, "This store does not take orders", "4");
			} else if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
				return Reply.pascal(false, "Your basket is empty", "4");
			}
			JsonArray named = new JsonArray();
			for (JsonElement element : items.getAsJsonArray()) {
				JsonObject item = element.getAsJsonObject().deepCopy();
				JsonObject menuItem = menuItem(state, request.str("vendorId"), item.get("itemId").getAsString());
				if (menuItem == null || parseInt(item.get("itemQty").getAsString()) < 1) {
					return Reply.pascal(false, "An item in your basket is no longer on the menu", "4");
				}
				item.add("itemName", menuItem.get("itemName"));
				named.add(item);
			}
			if (request.str("isCOD").equalsIgnoreCase("false") && request.str("isPickUp").equalsIgnoreCase("false")
					&& (!String.valueOf(state.payments.get(request.str("transactionId"))).startsWith("Success")
							|| !request.str("userId").equals(state.transactions.remove(request.str("transactionId"))))) {
				return Reply.pascal(false, "The payment for this order was not received", "4");
			}
			Date now = new Date();
			int minutes = parseInt(request.str("deliverTime"));
			JsonObject order = request.body.deepCopy();
			order.addProperty("orderId", state.nextId());
			order.add("vendorName", store.get("storeName"));
			order.add("retaurantName", store.get("storeName"));
			order.add("minOrderValue", store.get("minOrderValue"));
			order.addProperty("orderDate", format(now));
			order.addProperty("expectedDeliverTime", format(new Date(now.getTime() + minutes * 60000L)));
			order.addProperty("orderStatus", "1");
			order.addProperty("isCancel", "false");
			order.addProperty("vat", request.str("vatAmount"));
			order.add("lstItems", named);
			state.orders.add(order);
			return Reply.pascal(true, "Your order has been placed", order);
		});
		server.add("GetOrderHistory", request -> {
			JsonArray orders = new JsonArray();
			for (int i = state.orders.size() - 1; i >= 0; i--) {
				if (state.orders.get(i).get("userId").getAsString().equals(request.str("userId"))) {
					orders.add(state.orders.get(i));
				}
			}
			return Reply.pascal(loggedIn(request), orders.size() == 0 ? "No orders yet" : "", orders);
		});
	}

	/** A user id other than the "" and "0" that the app sends for a guest. */
	private static boolean loggedIn(Request request) {
		return !request.str("userId").isEmpty() && !request.str("userId").equals("0");
	}

	private static JsonObject menuItem(State state, String storeId, String itemId) {
		for (JsonElement item : state.seedList("menus")) {
			JsonObject menuItem = item.getAsJsonObject();
			if (menuItem.get("storeId").getAsString().equals(storeId) && menuItem.get("itemId").getAsString().equals(itemId)) {
				return menuItem;
			}
		}
		return null;
	}

	/** The date format the app's history reads, such as "2024-05-01 19:30:00". */
	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
