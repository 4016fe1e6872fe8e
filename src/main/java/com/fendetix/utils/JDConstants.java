package com.fendetix.utils;

/**
 * Constants shared by the app: the back-end addresses, its service names, the request keys,
 * the preference keys and the extra keys.
 * 
 * The service, image, geocoding and payment addresses are settings (system properties
 * fendetix.service.url, fendetix.image.url, fendetix.geocode.url and fendetix.payment.url),
 * defaulting to this machine.
 */
public class JDConstants {

	public static final String SERVER_URL = System.getProperty("fendetix.server.url", "http://localhost:8321/");
	/** Service names that are not full addresses are joined to this address. */
	public static final String SERVICE_URL = System.getProperty("fendetix.service.url", SERVER_URL + "service/");
	public static final String IMAGE_BASE_URL = System.getProperty("fendetix.image.url", SERVER_URL + "images/");
	public static final String GEOCODE_URL = System.getProperty("fendetix.geocode.url", SERVER_URL + "maps/api/geocode/json");
	/** The card payment pages: the shop's (GetRSA.aspx, ccavResponseHandler.aspx) and the gateway's. */
	public static final String PAYMENT_URL = System.getProperty("fendetix.payment.url", SERVER_URL + "payment/");

	public static final String PAGES_URL = SERVER_URL + "pages/";
	public static final String TERMSANDCONDITIONS_URL = PAGES_URL + "terms.html";
	public static final String PRIVACYPOLICY_URL = PAGES_URL + "privacy.html";
	public static final String FAQ_URL = PAGES_URL + "faq.html";
	public static final String ABOUTUS_URL = PAGES_URL + "about.html";

	// Account
	public static final String LOGIN_URL = "Login";
	public static final String FORGOT_PASSWORD_API = "ForgotPassword";
	public static final String VERIFY_OTP_API = "VerifyOtp";
	public static final String RESEND_OTP_API = "ResendOtp";
	public static final String IVR_CALL_API = "IvrCall";
	public static final String CHANGE_PASSWORD = "ChangePassword";
	public static final String USER_LOGOUT_URL = "Logout";
	public static final String PUSH_NOTIFICATION_URL = "SetPushNotification";

	// Stores, orders and reviews
	public static final String GET_CATEGORY_API_URL = "GetCategory";
	public static final String GET_STORES_API_URL = "GetStores";
	public static final String GETCINEMAAUDI_API_URL = "GetCinemaAudi";
	public static final String GET_STORE_DETAIL_URL = "GetStoreDetail";
	public static final String GET_MENU_ITEMS_URL = "GetMenuItems";
	public static final String GETRESTAURANTINSTRUCTIONS_API_URL = "GetRestaurantInstructions";
	public static final String SET_PLACEDORDER_URL = "PlaceOrder";
	public static final String GET_STORE_REVIEWS_URL = "GetStoreReviews";
	public static final String GET_USER_REVIEWS_URL = "GetUserReviews";
	public static final String POST_USER_REVIEWS_URL = "PostUserReview";
	public static final String DELETE_REVIEWS_URL = "DeleteReview";
	public static final String SET_RATING_URL = "SetRating";
	public static final String POST_USER_FAVOURITES_URL = "SetUserFavourite";
	public static final String GET_USER_FAVOURITES_URL = "GetUserFavourites";
	public static final String GET_STOREBY_OFFERS_API_URL = "GetStoresByOffers";
	public static final String GET_OFFER_BY_STORE_ID = "GetOffersByStore";

	// Timeline
	public static final String GET_TIMELINE_URL = "timeline/get";
	public static final String SET_MEDIA_URL = "timeline/post";
	public static final String UPDATE_STATUS = "timeline/status";
	public static final String LIKE_URL = "timeline/like";
	public static final String COMMENT_URL = "timeline/comments";
	public static final String SET_COMMENT_URL = "timeline/comment";
	public static final String REPLY_COMMENT_URL = "timeline/replies";
	public static final String FOLLOW_URL = "timeline/follow";
	public static final String GET_FOLLOWERS_LIST_URL = "timeline/followers";
	public static final String TAG_USER_URL = "timeline/tag";
	public static final String CHECk_IN_URL = "timeline/checkin";

	public static final String APP_KEY = System.getProperty("fendetix.app.key", "fendetix-android");
	public static final String INVALID_USERNAME_PASSWORD = "INVALID_USERNAME_PASSWORD";

	public static final int POST_DONE = 101;
	public static final int REQUEST_CODE_VIDEO_CAPTURED = 102;

	public static double CURRENTLATITUDE = 0.0;
	public static double CURRENTLONGITUDE = 0.0;

	// Request keys
	public static final String USERID = "userId";
	public static final String USERNAME = "userName";
	public static final String PASSWORD = "password";
	public static final String FIRSTNAME = "firstName";
	public static final String LASTNAME = "lastName";
	public static final String EMAIL = "email";
	public static final String DOB = "dob";
	public static final String GENDER = "gender";
	public static final String USERIMAGE = "userImage";
	public static final String SOCIAL_ID = "socialId";
	public static final String LOGINTYPE = "loginType";
	public static final String IS_REMEMBER = "isRemember";
	public static final String DEVICETOKEN = "deviceToken";
	public static final String DEVICETYPE = "deviceType";

	// Preference keys
	public static final String PREFERENCE_USERID = "pref_user_id";
	public static final String PREFUSERID = PREFERENCE_USERID;
	public static final String PREFERENCE_FIRSTNAME = "pref_first_name";
	public static final String PREFERENCE_LASTNAME = "pref_last_name";
	public static final String PREFERENCE_EMAIL = "pref_email";
	public static final String PREFERENCE_MOBILE = "pref_mobile";
	public static final String PREFERENCE_USERIMAGE = "pref_user_image";
	public static final String PREFERENCE_LOGIN_STATUS = "pref_login_status";
	public static final String PREFERENCE_LOGIN_TYPE = "pref_login_type";
	public static final String PREFERENCE_IS_NOTIFICATION_PUSHED = "pref_is_notification_pushed";
	public static final String PREFPUSHREGISTRATIONID = "pref_push_registration_id";

	// Extra keys
	public static final String LOCATION_FROM = "locationFrom";
	public static final String SOCIAL_LOGIN = "socialLogin";
	public static final String USER_SOCIAL = "userSocial";
	public static final String countryID = "countryID";
	public static final String stateID = "stateID";
	public static final String cityID = "cityID";
	public static final String locationID = "locationID";
	public static final String countryName = "countryName";
	public static final String stateName = "stateName";
	public static final String cityName = "cityName";
	public static final String locationName = "locationName";
}
