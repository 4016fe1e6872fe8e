/*
 * Lists stores for the user's default delivery address from a paged web service and lets the user
 * narrow them by tab, search text and a filter dialog. onViewCreated loads the default address
 * from AddressDbHelper, applies any fragment arguments to the shared ShopFragmentFilterBean and
 * sends the first request. Every later request is built by createShopJson from that same bean plus
 * the page counter, isCinema and the address. Tab clicks, search and the dialog's Apply button
 * reset the page to zero and clear the list before fetching, while pulling from the end of the
 * list waits briefly, advances the page and appends. Filter widgets only write flags into the
 * bean, and marking a favourite goes through the login screen first when no user is stored.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.activity.DetailFragmentActivity;
import com.fendetix.activity.ILoginResultInterface;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.activity.ListingFragmentActivity;
import com.fendetix.activity.NewLoginActivity;
import com.fendetix.adapter.ShopAdapter;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.getcategory.GetCategoryBeanResponse;
import com.fendetix.beans.getcategory.GetCategoryBeanResult;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResponse;
import com.fendetix.beans.getitemsforshop.GetItemsShopBeanResult;
import com.fendetix.beans.getitemsforshop.ShopFragmentFilterBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;
import com.fendetix.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves three listener roles at once: action-bar callbacks, the checked-change listener for both
 * the tab radios and the filter dialog radios, and the click listener for the tabs. Because one
 * onCheckedChanged handles both radio groups, it tells them apart by view id and ignores the tab
 * ids.
 */
