/*
 * The stub server's (stubs/server) account services: sign-up, mobile and password login and
 * social login (all three on "Login"), the OTP steps, forgot and change password, logout and the
 * push setting. The accounts are kept in State.users; the request keys are the values that the
 * app's JDConstants gives them. An OTP is sent to the phone, never in a reply: VerifyOtp checks the
 * code it is given.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

final class AccountServices {

	private static final Random RANDOM = new Random();

	private AccountServices() {
	}

	static void register(StubServer server) {
		final State state = server.state;
		server.add("Login", request -> login(state, request));
		server.add("VerifyOtp", request -> {
			JsonObject user = state.users.get(request.str("userId"));
			if (user == null) {
				return fail("No such user");
			}
			if (!user.has("otp") || !str(user, "otp").equals(request.str("otp").trim())) {
				return fail("The verification code is wrong");
			}
			if (user.has("pendingContactNo")) {
				user.add("contactNo", user.remove("pendingContactNo"));
			}
			user.addProperty("verified", true);
			return Reply.pascal(true, "Mobile number " + str(user, "contactNo") + " verified", new JsonObject());
		});
		server.add("ResendOtp", request -> {
			JsonObject user = state.users.get(request.str("userId"));
			if (user == null) {
				return fail("No such user");
			}
			String contactNo = request.str("contactNo").trim();
			if (!contactNo.isEmpty() && !contactNo.equals(str(user, "contactNo"))) {
				user.addProperty("pendingContactNo", contactNo);
			}
			newOtp(user);
			return Reply.pascal(true, "A new code has been sent to "
					+ (contactNo.isEmpty() ? str(user, "contactNo") : contactNo), new JsonObject());
		});
		server.add("IvrCall", request -> {
			JsonObject user = state.users.get(request.str("userId"));
			if (user == null || !user.has("otp")) {
				return fail("No code is waiting for this number");
			}
			return Reply.pascal(true, "Calling " + request.str("contactNo") + " with the code", new JsonObject());
		});
		server.add("ForgotPassword", request -> {
			JsonObject user = byContactNo(state, request.str("userName"));
			if (user == null) {
				return fail("No account with mobile number " + request.str("userName"));
			}
			newOtp(user);
			return Reply.pascal(true, "A code has been sent to " + str(user, "contactNo"), account(user));
		});
		server.add("ChangePassword", request -> {
			JsonObject user = state.users.get(request.str("userId"));
			if (user == null) {
				return fail("No such user");
			}
			if (!str(user, "password").equals(request.str("oldPassword"))) {
				return fail("The old password is wrong");
			}
			user.addProperty("password", request.str("newPassword"));
			return Reply.pascal(true, "Password changed", new JsonObject());
		});
		server.add("Logout", request -> {
			String token = request.str("deviceToken");
			for (JsonObject user : state.users.values()) {
				if (!token.isEmpty() && token.equals(str(user, "deviceToken"))) {
					user.remove("deviceToken");
				}
			}
			return Reply.pascal(true, "Logged out", new JsonObject());
		});
		server.add("SetPushNotification", request -> {
			JsonObject user = state.users.get(request.str("userId"));
			if (user == null) {
				return fail("No such user");
			}
			boolean on = request.str("isPushNotification").equalsIgnoreCase("true");
			user.addProperty("isNotificationOn", String.valueOf(on));
			return Reply.pascal(true, on ? "Notifications on" : "Notifications off", new JsonObject());
		});
	}

	/**
	 * isLogin "True": mobile and password login. Otherwise login type "1" or "2" finds or creates
	 * the social account, and type "3" signs up a new account (with a password, or with the social id
 * of a social sign-up) and sends it an OTP.
	 */
	private static Object login(State state, Request request) {
		String loginType = request.str("loginType");
		String contactNo = request.str("contactNo").trim();
		JsonObject user;
		if (request.str("isLogin").equalsIgnoreCase("true")) {
			user = byContactNo(state, contactNo);
			if (user == null) {
				return fail("No account with mobile number " + contactNo);
			}
			if (!str(user, "password").equals(request.str("password"))) {
				return fail("Wrong password");
			}
		} else if (loginType.equals("1") || loginType.equals("2")) {
			String socialId = request.str("socialId");
			if (socialId.isEmpty()) {
				return fail("No social account id");
			}
			user = null;
			for (JsonObject each : state.users.values()) {
				if (loginType.equals(str(each, "loginType")) && socialId.equals(str(each, "socialId"))) {
					user = each;
				}
			}
			if (user == null) {
				user = newUser(state, request, contactNo);
				user.addProperty("socialId", socialId);
				user.addProperty("verified", true);
			}
		} else {
			if (contactNo.isEmpty() || request.str("password").isEmpty() && request.str("socialId").isEmpty()) {
				return fail("A mobile number and a password are needed");
			}
			if (byContactNo(state, contactNo) != null) {
				return fail("Mobile number " + contactNo + " is already registered");
			}
			user = newUser(state, request, contactNo);
			user.addProperty("password", request.str("password"));
			if (!request.files.isEmpty()) {
				user.addProperty("userImage", state.saveImage(request.files.get(0)));
			}
			user.addProperty("deviceToken", request.str("deviceToken"));
			user.addProperty("socialId", request.str("socialId"));
			newOtp(user);
			return Reply.pascal(true, "Signed up; a code has been sent to " + contactNo, account(user));
		}
		user.addProperty("deviceToken", request.str("deviceToken"));
		JsonObject result = account(user);
		result.addProperty("rstKey", UUID.randomUUID().toString());
		return Reply.pascal(true, "Welcome " + str(user, "name"), result);
	}

	private static JsonObject newUser(State state, Request request, String contactNo) {
		JsonObject user = new JsonObject();
		user.addProperty("userId", state.nextId());
		user.addProperty("name", request.str("firstName").trim());
		user.addProperty("email", request.str("email"));
		user.addProperty("contactNo", contactNo);
		user.addProperty("userImage", request.str("userImage"));
		user.addProperty("loginType", request.str("loginType"));
		user.addProperty("isNotificationOn", "true");
		user.addProperty("verified", false);
		for (String key : new String[] { "dob", "gender", "countryID", "stateID", "cityID", "locationID", "address" }) {
			user.addProperty(key, request.str(key));
		}
		state.users.put(user.get("userId").getAsString(), user);
		return user;
	}

	/** The account with this mobile number and a password. */
	private static JsonObject byContactNo(State state, String contactNo) {
		for (JsonObject user : state.users.values()) {
			if ("3".equals(str(user, "loginType")) && str(user, "contactNo").equals(contactNo.trim())) {
				return user;
			}
		}
		return null;
	}

	/** The account fields the app stores after login. */
	private static JsonObject account(JsonObject user) {
		JsonObject result = new JsonObject();
		for (String key : new String[] { "userId", "name", "email", "contactNo", "userImage", "isNotificationOn" }) {
			result.addProperty(key, str(user, key));
		}
		return result;
	}

	private static String newOtp(JsonObject user) {
		String otp = String.format("%06d", RANDOM.nextInt(1000000));
		user.addProperty("otp", otp);
		return otp;
	}

	private static Object fail(String message) {
		return Reply.pascal(false, message, new JsonObject());
	}

	private static String str(JsonObject object, String key) {
		return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
	}
}