public class NewShopFragment extends Fragment implements
        CustomActionBar.ActionBarCallbacks, CompoundButton.OnCheckedChangeListener, OnClickListener {

    private RelativeLayout searchFieldRelativeLayout;
    private EditText searchField;
    /**
     * Four tabs whose checked state and colours are driven by manageTabChanges; the search tab is
     * hidden in initUI, but its click branch still exists in onClick.
     */
    private RadioButton mSearchRadio, mItemRadio, mExploreRadio, mOrderRadio;
    /**
     * Host activity captured in onAttach; most calls here need it for context, dialogs and the
     * action bar, so it must be set before onViewCreated runs.
     */
    private ListingFragmentActivity mAct;
    /**
     * Filter dialog for the explore listing, built on first use in onFilterSelected and then
     * reused through hide and show, so its widget states survive between openings.
     */
    private Dialog exploreDialog;
    private RadioGroup radioGroup;
    /**
     * These references are reassigned whenever a filter dialog is built, so once both dialogs
     * exist they point at the widgets of whichever one was built last.
     */
    private RadioButton radioPriceFilter, radioRatingFilter, radioMovFilter,
            radioDeliveryTimeFilter, radioCODFilter, radioOnlinePaymentFilter;
    /**
     * Set only by newInstance; it holds the most recently created fragment and is null until
     * newInstance has run.
     */
    public static NewShopFragment instance;
    private PullToRefreshListView mPullRefreshGridView;
    private ListView mRestaurantListView;
    /**
     * Created once, on the first non-empty response, and kept bound to mStoreArrayList; later
     * pages only notify it.
     */
    protected ShopAdapter mRestaurantAdapter;

    /**
     * Copied from the default address in onViewCreated and placed in filterBean for every request;
     * these are empty strings until then.
     */
    String defaultAddrsLatitude = "";
    String defaultAddrsLongitude = "";
    /**
     * All stores received so far, page after page; null until the first response arrives, and
     * cleared whenever a request restarts from page zero.
     */
    private ArrayList<GetItemsShopBeanResult> mStoreArrayList;
    private Dialog orderDialog;
    /**
     * Chooses between orderDialog (true, set by the order tab) and exploreDialog (false, the
     * starting value, also set by the explore tab); the items tab leaves it unchanged.
     */
    private boolean isRegister;
    private CheckBox mAllCusineFilterRadioButton;
    /**
     * Per-cuisine checkboxes and the set of their checked category ids, both recreated together by
     * createCusineListInFilterDialog; the set is joined into filterBean's categoryId on each
     * change.
     */
    private List<CheckBox> mCusineRadioButtonList;
    private HashSet<String> mCategoryIDList;
    /**
     * Reassigned on every loop pass while the cuisine list is built; the "all" checkbox reattaches
     * whichever instance is left, which works because each instance reads only fields and the
     * changed button.
     */
    private CompoundButton.OnCheckedChangeListener mMyCheckChangeListener;
    /**
     * Zero-based page index sent as a string; GetDataTask increments it, and every fresh query
     * sets it back to zero.
     */
    private int page = 0;
    private AddressBean mDefaultAddres;
    private AddressDbHelper mDbHelper;
    /**
     * Sent in each listing request and passed on to the detail screen; replaced by the "isCinema"
     * argument when arguments exist.
     */
    private String isCinema = "False";
    /**
     * Store type sent with requests and used to pick the colour theme of the tabs, the filter
     * dialog and the adapter; "1" is also the only type that shows the cuisine section.
     */
    private String mStoreType = "1";
    /**
     * Container of the cuisine checkboxes in the most recently built filter dialog; the category
     * callback uses it to fill a dialog that was built before the categories arrived.
     */
    LinearLayout cusineParentLinearLayout;
    /**
     * The single holder of filter state: tabs, search, dialog widgets and arguments all write to
     * it, and createShopJson reads it for every request.
     */
    ShopFragmentFilterBean filterBean;

    /**
     * Records the new fragment in the static instance field so that getInstance can return it
     * later.
     */
    public static NewShopFragment newInstance() {

        NewShopFragment faqFrag = new NewShopFragment();
        instance = faqFrag;
        return faqFrag;
    }

    public static NewShopFragment getInstance() {
        return instance;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast means this fragment can only be attached to a ListingFragmentActivity; any
        // other host throws ClassCastException here.
        mAct = (ListingFragmentActivity) activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_shop, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {

            // The bean is created before initUI so that every listener installed there already has
            // a non-null filter to write into.
            filterBean = new ShopFragmentFilterBean();
            // calling Address db to fetch Default Address
            mDbHelper = new AddressDbHelper(mAct);
            // The default address must be loaded before any request, since createShopJson reads
            // the state, city and area ids from it; if this throws, the outer catch skips all
            // remaining setup, including initUI.
            mDefaultAddres = mDbHelper.getDefaultAddress();
            defaultAddrsLatitude = mDefaultAddres.getLat();
            defaultAddrsLongitude = mDefaultAddres.getLon();
            initUI(view);
            // Passes this fragment to the action bar as its ActionBarCallbacks, together with the
            // default address and city.
            mAct.getCustomActionbar().updateActionBar(
                    mDefaultAddres.getAddress(), mDefaultAddres.getCity(), 6,
                    this);

            try {
                // Setting Default data
                mRestaurantAdapter = null;
                mStoreArrayList = null;
                // getting arguments passed while creating fragment
                savedInstanceState = getArguments();

                // Without arguments, categoryId and storeType in filterBean stay unset and no tab
                // is highlighted.
                if (savedInstanceState != null) {
                    String categoryId = savedInstanceState.getString("categoryId");
                    isCinema = savedInstanceState.getString("isCinema");
                    mStoreType = savedInstanceState.getString("storeType");
                    filterBean.setCategoryId(categoryId);
                    filterBean.setStoreType(mStoreType);
                    // Highlights the explore tab in the theme of the store type just read; the
                    // setChecked inside it also reaches onCheckedChanged, where the tab id matches
                    // no case.
                    manageTabChanges(3);
                }

                SharedPreferences prefsObject = PreferenceManager
                        .getDefaultSharedPreferences(mAct);
                // Falls back to "0" when no user id was saved; callWebServiceForFavourite treats
                // the same value as logged out.
                String userId = prefsObject.getString(
                        JDConstants.PREFERENCE_USERID, "0");
                if (NetworkUtils.isNetworkAvailable(mAct)) {
                    filterBean.setUserId(userId);
                    filterBean.setLatitude(defaultAddrsLatitude);
                    filterBean.setLongitude(defaultAddrsLongitude);
                    // Requests the first page, with page still at its initial zero.
                    callWebServiceForRestaurant(createShopJson(filterBean));
                } else {
                    JDUtilityFunctions.showMsgDialog(mAct, getResources()
                            .getString(R.string.app_name), getResources()
                            .getString(R.string.no_internet));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the listing request body from the filter flags plus fragment state: isCinema, page
     * and the default address ids. Example: after two pulls from the end with the order tab
     * active, page is 2 and vendorType is "0", so the body carries "page":"2" and
     * "vendorType":"0". Under org.json, passing a null value to put removes that key, so unset
     * filter fields are simply absent. A failure while filling stops further puts, but the partly
     * filled object is still returned.
     */
    private JSONObject createShopJson(ShopFragmentFilterBean filter
    ) {
        JSONObject callGetItems = new JSONObject();
        try {
            callGetItems.put("categoryId", filter.getCategoryId());
            callGetItems.put("userId", filter.getUserId());
            callGetItems.put("isCinema", isCinema);
            callGetItems.put("latitude", filter.getLatitude());
            callGetItems.put("longitude", filter.getLongitude());
            callGetItems.put("isNearBy", filter.getIsNearBy());
            callGetItems.put("isPrice", filter.getIsPrice());
            callGetItems.put("isRating", filter.getIsRating());
            callGetItems.put("isMOV", filter.getIsMOV());
            callGetItems.put("isDeliverTime", filter.getIsDeliverTime());
            // The distance range is a fixed value here and is not taken from the filter bean.
            callGetItems.put("distanceRange", "5");
            callGetItems.put("searchText", filter.getSearchText());
            callGetItems.put("page", page + "");
            callGetItems.put("storeType", filter.getStoreType());
            callGetItems.put("vendorType", filter.getIsItemWise());
            // Location ids always come from the default address read in onViewCreated, not from
            // the bean, so a default address changed elsewhere has no effect until the view is
            // created again.
            callGetItems.put("stateId", mDefaultAddres.getStateID());
            callGetItems.put("cityId", mDefaultAddres.getCityID());
            callGetItems.put("areaId", mDefaultAddres.getAddressID());
            callGetItems.put("isCod", filter.getIsCOD());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callGetItems;
    }

    private void initUI(View v) {

        try {
            // listing filter
            mSearchRadio = (RadioButton) v.findViewById(R.id.shop_tab_search);
            mItemRadio = (RadioButton) v.findViewById(R.id.shop_tab_items);
            mExploreRadio = (RadioButton) v.findViewById(R.id.shop_tab_explore);
            mOrderRadio = (RadioButton) v.findViewById(R.id.shop_tab_order);

            // Each tab radio reports both checked changes, to onCheckedChanged, which ignores tab
            // ids, and clicks, to onClick, which does the actual work.
            mSearchRadio.setOnCheckedChangeListener(this);
            mItemRadio.setOnCheckedChangeListener(this);
            mExploreRadio.setOnCheckedChangeListener(this);
            mOrderRadio.setOnCheckedChangeListener(this);

            mSearchRadio.setVisibility(View.GONE);
            mSearchRadio.setOnClickListener(this);
            mItemRadio.setOnClickListener(this);
            mExploreRadio.setOnClickListener(this);
            mOrderRadio.setOnClickListener(this);

            searchField = (EditText) v
                    .findViewById(R.id.fragment_shop_search_field);
            searchFieldRelativeLayout = (RelativeLayout) v
                    .findViewById(R.id.fragment_shop_search_layout_parent);

            // Any editor action hides the keyboard, but only the search action starts a search;
            // returning false lets the default action handling run as well.
            searchField
                    .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {

                            JDUtilityFunctions.hideKeyboard(mAct, searchField);

                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                onSearchedClicked(v.getText().toString().trim());
                            }
                            return false;
                        }
                    });

            TextView searchButtonField = (TextView) v
                    .findViewById(R.id.fragment_shop_search_text_button);
            // The search button takes the same trimmed text and the same path as the keyboard
            // search action.
            searchButtonField.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    onSearchedClicked(searchField.getText().toString().trim());
                }
            });

            // listing data

            mPullRefreshGridView = (PullToRefreshListView) v.findViewById(R.id.fragment_shop_listview_pull_refresh);
            // getRefreshableView returns the inner ListView, which holds the adapter and receives
            // the item clicks.
            mRestaurantListView = mPullRefreshGridView.getRefreshableView();
            // Only pulling up at the end triggers a refresh, and this fragment uses it to load the
            // next page rather than to reload.
            mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
            mRestaurantListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // One is subtracted so that the list position lines up with an index in
                    // mStoreArrayList, the first list position being treated as a non-data row.
                    onItemSelection(position - 1);
                }
            });
            mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Each pull starts a new task; the page advances only when that task finishes.
                    new GetDataTask().execute();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Every tab except search restarts the listing from page zero with an empty search text.
        // The items and explore tabs ask for vendorType "1" and the order tab for "0", and explore
        // and order also set isRegister, which later decides which filter dialog opens.
        switch (v.getId()) {
            case R.id.shop_tab_search:
                manageTabChanges(1);
                searchFieldRelativeLayout.setVisibility(View.VISIBLE);
                // Posting the focus and keyboard request lets it run after the search bar has been
                // made visible.
                searchField.post(new Runnable() {
                    @Override
                    public void run() {
                        searchField.requestFocus();
                        JDUtilityFunctions.showKeyboard(mAct, searchField);
                    }
                });
                break;
            case R.id.shop_tab_items:
                manageTabChanges(2);
                JDUtilityFunctions.hideKeyboard(mAct);
                searchFieldRelativeLayout.setVisibility(View.GONE);
                searchField.setText("");
                filterBean.setSearchText("");
                filterBean.setIsItemWise("1");
                if (NetworkUtils.isNetworkAvailable(mAct)) {
                    page = 0;
                    try {
                        // The list is still null before the first response; the resulting
                        // exception is swallowed, and the callback creates the list instead.
                        mStoreArrayList.clear();
                    } catch (Exception ex) {
                    }

                    // The adapter keeps its reference to mStoreArrayList, so clearing and
                    // refilling that same list updates the visible rows once it is notified.
                    callWebServiceForRestaurant(createShopJson(filterBean));

                } else {
                    JDUtilityFunctions.showMsgDialog(mAct, getResources()
                            .getString(R.string.app_name), getResources()
                            .getString(R.string.no_internet));
                }
                break;
            case R.id.shop_tab_explore:
                manageTabChanges(3);
                JDUtilityFunctions.hideKeyboard(mAct);
                isRegister = false;
                searchFieldRelativeLayout.setVisibility(View.GONE);
                searchField.setText("");
                filterBean.setSearchText("");
                filterBean.setIsItemWise("1");
                if (NetworkUtils.isNetworkAvailable(mAct)) {
                    page = 0;
                    try {
                        mStoreArrayList.clear();
                    } catch (Exception ex) {
                    }
                    callWebServiceForRestaurant(createShopJson(filterBean));
                } else {
                    JDUtilityFunctions.showMsgDialog(mAct, getResources()
                            .getString(R.string.app_name), getResources()
                            .getString(R.string.no_internet));
                }
                break;
            case R.id.shop_tab_order:
                manageTabChanges(4);
                JDUtilityFunctions.hideKeyboard(mAct);
                isRegister = true;
                searchFieldRelativeLayout.setVisibility(View.GONE);
                searchField.setText("");
                filterBean.setSearchText("");
                filterBean.setIsItemWise("0");
                if (NetworkUtils.isNetworkAvailable(mAct)) {
                    page = 0;
                    try {
                        mStoreArrayList.clear();
                    } catch (Exception ex) {
                    }
                    callWebServiceForRestaurant(createShopJson(filterBean));
                } else {
                    JDUtilityFunctions.showMsgDialog(mAct, getResources()
                            .getString(R.string.app_name), getResources()
                            .getString(R.string.no_internet));
                }
                break;
        }

    }

    /**
     * Resets all four tabs to a white background and grey text, then themes only the tab given by
     * type: 1 search, 2 items, 3 explore, 4 order. Example: with mStoreType "2" and type 4, the
     * order tab gets the blue selector and the cinema text colour while the other three stay
     * plain. A store type outside "1" to "4" keeps the red selector with the red text colour, and
     * a type outside 1 to 4 leaves every tab plain.
     */
    private void manageTabChanges(int type) {
        int backgroundResource = R.drawable.radio_button_selector_red;
        int textColor = mAct.getResources().getColor(R.color.red);

        // A colour resource id works with setBackgroundResource, which turns it into a colour
        // drawable.
        int defaultBGColor = R.color.white;
        int defaultTextColor = mAct.getResources().getColor(R.color.grey2);

        mSearchRadio.setBackgroundResource(defaultBGColor);
        mSearchRadio.setTextColor(defaultTextColor);
        mItemRadio.setBackgroundResource(defaultBGColor);
        mItemRadio.setTextColor(defaultTextColor);
        mExploreRadio.setBackgroundResource(defaultBGColor);
        mExploreRadio.setTextColor(defaultTextColor);
        mOrderRadio.setBackgroundResource(defaultBGColor);
        mOrderRadio.setTextColor(defaultTextColor);

        if (mStoreType.equals("1")) {
            backgroundResource = R.drawable.radio_button_selector_red;
            textColor = getResources().getColor(R.color.theme_restaurant);
        } else if (mStoreType.equals("2")) {
            backgroundResource = R.drawable.radio_button_selector_blue;
            textColor = getResources().getColor(R.color.theme_cinema);
        } else if (mStoreType.equals("3")) {
            backgroundResource = R.drawable.radio_button_selector_orange;
            textColor = getResources().getColor(R.color.theme_sweets);
        } else if (mStoreType.equals("4")) {
            backgroundResource = R.drawable.radio_button_selector_cafe;
            textColor = getResources().getColor(R.color.theme_cafe);
        }
        // Padding is set after the backgrounds because a new background drawable can replace a
        // view's padding.
        mSearchRadio.setPadding(20, 20, 20, 20);
        mItemRadio.setPadding(20, 20, 20, 20);
        mExploreRadio.setPadding(20, 20, 20, 20);
        mOrderRadio.setPadding(20, 20, 20, 20);

        if (type == 1) {
            mSearchRadio.setBackgroundResource(backgroundResource);
            mSearchRadio.setTextColor(textColor);
            mSearchRadio.setChecked(true);
        } else if (type == 2) {
            mItemRadio.setBackgroundResource(backgroundResource);
            mItemRadio.setTextColor(textColor);
            mItemRadio.setChecked(true);
        } else if (type == 3) {
            mExploreRadio.setBackgroundResource(backgroundResource);
            mExploreRadio.setTextColor(textColor);
            mExploreRadio.setChecked(true);
        } else if (type == 4) {
            mOrderRadio.setBackgroundResource(backgroundResource);
            mOrderRadio.setTextColor(textColor);
            mOrderRadio.setChecked(true);
        }

    }

    /**
     * Empty text opens a dialog with the validation message and callbacks that do nothing.
     * Otherwise the text joins the filter flags already in filterBean and the listing restarts
     * from page zero.
     */
    private void onSearchedClicked(String searchText) {

        try {
            JDUtilityFunctions.hideKeyboard(mAct, searchField);

            try {
                if (searchText.equals("")) {
                    CallBackListener callBackListener = new CallBackListener() {

                        @Override
                        public void taskFailed(String bundle) {


                        }

                        @Override
                        public void taskCompleted(String bundle) {


                        }
                    };
                    JDUtilityFunctions.createCustomOKCancelDialog(
                            getString(R.string.label_search_messagevalid),
                            callBackListener, mAct, 1);

                } else {
                    filterBean.setSearchText(searchText);
                    callShopFilterSearchService();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail screen for the store at this index of mStoreArrayList, passing its id,
     * offer id, registration flag and name along with this fragment's isCinema and store type. An
     * index outside the list throws inside the try and is only printed, so a tap on a non-data row
     * does nothing.
     */
    private void onItemSelection(int position) {

        try {
            JDUtilityFunctions.hideKeyboard(mAct, searchField);

            if (NetworkUtils.isNetworkAvailable(mAct)) {

                // Nothing happens while the list is null or empty.
                if (mStoreArrayList != null && mStoreArrayList.size() > 0) {
                    Intent intent = new Intent(mAct,
                            DetailFragmentActivity.class);
                    intent.putExtra("shop.vendor.detail.storeId",
                            mStoreArrayList.get(position).getPkStoreId());
                    intent.putExtra("shop.vendor.detail.isCinema", isCinema);
                    intent.putExtra("shop.vendor.detail.storeType", mStoreType);
                    intent.putExtra(
                            "shop.vendor.detail.offerID",
                            JDUtilityFunctions
                                    .normalizeStringValueForNumbers(mStoreArrayList
                                            .get(position).getOfferId()));
                    // The registration value is turned into a string by concatenation before it is
                    // put in the intent.
                    intent.putExtra("shop.vendor.detail.isRegister",
                            mStoreArrayList.get(position).getIsRegistered()
                                    + "");
                    intent.putExtra("storeName",
                            mStoreArrayList.get(position).getStoreName());
                    startActivity(intent);

                }
            } else {
                JDUtilityFunctions.showMsgDialog(mAct, getResources()
                        .getString(R.string.app_name), getResources()
                        .getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuSelected() {

    }

    /**
     * Opens the filter dialog for the current listing: exploreDialog when isRegister is false,
     * orderDialog when it is true. Each is inflated once and then reused, so the two keep separate
     * widget states while both write into the same filterBean. Building either one also repoints
     * the shared radio fields and cusineParentLinearLayout at its widgets, and starts a category
     * fetch through manageCusineFilter.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onFilterSelected() {

        try {

            JDUtilityFunctions.hideKeyboard(mAct, searchField);

            // creating the dialog depending upon the listing type
            if (!isRegister) {

                // Creating the dialog if not created already
                if (exploreDialog == null) {
                    exploreDialog = new Dialog(mAct);
                    exploreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view = mAct.getLayoutInflater().inflate(
                            R.layout.fragment_shop_filter_layout, null);
                    radioPriceFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_price);
                    radioRatingFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_rating);
                    radioMovFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_mov);
                    radioDeliveryTimeFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_delivery_time);
                    radioCODFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_cod);
                    radioOnlinePaymentFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_online_payment);
                    radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_id);
                    // The dialog radios share onCheckedChanged with the tabs; their ids decide
                    // which flag in filterBean changes.
                    radioPriceFilter.setOnCheckedChangeListener(this);
                    radioRatingFilter.setOnCheckedChangeListener(this);
                    radioMovFilter.setOnCheckedChangeListener(this);
                    radioDeliveryTimeFilter.setOnCheckedChangeListener(this);
                    radioCODFilter.setOnCheckedChangeListener(this);
                    radioOnlinePaymentFilter.setOnCheckedChangeListener(this);
                    TextView cancelTextView = (TextView) view
                            .findViewById(R.id.shop_filter_text_closebutton);
                    TextView applySearch = (TextView) view
                            .findViewById(R.id.shop_filter_apply_search);
                    TextView resetFilter = (TextView) view
                            .findViewById(R.id.shop_filter_text_reset);
                    manageClickOnButtons(cancelTextView, applySearch,
                            resetFilter);
                    // Must run after the radio fields are assigned, since it shows or hides them
                    // depending on isRegister.
                    manageCusineFilter(view);
                    exploreDialog.setContentView(view);
                    exploreDialog.setCancelable(true);
                    exploreDialog.setCanceledOnTouchOutside(true);
                } else {
                    exploreDialog.show();
                }
                exploreDialog.show();

            } else {
                // Creating the dialog if not created already
                if (orderDialog == null) {
                    // Built the same way as the explore dialog, from the same layout, but as a
                    // separate instance with its own widgets.
                    orderDialog = new Dialog(mAct);
                    orderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view = mAct.getLayoutInflater().inflate(
                            R.layout.fragment_shop_filter_layout, null);
                    radioPriceFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_price);
                    radioRatingFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_rating);
                    radioMovFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_mov);
                    radioDeliveryTimeFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_delivery_time);
                    radioCODFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_cod);
                    radioOnlinePaymentFilter = (RadioButton) view
                            .findViewById(R.id.shop_filter_online_payment);
                    radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_id);
                    radioPriceFilter.setOnCheckedChangeListener(this);
                    radioRatingFilter.setOnCheckedChangeListener(this);
                    radioMovFilter.setOnCheckedChangeListener(this);
                    radioDeliveryTimeFilter.setOnCheckedChangeListener(this);
                    radioCODFilter.setOnCheckedChangeListener(this);
                    radioOnlinePaymentFilter.setOnCheckedChangeListener(this);
                    TextView cancelTextView = (TextView) view
                            .findViewById(R.id.shop_filter_text_closebutton);
                    TextView applySearch = (TextView) view
                            .findViewById(R.id.shop_filter_apply_search);
                    TextView resetFilter = (TextView) view
                            .findViewById(R.id.shop_filter_text_reset);
                    manageClickOnButtons(cancelTextView, applySearch,
                            resetFilter);
                    // With isRegister true at this point, the MOV, delivery time and payment rows
                    // of this dialog are made visible.
                    manageCusineFilter(view);
                    orderDialog.setContentView(view);
                    orderDialog.setCancelable(true);
                    orderDialog.setCanceledOnTouchOutside(true);
                } else {
                    orderDialog.show();
                }
                orderDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Apply is the only dialog action that sends a request: it clears any search text and restarts
     * the listing with the current flags. Close only hides the dialog, yet flags changed while it
     * was open stay in filterBean and take effect on the next request from any trigger. Both
     * actions hide rather than dismiss, so the dialogs keep their widget states.
     */
    private void manageClickOnButtons(TextView crossTextView,
                                      TextView applySearch, TextView resetFilter) {
        // apply button click listener
        applySearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                JDUtilityFunctions.hideKeyboard(mAct, searchField);
                filterBean.setSearchText(""); // Reset search field in filter
                callShopFilterSearchService();

                // Both dialogs are hidden when present, so the same listener code works for
                // whichever dialog holds the button.
                if (orderDialog != null) {

                    orderDialog.hide();
                }

                if (exploreDialog != null) {

                    exploreDialog.hide();
                }

            }
        });
        // close(Cross) button click listener
        crossTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                JDUtilityFunctions.hideKeyboard(mAct, searchField);

                if (orderDialog != null) {

                    orderDialog.hide();
                }

                if (exploreDialog != null) {

                    exploreDialog.hide();
                }

            }
        });
        // reset button click listener
        resetFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    JDUtilityFunctions.hideKeyboard(mAct, searchField);
                    // Checking the "all" box in code does not run its click handler, so the
                    // individual cuisine checkboxes keep their states; only categoryId is reset
                    // below.
                    mAllCusineFilterRadioButton.setChecked(true);
                    // Any radio this unchecks reaches onCheckedChanged, which sets price, rating,
                    // MOV or delivery time to "False" but does nothing for COD or online payment,
                    // which is why the explicit resets follow.
                    radioGroup.clearCheck();
                    filterBean.setIsPrice("False");
                    filterBean.setSearchText("");
                    filterBean.setIsRating("False");
                    filterBean.setIsMOV("False");
                    filterBean.setIsDeliverTime("False");
                    // "0" matches what the "all" box writes when checked. Reset sends no request;
                    // the new state applies on Apply or on the next request.
                    filterBean.setCategoryId("0");
                    filterBean.setIsCOD("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onLocationSelected() {

    }

    @Override
    public void onBackSelected() {
        JDUtilityFunctions.hideKeyboard(mAct, searchField);
        // Goes through ListingFragmentActivity's static instance rather than through mAct.
        ListingFragmentActivity.getInstance().popMe();
    }

    /**
     * Wires the "all cuisines" box, applies the store theme, builds or hides the cuisine section,
     * and shows or hides rows by isRegister. Cuisines appear only for store type "1".
     */
    private void manageCusineFilter(View view) {
        mAllCusineFilterRadioButton = (CheckBox) view
                .findViewById(R.id.shop_filter_radio_all_cusine);

        // An empty checked-change listener; mass selection happens in the click handler below,
        // which runs only on user taps.
        mAllCusineFilterRadioButton
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                    }
                });
        // A tap has already toggled the box when this runs. When it is checked, every cuisine box
        // is checked with its listener detached, so the per-box listener neither unchecks "all"
        // nor rewrites categoryId, and categoryId becomes "0". When it is unchecked, all boxes are
        // cleared the same way, the id set is emptied and categoryId becomes an empty string.
        mAllCusineFilterRadioButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAllCusineFilterRadioButton.isChecked()) {
                    mAllCusineFilterRadioButton.setChecked(true);
                    for (int i = 0; i < mCusineRadioButtonList.size(); i++) {
                        mCusineRadioButtonList.get(i).setOnCheckedChangeListener(null);
                        mCusineRadioButtonList.get(i).setChecked(true);
                        mCategoryIDList.add((String) mCusineRadioButtonList.get(i).getTag());
                        mCusineRadioButtonList.get(i).setOnCheckedChangeListener(mMyCheckChangeListener);
                        filterBean.setCategoryId("0");
                    }
                    // Redraws the container after the bulk change.
                    cusineParentLinearLayout.invalidate();
                } else {
                    mAllCusineFilterRadioButton.setChecked(false);
                    for (int i = 0; i < mCusineRadioButtonList.size(); i++) {
                        mCusineRadioButtonList.get(i).setOnCheckedChangeListener(null);
                        mCusineRadioButtonList.get(i).setChecked(false);
                        mCusineRadioButtonList.get(i).setOnCheckedChangeListener(mMyCheckChangeListener);
                        filterBean.setCategoryId("");
                        mCategoryIDList.clear();
                    }
                    cusineParentLinearLayout.invalidate();
                }
            }
        });
        // Starts checked, matching the cuisine boxes, which are all created checked.
        mAllCusineFilterRadioButton.setChecked(true);
        LinearLayout cusineLabel = (LinearLayout) view
                .findViewById(R.id.shop_filter_cuisine_label);
        View movParent = (View) view
                .findViewById(R.id.shop_filter_view_below_mov);
        View viewBelowDeliveryTime = (View) view
                .findViewById(R.id.shop_filter_view_below_delivery_time);
        View viewBelowOnlinePayment = (View) view
                .findViewById(R.id.shop_filter_view_below_online_payment);
        // Store based text color setting
        setFilterTheme(view);
        cusineParentLinearLayout = (LinearLayout) view
                .findViewById(R.id.shop_filter_linear_cusine_name_holder);
        // Only store type "1" gets a cuisine section; every other type hides it.
        if (mStoreType.equals("1")
                ) {

            // When the activity's static instance is null, the section is neither filled nor
            // hidden and stays as the layout defines it.
            if (ListingFragmentActivity.getInstance() != null) {
                // getting all the cusine categories
                callWebServiceForCusineCategory();
                ArrayList<GetCategoryBeanResult> cusineCategoryArrayList = JustDeliverApplication
                        .getInstance().getCusineCategoryArrayList();
                if (cusineCategoryArrayList != null
                        && cusineCategoryArrayList.size() > 0) {
                    ArrayList<GetCategoryBeanResult> cusineCategoryArrayListtemp = new ArrayList<GetCategoryBeanResult>();
                    // The builder gets a new list, so the dialog's list is separate from the
                    // cached one.
                    cusineCategoryArrayListtemp.addAll(cusineCategoryArrayList);
                    // creating the cusine list
                    createCusineListInFilterDialog(cusineParentLinearLayout,
                            cusineCategoryArrayListtemp);
                } else {
                    // Hide the cusine view if no category is there
                    cusineLabel.setVisibility(View.GONE);
                    mAllCusineFilterRadioButton.setVisibility(View.GONE);
                    cusineParentLinearLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Hide the cusine view for non-restaurant store types
            cusineLabel.setVisibility(View.GONE);
            mAllCusineFilterRadioButton.setVisibility(View.GONE);
            cusineParentLinearLayout.setVisibility(View.GONE);
        }
        // In the explore dialog, the MOV, delivery time, COD and online payment rows and their
        // separators are hidden, while price and rating keep their layout visibility; the order
        // dialog shows all of them.
        if (!isRegister) {
            radioMovFilter.setVisibility(View.GONE);
            viewBelowDeliveryTime.setVisibility(View.GONE);
            viewBelowOnlinePayment.setVisibility(View.GONE);
            movParent.setVisibility(View.GONE);
            radioDeliveryTimeFilter.setVisibility(View.GONE);
            radioOnlinePaymentFilter.setVisibility(View.GONE);
            radioCODFilter.setVisibility(View.GONE);
        } else {
            radioMovFilter.setVisibility(View.VISIBLE);
            movParent.setVisibility(View.VISIBLE);
            viewBelowDeliveryTime.setVisibility(View.VISIBLE);
            viewBelowOnlinePayment.setVisibility(View.VISIBLE);
            radioDeliveryTimeFilter.setVisibility(View.VISIBLE);
            radioOnlinePaymentFilter.setVisibility(View.VISIBLE);
            radioCODFilter.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Colours the header background and the reset and apply labels by store type; any type other
     * than "1", "2" or "3" falls through to the cafe theme.
     */
    private void setFilterTheme(View view) {
        RelativeLayout filterLabelParent = (RelativeLayout) view
                .findViewById(R.id.shop_filter_label_parent);
        TextView resetlabel = (TextView) view
                .findViewById(R.id.shop_filter_text_reset);
        TextView applySearch = (TextView) view
                .findViewById(R.id.shop_filter_apply_search);

        if (mStoreType.equals("1")) {
            filterLabelParent.setBackgroundColor(mAct.getResources().getColor(
                    R.color.theme_restaurant));
            resetlabel.setTextColor(mAct.getResources().getColor(
                    R.color.theme_restaurant));
            applySearch.setTextColor(mAct.getResources().getColor(
                    R.color.theme_restaurant));
        } else if (mStoreType.equals("2")) {
            filterLabelParent.setBackgroundColor(mAct.getResources().getColor(
                    R.color.theme_cinema));
            resetlabel.setTextColor(mAct.getResources().getColor(
                    R.color.theme_cinema));
            applySearch.setTextColor(mAct.getResources().getColor(
                    R.color.theme_cinema));
        } else if (mStoreType.equals("3")) {
            filterLabelParent.setBackgroundColor(mAct.getResources().getColor(
                    R.color.theme_sweets));
            resetlabel.setTextColor(mAct.getResources().getColor(
                    R.color.theme_sweets));
            applySearch.setTextColor(mAct.getResources().getColor(
                    R.color.theme_sweets));
        } else {
            filterLabelParent.setBackgroundColor(mAct.getResources().getColor(
                    R.color.theme_cafe));
            resetlabel.setTextColor(mAct.getResources().getColor(
                    R.color.theme_cafe));
            applySearch.setTextColor(mAct.getResources().getColor(
                    R.color.theme_cafe));
        }
    }

    /**
     * Rebuilds the cuisine rows from scratch: every box starts checked and its id goes into a new
     * mCategoryIDList, matching the checked "all" box. Each box is checked before its listener is
     * attached, so building fires no listener. On a later change, the listener unchecks "all",
     * adds or removes the box's tag, drops "0" when it is mixed with real ids, and joins the set
     * into categoryId.
     */
    @SuppressLint("InflateParams")
    private void createCusineListInFilterDialog(
            LinearLayout cusineParentLinearLayout,
            ArrayList<GetCategoryBeanResult> cusineCategoryArrayList) {


        // Clears the rows of an earlier build before the new ones are added.
        cusineParentLinearLayout.removeAllViews();
        mCategoryIDList = new HashSet<String>();
        mCusineRadioButtonList = new ArrayList<CheckBox>();

        for (int i = 0; i < cusineCategoryArrayList.size(); i++) {

            View convertView = LayoutInflater.from(mAct).inflate(
                    R.layout.adapter_filter_cusine, null);

            CheckBox radioCusineFilter = (CheckBox) convertView
                    .findViewById(R.id.adapter_filter_cusine_radio_cusine);
            radioCusineFilter.setChecked(true);
            mCategoryIDList.add(cusineCategoryArrayList.get(i).getCategoryId());
            radioCusineFilter.setTag(cusineCategoryArrayList.get(i)
                    .getCategoryId());
            radioCusineFilter
                    .setText(cusineCategoryArrayList.get(i).getCategoryName());

            mCusineRadioButtonList.add(radioCusineFilter);

            mMyCheckChangeListener = new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Unchecking "all" in code does not run its click handler, so the other boxes
                    // stay as they are.
                    if (mAllCusineFilterRadioButton != null) {
                        mAllCusineFilterRadioButton.setChecked(false);
                    }

                    if (((CheckBox) buttonView).isChecked()) {
                        mCategoryIDList.add((String) buttonView.getTag());
                    } else if (mCategoryIDList.contains((String) buttonView
                            .getTag())) {
                        mCategoryIDList.remove((String) buttonView.getTag());
                    }

                    if (mCategoryIDList.size() <= 0) {

                    }

                    // A "0" id, which can enter only as a category's own tag, is dropped once
                    // other ids are present.
                    if (mCategoryIDList.size() > 1 && mCategoryIDList.contains("0")) {

                        mCategoryIDList.remove("0");
                        mAllCusineFilterRadioButton.setChecked(false);

                    }

                    // Example: with ids 3 and 7 checked, the set prints as "[3, 7]", which becomes
                    // "3, 7"; HashSet order is not fixed, so "7, 3" is just as possible.
                    String categoryListString = mCategoryIDList.toString()
                            .replaceAll("\\[", "").replaceAll("\\]", "");
                    System.out.println(mCategoryIDList);
                    filterBean.setCategoryId(categoryListString);
                }
            };

            radioCusineFilter.setOnCheckedChangeListener(mMyCheckChangeListener);
            TextView separatorTextView = (TextView) convertView
                    .findViewById(R.id.adapter_filter_cusine_text_separator);
            // The last row hides its separator.
            if (i == cusineCategoryArrayList.size() - 1) {
                separatorTextView.setVisibility(View.GONE);

            }

            cusineParentLinearLayout.addView(convertView);

        }

    }


    /**
     * Unchecks every cuisine box with its listener still attached, so each change also removes
     * that id from mCategoryIDList, unchecks "all" and rewrites categoryId. Does nothing before
     * the list has been built.
     */
    private void resetCusineRadioButtons() {
        if (mCusineRadioButtonList != null && mCusineRadioButtonList.size() > 0) {
            for (int i = 0; i < mCusineRadioButtonList.size(); i++) {

                mCusineRadioButtonList.get(i).setChecked(false);
            }
        }
    }

    @Override
    public void onPipeSelected() {

    }

    // Calling the service for the restaurants
    private void callWebServiceForRestaurant(JSONObject jsonObject) {
        // Sends the listing request and, on success, parses the body with Gson and appends its
        // results to mStoreArrayList, so successive pages accumulate; callers that start over
        // clear the list first. A failure is only printed and leaves the list untouched.
        try {

            new WebServiceAsynTask(mAct, new CallBackListener() {

                @Override
                public void taskFailed(String bundle) {
                    System.out.println(bundle);

                }

                @Override
                public void taskCompleted(String bundle) {

                    try {
                        // The first response after setup creates the list; later responses reuse
                        // it.
                        if (mStoreArrayList == null) {
                            mStoreArrayList = new ArrayList<GetItemsShopBeanResult>();
                        }
                        System.out.println(bundle);
                        Gson gson = new Gson();
                        GetItemsShopBeanResponse categoryBeanResponse = gson
                                .fromJson(bundle, GetItemsShopBeanResponse.class);

                        // A null result list or an unparseable body throws and is caught below,
                        // leaving the list as it was.
                        mStoreArrayList.addAll(categoryBeanResponse.getResult());

                        // The adapter is created only once there is at least one store, and it
                        // captures the store type current at that moment.
                        if (mRestaurantAdapter == null && mStoreArrayList.size() > 0) {
                            mRestaurantAdapter = new ShopAdapter(
                                    mAct,
                                    mStoreArrayList, mStoreType
                            );
                            mRestaurantListView
                                    .setAdapter(mRestaurantAdapter);
                        }
                        // Only an empty total shows the no-data message: a later page with no new
                        // items leaves an earlier non-empty list, so nothing is shown then.
                        if (mStoreArrayList.size() == 0) {

                            JDUtilityFunctions
                                    .showOnlyMesageDialogwithOkButton(
                                            mAct,
                                            mAct.getString(R.string.app_name),
                                            mAct.getString(R.string.listing_no_data_msg));
                        }

                        // Notifying is what makes appended or cleared rows appear, since the
                        // adapter shares the list.
                        if (mRestaurantAdapter != null) {
                            mRestaurantAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, JDConstants.GET_STORES_API_URL, jsonObject, true).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps each filter radio to a flag in filterBean: price, rating, MOV and delivery time become
     * "True" or "False" as checked. COD sets isCOD to "1" and online payment sets it to "2", only
     * when checked; unchecking leaves isCOD alone, so the last one checked stands until reset
     * writes "0". Tab radios share this listener and fall to the default branch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {

            switch (buttonView.getId()) {
                case R.id.shop_filter_price:
                    if (isChecked) {
                        filterBean.setIsPrice("True");

                    } else {
                        filterBean.setIsPrice("False");
                    }
                    break;
                case R.id.shop_filter_rating:
                    if (isChecked) {
                        filterBean.setIsRating("True");

                    } else {
                        filterBean.setIsRating("False");
                    }
                    break;
                case R.id.shop_filter_mov:
                    if (isChecked) {
                        filterBean.setIsMOV("True");

                    } else {
                        filterBean.setIsMOV("False");
                    }
                    break;
                case R.id.shop_filter_delivery_time:
                    if (isChecked) {
                        filterBean.setIsDeliverTime("True");

                    } else {
                        filterBean.setIsDeliverTime("False");
                    }
                    break;
                case R.id.shop_filter_cod:
                    if (isChecked) {
                        filterBean.setIsCOD("1");

                    }
                    break;
                case R.id.shop_filter_online_payment:
                    if (isChecked) {
                        filterBean.setIsCOD("2");

                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The common restart path for search and Apply: page zero, a cleared list, and a request built
     * from the current filterBean; without a network it only shows the no-internet dialog.
     */
    private void callShopFilterSearchService() {
        if (NetworkUtils.isNetworkAvailable(mAct)) {
            page = 0;
            try {
                mStoreArrayList.clear();
            } catch (Exception ex) {
            }

            callWebServiceForRestaurant(createShopJson(filterBean));

        } else {
            JDUtilityFunctions.showMsgDialog(mAct, getResources().getString(
                    R.string.app_name), getResources().getString(
                    R.string.no_internet));
        }
    }

    /**
     * Registers a login callback that does nothing with the application object, clears any parked
     * favourite arguments, and opens the login screen.
     */
    private void doLogin() {

        ILoginResultInterface loginResultInterface = new ILoginResultInterface() {

            @Override
            public void onLoginSuccess() {

            }

            @Override
            public void onLoingFailure() {

            }
        };

        if (ILoginResultInterface.mLoginHolderObject != null) {
            ILoginResultInterface.mLoginHolderObject.clear();
        }

        JustDeliverApplication.getInstance().setLoginResulInterface(
                loginResultInterface);
        Intent intent = new Intent(mAct, NewLoginActivity.class);
        mAct.startActivity(intent);
    }

    /**
     * Toggles a store's favourite state, going through login first when both the saved user id and
     * the login type are "0". In that case the store id and the image view are parked in the
     * static holder at indexes 0 and 1, in that order, because the login-success callback reads
     * them back by those indexes to finish the call. Otherwise the request goes out directly.
     */
    public void callWebServiceForFavourite(String storeId, ImageView favImageTextView) {
        try {
            SharedPreferences prefsObject = PreferenceManager
                    .getDefaultSharedPreferences(mAct);
            String userId = prefsObject.getString(
                    JDConstants.PREFERENCE_USERID, "0");
            String loginType = prefsObject.getString(
                    "social_id_loginType", "0");
            // Either value differing from "0" counts as logged in.
            if (userId.equalsIgnoreCase("0") && loginType.equalsIgnoreCase("0")) {

                ILoginResultInterface loginResultInterface = new ILoginResultInterface() {

                    @Override
                    public void onLoginSuccess() {
                        callFavouriteWebService((String) ILoginResultInterface.mLoginHolderObject.get(0),
                                (ImageView) ILoginResultInterface.mLoginHolderObject.get(1));
                    }

                    @Override
                    public void onLoingFailure() {

                    }
                };


                ILoginResultInterface.mLoginHolderObject.clear();
                ILoginResultInterface.mLoginHolderObject.add(storeId);
                ILoginResultInterface.mLoginHolderObject.add(favImageTextView);

                JustDeliverApplication.getInstance().setLoginResulInterface(
                        loginResultInterface);
                Intent intent = new Intent(mAct, NewLoginActivity.class);
                mAct.startActivity(intent);
            } else {
                callFavouriteWebService(storeId, favImageTextView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the store id with the user id read fresh from preferences, so a login that has just
     * finished is picked up. The icon changes only when Success is "true" in any letter case:
     * Result "1" shows the liked icon and any other value the unliked one. A missing key or bad
     * JSON throws and is caught, leaving the icon unchanged.
     */
    private void callFavouriteWebService(String storeId, final ImageView favImageTextView) {
        try {
            SharedPreferences prefsObject = PreferenceManager
                    .getDefaultSharedPreferences(mAct);
            String userId = prefsObject.getString(
                    JDConstants.PREFERENCE_USERID, "0");

            JSONObject callGetItems = new JSONObject();
            callGetItems.put("storeId", storeId);
            callGetItems.put("userId", userId);
            new WebServiceAsynTask(mAct, new CallBackListener() {

                @Override
                public void taskFailed(String bundle) {
                    System.out.println(bundle);

                }

                @Override
                public void taskCompleted(String bundle) {

                    try {
                        System.out.println(bundle);
                        JSONObject favJson = new JSONObject(bundle);

                        if (favImageTextView != null && favJson.getString("Success").equalsIgnoreCase("true")) {
                            if (favJson.getString("Result").equalsIgnoreCase("1")) {
                                favImageTextView.setImageResource(R.drawable.restro_like_icon);
                            } else {
                                favImageTextView
                                        .setImageResource(R.drawable.restaurants_unlike_icon);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, JDConstants.POST_USER_FAVOURITES_URL, callGetItems,
                    true).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the search bar: hiding it also hides the keyboard, and showing it focuses the field
     * and opens the keyboard, both posted so they run after the visibility change. filterBean's
     * search text is not touched, so the last search stays in effect.
     */
    @Override
    public void onSearchSelected() {
        if (searchFieldRelativeLayout.getVisibility() == View.VISIBLE) {

            searchFieldRelativeLayout.setVisibility(View.GONE);

            searchField.post(new Runnable() {
                @Override
                public void run() {
                    JDUtilityFunctions.hideKeyboard(mAct, searchField);
                }
            });

        } else {

            searchFieldRelativeLayout.setVisibility(View.VISIBLE);

            searchField.post(new Runnable() {
                @Override
                public void run() {
                    searchField.requestFocus();
                    JDUtilityFunctions.showKeyboard(mAct, searchField);
                }
            });
        }
    }

    @Override
    public void onDoneSelected() {

    }

    /**
     * Fetches cuisine categories for the default address, read through a fresh local helper that
     * shadows the field. A non-empty result is cached in the application object for later dialogs;
     * an empty one only shows a toast. The result reaches an open dialog only when its container
     * exists and has no checkboxes yet, so a dialog already showing cuisines keeps its rows.
     */
    private void callWebServiceForCusineCategory() {
        try {

            // calling Address db to fetch Default Address
            AddressDbHelper mDbHelper = new AddressDbHelper(mAct);
            AddressBean defaultAddress = mDbHelper.getDefaultAddress();

            JSONObject jsonObjectDetail = new JSONObject();
            jsonObjectDetail.put("latitude", defaultAddress.getLat());
            jsonObjectDetail.put("longitude", defaultAddress.getLon());

            new WebServiceAsynTask(mAct, new CallBackListener() {

                @Override
                public void taskFailed(String bundle) {
                    System.out.println(bundle);

                }

                @Override
                public void taskCompleted(String bundle) {

                    try {
                        System.out.println(bundle);
                        Gson gson = new Gson();
                        GetCategoryBeanResponse categoryBeanResponse = gson
                                .fromJson(bundle, GetCategoryBeanResponse.class);

                        ArrayList<GetCategoryBeanResult> mCusineCategoryArrayList = categoryBeanResponse
                                .getResult();

                        if (mCusineCategoryArrayList.size() == 0) {

                            Toast.makeText(mAct, R.string.no_data_available,
                                    Toast.LENGTH_LONG).show();

                        } else if (mCusineCategoryArrayList.size() > 0) {

                            JustDeliverApplication.getInstance()
                                    .setCusineCategoryArrayList(
                                            mCusineCategoryArrayList);
                            // A filter dialog built before the list came gets its cuisines now.
                            if (cusineParentLinearLayout != null
                                    && (mCusineRadioButtonList == null || mCusineRadioButtonList.isEmpty())) {
                                createCusineListInFilterDialog(cusineParentLinearLayout,
                                        new ArrayList<GetCategoryBeanResult>(mCusineCategoryArrayList));
                                // The label lives in the dialog's layout, so it is reached through
                                // the container's root view.
                                cusineParentLinearLayout.getRootView().findViewById(R.id.shop_filter_cuisine_label)
                                        .setVisibility(View.VISIBLE);
                                // manageCusineFilter assigns the "all" box before it assigns the
                                // container, so a non-null container means this box is already
                                // set.
                                mAllCusineFilterRadioButton.setVisibility(View.VISIBLE);
                                cusineParentLinearLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, JDConstants.GET_CATEGORY_API_URL, jsonObjectDetail, true)
                    .execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives the pull indicator a short fixed pause off the main thread, then, back on the main
     * thread, closes the indicator and requests the next page. Example: after the first page and
     * one earlier pull, page is 1, and the next pull raises it to 2 before the request body is
     * built. Without a network, the page is not advanced.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Short delay before loading the next page
            try {
                // Two seconds; an interrupt ends the wait early and loading continues.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {


            // The indicator closes before the request is sent; the new rows appear later through
            // the listing callback.
            mPullRefreshGridView.onRefreshComplete();
            try {
                JDUtilityFunctions.hideKeyboard(mAct, searchField);

                if (NetworkUtils.isNetworkAvailable(mAct)) {

                    page++;
                    callWebServiceForRestaurant(createShopJson(filterBean));
                } else {
                    JDUtilityFunctions.showMsgDialog(mAct, getResources()
                            .getString(R.string.app_name), getResources()
                            .getString(R.string.no_internet));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }


}
