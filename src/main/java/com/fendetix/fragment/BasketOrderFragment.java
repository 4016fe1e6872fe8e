/*
 * Shows the basket for one store and runs its checkout. Cart rows for the store come from CartDao;
 * createMenuListView draws one row per item, applies a free-item offer (type "1") or a percentage
 * offer (type "2"), and adds up a subtotal and per-rate VAT. manageViewData then adds service fee,
 * shipping and convenience charge into mTotalValue. The confirm button starts a chain of dialogs
 * and async calls: minimum order check, login, delivery type, payment method, then address screen
 * or seat dialog. It ends in a cash order, or in a recharge id, the payment activity and a card
 * order. Each async step resumes through one callback stored on the application object and the
 * static list ILoginResultInterface.mLoginHolderObject, so each step registers its successor
 * before starting work.
 */
package com.fendetix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avenues.lib.utility.ServiceUtility;
import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.activity.CCAvenueActivity;
import com.fendetix.activity.DetailFragmentActivity;
import com.fendetix.activity.HistoryFragmentActivity;
import com.fendetix.activity.ILoginResultInterface;
import com.fendetix.activity.JustDeliverApplication;
import com.fendetix.activity.NewLoginActivity;
import com.fendetix.beans.AddressBean;
import com.fendetix.beans.getcategory.AudiBean;
import com.fendetix.beans.getcategory.AudiResponse;
import com.fendetix.beans.getitemdetails.GetItemDetailBeanResult;
import com.fendetix.beans.getitemsforshop.GetMenuItemsBean;
import com.fendetix.beans.getitemsforshop.GetOfferItemsBean;
import com.fendetix.database.CartDao;
import com.fendetix.database.bean.CartDaoBean;
import com.fendetix.db.AddressDbHelper;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.CustomActionBar;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class BasketOrderFragment extends Fragment implements CustomActionBar.ActionBarCallbacks,
        View.OnClickListener {

    /**
     * Last fragment made by newInstance; getInstance returns it, and it is null until newInstance
     * has run once.
     */
    private static BasketOrderFragment instance;
    /**
     * Set in onAttach by a cast, so this fragment can only attach to a DetailFragmentActivity; any
     * other activity type throws ClassCastException there.
     */
    private DetailFragmentActivity mAct;
    private LinearLayout mVATParentLinearLayout;
    private GetItemDetailBeanResult beanResult;
    /**
     * Default auditorium names for the seat dialog picker; callWebServiceForGetCinemaAudi replaces
     * the array when the server returns at least one name.
     */
    private String[] mAUDIArray = {"AUDI 1", "AUDI 2", "AUDI 3", "AUDI 4"};
    /**
     * The array the most recent popup was built from.
     */
    String[] popUpContents;
    private LinearLayout mMenuContainerLinearLayout, mTabParentLinear;
    private LinearLayout mDiscountOfferContainerLinearLayout;
    private LinearLayout mInstructionLinearLayout;
    private TextView mInstructionTextView;
    private TextView mSubtotalValueTextView;
    private TextView mDiscountValueTextView;
    private TextView mServiceFeesValueTextView;
    private TextView mShippingFeesTitleValueTextView, mServiceFeesTitleValueTextView;
    private TextView mConvenceFeesTitleValueTextView, mConfirmTextView;
    private TextView mDeliveryDateTextView;
    private TextView mDeliveryTimeTextView, mTotalLabelTextView;
    private TextView mTotalValueTextView, mSelectedTextView, mOfferNameTextView;
    /**
     * VAT amounts summed per rate, keyed by the VAT percentage text stored on each cart row;
     * insertion order decides the order of the VAT rows on screen. It is created only when the
     * cart has rows, and calculateVAT does nothing while it is null.
     */
    private LinkedHashMap<String, Double> mVATHashMap;
    private CartDao cartDao;
    private PopupWindow mPopupWindow;
    AddressDbHelper mDbHelper;
    AddressBean mDefaultAddress;
    /**
     * mTotalValue is the two-decimal total string written by manageViewData; it stays null when
     * the cart is empty because manageViewData is not reached then.
     */
    private String mTotalValue, mStoreType;
    /**
     * Set by the payment dialog buttons and read later by the callback that callBackFromLogin
     * registers, to choose between cash and card.
     */
    private boolean mIsCod;

    /**
     * Row letters offered by the seat row picker in the seat dialog.
     */
    private final String[] mAlphabetArray = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};


    /**
     * Amount shown in the discount row; sent with the order as both "dicount" and
     * "offerPriceAmount".
     */
    double mDiscountOfferPrice = 0.0;
    private boolean isOffer = false;
    /**
     * "0" means no offer type has been read; "1" builds free-item rows and "2" applies a
     * percentage off the subtotal.
     */
    private String mOfferType = "0";
    /**
     * Compared without case against "true" and "false"; it picks service fee labels, delivery
     * button text and whether the seat dialog replaces the address screen.
     */
    private String isCinema = "False";
    /**
     * Filled by getOfferPrice while the order JSON is built.
     */
    private ArrayList<String> mOfferPriceList = new ArrayList<String>();
    /**
     * Menu items taken from BasketMenuFragmet; each carries its own offer quantity, price, name
     * and a list of free items with their quantities.
     */
    private List<GetMenuItemsBean> mParentOfferItemId;

    private double mFinalVATValue = 0.0;
    private double mSubtotalAmount = 0;
    /**
     * Auditorium and "row seat" text chosen in the seat dialog, sent as audiNo and rowNo; they
     * stay empty for non-seat deliveries.
     */
    private String mAudiName = "", mRowNumber = "";
    /**
     * Starts as "1" and is replaced by the transactionId from the recharge id service before the
     * card payment screen opens.
     */
    String mOrderID = "1";
    /**
     * One entry per free item id, with its free quantity accumulated as a string; built only for
     * offer type "1" and null otherwise, which every reader checks.
     */
    private List<GetOfferItemsBean> mGetOfferItemsBeanList;

    /**
     * Records the new fragment in the static field so other screens can reach it through
     * getInstance.
     */
    public static BasketOrderFragment newInstance() {
        BasketOrderFragment faqFrag = new BasketOrderFragment();
        instance = faqFrag;
        return faqFrag;
    }

    public static BasketOrderFragment getInstance() {
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Saved for resources, inflation, dialogs and starting activities throughout the fragment.
        mAct = (DetailFragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the root of the layout are not applied
        // against a container.
        return inflater.inflate(R.layout.fragment_basket_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any exception in this setup is printed and the rest of the setup is skipped.
        try {
            mAct.hideTopTab();
            // The DAO, beanResult and default address must exist before initUI, which reads
            // beanResult's store description, and before createMenuListView.
            cartDao = new CartDao(mAct);
            // Reset because manageAmount adds into this field for every row drawn below.
            mSubtotalAmount = 0;
            beanResult = DetailFragmentActivity.getInstance().getBeanResult();
            mDbHelper = new AddressDbHelper(mAct);
            mDefaultAddress = mDbHelper.getDefaultAddress();
            // The fragment arguments take the place of the saved state; "isCinema" and "storeType"
            // are the keys read.
            savedInstanceState = getArguments();
            if (savedInstanceState != null) {
                isCinema = savedInstanceState.getString("isCinema");
                mStoreType = savedInstanceState.getString("storeType");
            }

            // A missing "isCinema" argument falls back to "False", so later case-insensitive
            // checks for "true" fail and the non-cinema path is used.
            if (isCinema == null) {
                isCinema = "False";
            }
            initUI(view);
            // setThemeColor calls equals on mStoreType, so the "storeType" argument must be
            // supplied or the setup stops here.
            setThemeColor();
            getString(R.string.product_detail_restauranttext);
            if (beanResult != null) {
                beanResult.getStoreName();
                try {
                    // An offer id that normalizes to "0" means the store has no offer; any other
                    // id turns isOffer on and records the offer type that decides how prices are
                    // worked out.
                    if (JDUtilityFunctions.normalizeStringValueForNumbers(beanResult.getOfferId()).equals("0")) {
                        mOfferNameTextView.setVisibility(View.GONE);
                        isOffer = false;
                    } else {
                        mOfferNameTextView.setVisibility(View.VISIBLE);
                        mOfferNameTextView.setVisibility(View.GONE);
                        mOfferNameTextView.setText(beanResult.getOfferName());
                        mOfferType = JDUtilityFunctions.normalizeStringValueForNumbers(beanResult.getOfferType());
                        isOffer = true;
                    }
                } catch (Exception e) {
                }

            }
            // The default address must be present, since its text becomes the action bar subtitle;
            // this fragment receives the bar's callbacks.
            mAct.getCustomActionbar().updateActionBar("Basket",
                    mDefaultAddress.getAddress(), 3, this);
            // Read before createMenuListView because offer matching, names and prices for free
            // items all come from this list.
            mParentOfferItemId = BasketMenuFragmet.getInstance().getParentOfferItemId();
            createMenuListView();
            // Auditorium names load in the background; until the response arrives the seat picker
            // shows the defaults.
            callWebServiceForGetCinemaAudi();
            // Greys the confirm button when the subtotal is under the store's minimum order value.
            checkMov();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void setThemeColor() {
        // Store type "1" picks the restaurant colour, "2" cinema, "3" sweets, and anything else
        // the cafe colour, for the confirm button and the total label and value.
        if (mStoreType.equals("1")) {
            mConfirmTextView.setBackgroundColor(mAct.getResources().getColor(R.color.theme_restaurant));
            mTotalLabelTextView.setTextColor(mAct.getResources().getColor(R.color.theme_restaurant));
            mTotalValueTextView.setTextColor(mAct.getResources().getColor(R.color.theme_restaurant));
        } else if (mStoreType.equals("2")) {
            mConfirmTextView.setBackgroundColor(mAct.getResources().getColor(R.color.theme_cinema));
            mTotalLabelTextView.setTextColor(mAct.getResources().getColor(R.color.theme_cinema));
            mTotalValueTextView.setTextColor(mAct.getResources().getColor(R.color.theme_cinema));
        } else if (mStoreType.equals("3")) {
            mConfirmTextView.setBackgroundColor(mAct.getResources().getColor(R.color.theme_sweets));
            mTotalLabelTextView.setTextColor(mAct.getResources().getColor(R.color.theme_sweets));
            mTotalValueTextView.setTextColor(mAct.getResources().getColor(R.color.theme_sweets));
        } else {
            mConfirmTextView.setBackgroundColor(mAct.getResources().getColor(R.color.theme_cafe));
            mTotalLabelTextView.setTextColor(mAct.getResources().getColor(R.color.theme_cafe));
            mTotalValueTextView.setTextColor(mAct.getResources().getColor(R.color.theme_cafe));
        }
    }

    private void initUI(View view) {
        try {
            // Finds every basket view and resets it to a blank or zero-rupee placeholder until
            // createMenuListView and manageViewData fill in real values.
            mInstructionTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_instruction);
            mDeliveryDateTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_deliverydatetime);
            mDeliveryTimeTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_deliverytime);
            mConfirmTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_confirm);
            mSubtotalValueTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_subtotalvalue);
            mDiscountValueTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_discountvalue);
            mServiceFeesValueTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_servicefee_value);
            mServiceFeesTitleValueTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_servicefee_title);
            mShippingFeesTitleValueTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_shippingfee_value);
            mConvenceFeesTitleValueTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_convencefee_value);
            mVATParentLinearLayout = (LinearLayout) view
                    .findViewById(R.id.fragment_basket_order_linear_parent_adapter_vatrow);
            mTotalValueTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_totalvalue);
            mDiscountOfferContainerLinearLayout = (LinearLayout) view
                    .findViewById(R.id.fragment_basket_order_linear_offer_container);
            mMenuContainerLinearLayout = (LinearLayout) view
                    .findViewById(R.id.fragment_basket_order_linear_menu_container);
            mInstructionLinearLayout = (LinearLayout) view
                    .findViewById(R.id.fragment_basket_order_linear_instruction);
            mOfferNameTextView = (TextView)view
                    .findViewById(R.id.basket_order_text_header_offer_name);
            mTotalLabelTextView = (TextView) view
                    .findViewById(R.id.fragment_basket_order_text_total_label);


            mServiceFeesValueTextView.setText("");
            mOfferNameTextView.setText("");
            mOfferNameTextView.setVisibility(View.GONE);
            mDiscountValueTextView.setText("");
            mDiscountOfferContainerLinearLayout.setVisibility(View.GONE);
            // The instruction block is shown only when the store description is non-null and
            // non-empty.
            if (beanResult.getStoreDescription() != null
                    && !beanResult.getStoreDescription().equalsIgnoreCase("")) {
                mInstructionLinearLayout.setVisibility(View.VISIBLE);
                mInstructionTextView.setText(beanResult.getStoreDescription());
            } else {
                mInstructionLinearLayout.setVisibility(View.GONE);
                mInstructionTextView.setText("");
            }
            mDeliveryDateTextView.setText("");
            mDeliveryTimeTextView.setText("");
            mSubtotalValueTextView.setText(getString(R.string.label_rupeessymbol)+"0.00");
            mServiceFeesValueTextView.setText(getString(R.string.label_rupeessymbol)+"0.00");
            mVATParentLinearLayout.setVisibility(View.GONE);
            mTotalValueTextView.setText(getString(R.string.label_rupeessymbol)+"0.00");
            // Confirm taps go to onClick, which starts the checkout chain.
            mConfirmTextView.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createMenuListView() {
        if (beanResult != null) {
            // Rows are read for the current store id only; other stores' cart rows are left out.
            ArrayList<CartDaoBean> listCartDaoBean = cartDao.getCartProductsDetails(beanResult
                    .getPkStoreId());

            if (listCartDaoBean.size() > 0) {
                // A fresh VAT map per build, so rates from an earlier build are not added into
                // this one.
                mVATHashMap = new LinkedHashMap<String, Double>();
                // The free-item list must be complete before the loop below, which uses it to hold
                // back rows that are also free items.
                if (isOffer && mOfferType.equals("1")) {
                    mGetOfferItemsBeanList = new ArrayList<GetOfferItemsBean>();
                    CheckforOffers(listCartDaoBean);
                }
                for (int i = 0; i < listCartDaoBean.size(); i++) {
                    boolean isOfferItem = false;
                    // For offer type "1", a cart row whose product is also a free item is held
                    // back here and drawn by mangageAllOfferItemRows, which charges only for the
                    // part that is not free.
                    if (isOffer && mOfferType.equals("1")) {
                        isOfferItem = checkIfItemIsNotAnOfferItem(listCartDaoBean.get(i).getProductId());
                    }
                    if (!isOfferItem) {
                        // The row is drawn with a zero amount first; manageAmount then writes the
                        // real line price and adds it to the subtotal and VAT map. Example: price
                        // 100, quantity 2, VAT "5" gives 200 in the subtotal and 10 under key "5".
                        TextView amountTextView = createOfferView(
                                listCartDaoBean.get(i)
                                        .getProductName(),
                                listCartDaoBean.get(i)
                                        .getProductQuantity(),
                                "0");
                        manageAmount(amountTextView, listCartDaoBean.get(i), 0);
                    }
                }

                if (isOffer && mOfferType.equals("1")) {
                    mangageAllOfferItemRows(listCartDaoBean);
                }
                // Shows the subtotal before any percentage discount; manageViewData writes it
                // again once the discount has been taken off.
                mSubtotalValueTextView.setText(getString(R.string.label_rupeessymbol)
                        + JDUtilityFunctions
                        .setDoubleValueToTwoDecimal(""
                                + mSubtotalAmount));
                // Must come before manageViewData, because for offer type "2" it lowers
                // mSubtotalAmount, and the service fee and total are worked out from that value.
                manageOfferDiscountView();
                manageViewData();

            } else {

                // Empty cart: only the delivery time, the shipping charge as raw text and the
                // convenience charge are shown, and the total equals the convenience charge.
                mDeliveryTimeTextView.setText(""+beanResult.getDelievery()+" min");
                mShippingFeesTitleValueTextView.setText(beanResult.getShippingCharge());
                mConvenceFeesTitleValueTextView.setText(getString(R.string.label_rupeessymbol)+beanResult.getConvenienceCharge());
                mTotalValueTextView.setText(getString(R.string.label_rupeessymbol)+JDUtilityFunctions
                        .setDoubleValueToTwoDecimal(beanResult.getConvenienceCharge()));
            }
        }

    }

    private void CheckforOffers(ArrayList<CartDaoBean> listCartDaoBean) {
        // We need to fetch selected items from cart and get the valid quantity list and quantity allowed list.
        // Compare the selected quantity list and with valid quantity and create a new object
        // like mGetOfferItemBeanList and do proper calculations

        if (mOfferType.equals("1")) {
            // Each cart row may belong to a parent menu item and so add free items and quantities
            // to mGetOfferItemsBeanList.
            for (int i = 0; i < listCartDaoBean.size(); i++) {
                getOfferItems(listCartDaoBean.get(i));
            }
        }
    }

    private void getOfferItems(CartDaoBean cartDaoBean) {
        // Failures while matching are printed and the remaining parent items for this cart row are
        // skipped.
        try {
            if (mParentOfferItemId != null && mParentOfferItemId.size() > 0) {
                for (int i = 0; i < mParentOfferItemId.size(); i++) {
                    // A cart row matches a parent menu item by item id; every free item of that
                    // parent is first added to the list once, with quantity "0", and then gets its
                    // quantity from addOfferQuantityInOfferObject.
                    if (mParentOfferItemId.get(i).getItemId().equals(cartDaoBean.getProductId())) {
                        ArrayList<GetOfferItemsBean> offerItems = mParentOfferItemId.get(i).getOfferItems();
                        if (offerItems != null && offerItems.size() > 0) {
                            for (int j = 0; j < offerItems.size(); j++) {
                                // The helper returns true when the id is already in the list, so
                                // the negation adds only ids not yet present and each free item id
                                // appears at most once.
                                if (!checkIfItemIsNotAddedInOfferList(offerItems.get(j))) {
                                    GetOfferItemsBean getOfferItemsBean = new GetOfferItemsBean();
                                    getOfferItemsBean.setOfferItemId(offerItems.get(j).getOfferItemId());
                                    getOfferItemsBean.setOfferQuantity("0");
                                    mGetOfferItemsBeanList.add(getOfferItemsBean);
                                }
                            }
                            addOfferQuantityInOfferObject(mParentOfferItemId.get(i), cartDaoBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkIfItemIsNotAddedInOfferList(GetOfferItemsBean getOfferItemsBean) {
        // Linear search by free item id; returns true as soon as a match is found and false for an
        // empty list.
        boolean isAvailable = false;
        for (int i = 0; i < mGetOfferItemsBeanList.size(); i++) {
            if (getOfferItemsBean.getOfferItemId().equals(mGetOfferItemsBeanList.get(i).getOfferItemId())) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    private void addOfferQuantityInOfferObject(GetMenuItemsBean getMenuItemsBean, CartDaoBean cartDaoBean) {
        try {
            // The parent's offer quantity is how many must be bought per reward, and the cart
            // quantity is how many were bought; both are parsed through parseIntegerValue.
            int itemValidQuantityForOffer = JDUtilityFunctions.parseIntegerValue(getMenuItemsBean.getOfferQuantity());
            int itemSelectedQuantity = JDUtilityFunctions.parseIntegerValue(cartDaoBean.getProductQuantity());

            ArrayList<GetOfferItemsBean> getOfferItemsBean = getMenuItemsBean.getOfferItems();
            for (int i = 0; i < getOfferItemsBean.size(); i++) {
                String offeritemid = getOfferItemsBean.get(i).getOfferItemId();
                // The same free item may be earned through several cart rows, so each parent adds
                // its share to the quantity already saved.
                for (int j = 0; j < mGetOfferItemsBeanList.size(); j++) {
                    if (offeritemid.equals(mGetOfferItemsBeanList.get(j).getOfferItemId())) {
                        // Integer.parseInt throws for a non-numeric free quantity; the outer catch
                        // then prints the error and stops this parent's remaining free items.
                        int offerItemQuantityForCurrentItem = Integer.parseInt(getOfferItemsBean.get(i).getOfferQuantity());
                        // An offer quantity of zero would divide by zero below, so that free item
                        // gets no quantity from this parent.
                        if (itemValidQuantityForOffer == 0)
                            continue;
                        // Integer division rounds down: offer quantity 2, five bought and 1 free
                        // per reward gives (5 / 2) * 1 = 2 free.
                        int validOfferQuantity = (itemSelectedQuantity / itemValidQuantityForOffer) * offerItemQuantityForCurrentItem;
                        int savedOfferItemQuantity = Integer.parseInt(mGetOfferItemsBeanList.get(j).getOfferQuantity());
                        savedOfferItemQuantity = savedOfferItemQuantity + validOfferQuantity;
                        mGetOfferItemsBeanList.get(j).setOfferQuantity("" + savedOfferItemQuantity);
                        try {
                            // An entry whose accumulated quantity is still zero is removed, so it
                            // counts neither as a free item nor as a discount line.
                            if (Integer.parseInt(mGetOfferItemsBeanList.get(j).getOfferQuantity()) == 0) {
                                mGetOfferItemsBeanList.remove(j);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // we need to check whether item is offer Item , so we need to
    // check the itemId in Offer itemID list which are valid(not zero valued)
    private boolean checkIfItemIsNotAnOfferItem(String productId) {
        // Returns true when the product id is in the free item list; a null or empty list returns
        // false, so every cart row is then drawn in the main loop.
        boolean isOfferItem = false;
        if (mGetOfferItemsBeanList != null && mGetOfferItemsBeanList.size() > 0) {
            for (int i = 0; i < mGetOfferItemsBeanList.size(); i++) {
                if (productId.equals(mGetOfferItemsBeanList.get(i).getOfferItemId())) {
                    isOfferItem = true;
                    break;
                }
            }
        }
        return isOfferItem;
    }

    private void mangageAllOfferItemRows(ArrayList<CartDaoBean> listCartDaoBean) {
        try {
            // Draws one row per free item after the normal rows, so free items are listed at the
            // end of the menu.
            if (mGetOfferItemsBeanList != null && mGetOfferItemsBeanList.size() > 0) {
                for (int i = 0; i < mGetOfferItemsBeanList.size(); i++) {
                    LinkedHashMap<String,Object> returnHashMap = checkIfFreeItemsArePartOfMainMenu(mGetOfferItemsBeanList.get(i).getOfferItemId(), listCartDaoBean);
                    // The "ISMENUITEM" entry is always present in the returned map, defaulting to
                    // false, so unboxing it does not meet a null.
                    boolean isMainMenuItem = (boolean) returnHashMap.get("ISMENUITEM");
                    // A free item not in the cart gets a row with its free quantity and a zero
                    // amount, named from the parent menu list; if no name is found, no row is
                    // added.
                    if (!isMainMenuItem) {
                        String name = getProductName(mGetOfferItemsBeanList.get(i).getOfferItemId());
                        if(!name.isEmpty()) {
                            createOfferView(name, mGetOfferItemsBeanList.get(i).getOfferQuantity(), "0");
                        }
                    } else {
                        // A free item that is also in the cart shows the larger of cart and free
                        // quantity and is charged only for the units beyond the free ones.
                        // Example: cart 3, free 1 shows 3 and charges 2; cart 1, free 2 shows 2
                        // and charges 0.
                        String menuItemQuantityStr = (String) returnHashMap.get("MENUITEMQUANTITY");
                        String freeItemQuantityStr = mGetOfferItemsBeanList.get(i).getOfferQuantity();
                        int menuItemQuantity = Integer.parseInt(menuItemQuantityStr);
                        int freeItemQuantity = Integer.parseInt(freeItemQuantityStr);
                        int quantity = menuItemQuantity >= freeItemQuantity ? menuItemQuantity : freeItemQuantity;
                        String name = getProductName(mGetOfferItemsBeanList.get(i).getOfferItemId());
                        TextView amountTextView = createOfferView(name, ""+quantity, "0");
                        manageAmount(amountTextView, (CartDaoBean) returnHashMap.get("MENUITEMCARTDAOBEAN"),freeItemQuantity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Let's Check if OfferItems are already part of cart Menu or not
    // if It is not part of cart then Offer Item name need to be placed from menu.
    private LinkedHashMap<String, Object> checkIfFreeItemsArePartOfMainMenu(String offerItemId, ArrayList<CartDaoBean> listCartDaoBean) {
        // Defaults mean "not in the cart" with quantity "0" and no row; the first cart row with a
        // matching product id replaces them and is returned at once.
        LinkedHashMap<String,Object> returnHashMap = new LinkedHashMap<>();
        returnHashMap.put("ISMENUITEM", false);
        returnHashMap.put("MENUITEMQUANTITY", "0");
        returnHashMap.put("MENUITEMCARTDAOBEAN", null);
        if(listCartDaoBean != null) {
            try {
                if (listCartDaoBean.size() > 0) {
                    for (int i = 0; i < listCartDaoBean.size(); i++) {
                        if (offerItemId.equals(listCartDaoBean.get(i).getProductId())) {
                            returnHashMap.put("ISMENUITEM", true);
                            returnHashMap.put("MENUITEMQUANTITY", listCartDaoBean.get(i).getProductQuantity());
                            returnHashMap.put("MENUITEMCARTDAOBEAN", listCartDaoBean.get(i));
                            return returnHashMap;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnHashMap;
    }

    private String getProductName(String offerItemId) {
        // Looks the free item id up among the parent menu items; an id that is not itself a parent
        // item gives "", and mangageAllOfferItemRows then skips that row.
        String itemName = "";
        try {
            if (mParentOfferItemId != null && mParentOfferItemId.size() > 0) {
                for (int i = 0; i < mParentOfferItemId.size(); i++) {
                    if (mParentOfferItemId.get(i).getItemId().equals(offerItemId)) {
                        itemName = mParentOfferItemId.get(i).getItemName();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemName;
    }

    private TextView createOfferView(String name, String quantity, String amount) {
        // Each call inflates a new row view; nothing is recycled, so each createMenuListView run
        // appends its rows to the container.
        View convertView = LayoutInflater.from(mAct).inflate(
                R.layout.adapter_basket_order, null);
        TextView nameTextView = (TextView) convertView
                .findViewById(R.id.adapter_basket_ordertext_menu_name);
        TextView qunatityTextView = (TextView) convertView
                .findViewById(R.id.adapter_basket_ordertext_quantity_value);
        TextView amountTextView = (TextView) convertView
                .findViewById(R.id.adapter_basket_ordertext_amount_value);

        nameTextView.setText(name);
        qunatityTextView.setText(quantity);
        // The amount text is formatted to two decimals from the string passed in; callers pass "0"
        // and overwrite it in manageAmount where a price applies.
        amountTextView.setText(mAct.getResources().getString(
                R.string.label_rupeessymbol)
                + JDUtilityFunctions.setDoubleValueToTwoDecimal(amount));
        // A quantity of exactly "0" leaves the row out of the container, but the amount view is
        // still returned so manageAmount can run on it.
        if (!quantity.equalsIgnoreCase("0")) {
            mMenuContainerLinearLayout.addView(convertView);
        }
        return amountTextView;
    }

    private void manageOfferDiscountView() {
        // Only offer type "2" changes prices here; type "1" has already shown its effect as free
        // item rows.
        if (isOffer) {
            if (mOfferType.equals("2")) {
                // getOffItemPrice works from mGetOfferItemsBeanList, which createMenuListView
                // fills only for offer type "1"; when the list is null the sum is zero and no row
                // is shown from it.
                double price = getOffItemPrice();
                // The int cast rounds toward zero, so any sum under 1 counts as zero and the
                // discount row stays hidden.
                if ((int)price == 0) {
                } else {
                    mDiscountValueTextView
                            .setText(getString(R.string.label_rupeessymbol)
                                    + JDUtilityFunctions.setDoubleValueToTwoDecimal(""
                                    + price));
                    mDiscountOfferPrice = price;
                    mDiscountOfferContainerLinearLayout.setVisibility(View.VISIBLE);
                }
            }

                // The percentage discount replaces mSubtotalAmount, so the service fee, total,
                // minimum order check and the orderAmount field all use the discounted subtotal.
                if (mOfferType.equals("2")) {
                    double price = 0.0;
                    price = mSubtotalAmount;
                    mSubtotalAmount = getDiscountedPrice(price);
                }
 }
    }

    private double getOffItemPrice() {
        // Sums each free item's parent price times its free quantity; a free item with no parent
        // match adds zero. Example: 2 free at 40 plus 1 free at 15 gives 95.
        double discountOfferPrice = 0.0;
        if (mGetOfferItemsBeanList != null && mGetOfferItemsBeanList.size() > 0) {
            for (int i = 0; i < mGetOfferItemsBeanList.size(); i++) {
                int offerItemQuantity = JDUtilityFunctions.parseIntegerValue(mGetOfferItemsBeanList.get(i).getOfferQuantity());
                double price = 0.0;
                for (int j = 0; j < mParentOfferItemId.size(); j++) {
                    if (mGetOfferItemsBeanList.get(i).getOfferItemId().equals(mParentOfferItemId.get(j).getItemId())) {
                        price = JDUtilityFunctions.parseDoubleValue(mParentOfferItemId.get(j).getItemPrice());
                        price = price * offerItemQuantity;
                        break;
                    }
                }
                discountOfferPrice += price;
            }
        }
        return discountOfferPrice;
    }

    private double getDiscountedPrice(double price) {
        // Both values go through parseDoubleValue; the minimum is the subtotal the offer needs and
        // the value is a percentage.
        double minAmount = JDUtilityFunctions.parseDoubleValue(beanResult.getOfferMinimumAmount());
        double offerValue = JDUtilityFunctions.parseDoubleValue(beanResult.getOfferValue());

        // A subtotal equal to the minimum still qualifies. Example: minimum 200, value 10,
        // subtotal 250 gives 25 off and returns 225; a subtotal of 150 is returned unchanged and
        // the discount row stays hidden.
        if (price >= minAmount) {
            double offPrice = (price * offerValue)/100;
            price -= offPrice;
            mDiscountValueTextView
                    .setText(getString(R.string.label_rupeessymbol)
                            + JDUtilityFunctions.setDoubleValueToTwoDecimal(""
                            + offPrice));
            mDiscountOfferPrice = offPrice;
            mDiscountOfferContainerLinearLayout.setVisibility(View.VISIBLE);
        }
        return price;
    }

    private void manageViewData() {
        // Starts as the subtotal and becomes the service fee below, as subtotal times the tax
        // percentage divided by 100.
        double serviceFees = mSubtotalAmount;

        mSubtotalValueTextView.setText(getString(R.string.label_rupeessymbol)
                + JDUtilityFunctions
                .setDoubleValueToTwoDecimal(""
                        + mSubtotalAmount));
        String serviceTaxAmountString = beanResult.getServiceTax();
        double serviceTaxValue = JDUtilityFunctions.parseDoubleValue(serviceTaxAmountString);
        // Shipping and convenience charges are normalized before parsing, so the shown values and
        // the sums use the same numbers.
        double shipingChargeValue = JDUtilityFunctions.parseDoubleValue(JDUtilityFunctions.normalizeStringValueForNumbers(beanResult.getShipingAmount()));
        double convenceChargeValue = JDUtilityFunctions.parseDoubleValue(JDUtilityFunctions.normalizeStringValueForNumbers(beanResult.getConvenienceCharge()));
        serviceFees = serviceFees * serviceTaxValue / 100;

        mShippingFeesTitleValueTextView
                .setText(getString(R.string.label_rupeessymbol)
                        + JDUtilityFunctions.setDoubleValueToTwoDecimal(JDUtilityFunctions.normalizeStringValueForNumbers(beanResult.getShipingAmount())));
        mConvenceFeesTitleValueTextView
                .setText(getString(R.string.label_rupeessymbol)
                        + JDUtilityFunctions.setDoubleValueToTwoDecimal(""+convenceChargeValue));
        // Any isCinema value other than "false", ignoring case, gets the cinema service fee label.
        if(isCinema.equalsIgnoreCase("false")) {
            mServiceFeesTitleValueTextView.setText(getString(R.string.basket_servicefee)+ " @ "
                    + serviceTaxValue + "%");
        } else {
            mServiceFeesTitleValueTextView.setText(getString(R.string.cinema_servicefee)+ " @ "
                    + serviceTaxValue + "%");
        }


        mServiceFeesValueTextView
                .setText(getString(R.string.label_rupeessymbol)
                        + JDUtilityFunctions
                        .setDoubleValueToTwoDecimal(""
                                + serviceFees));

        // Also adds VAT rows to the layout, so each call to manageViewData adds another set of VAT
        // rows.
        mFinalVATValue = calculateFinalVATValue();

        // Total = VAT + service fee + shipping + convenience + subtotal. Example: subtotal 225,
        // service tax 5 gives 11.25; VAT 16.25; shipping 30; convenience 10; total "292.50".
        mTotalValue =
                JDUtilityFunctions.setDoubleValueToTwoDecimal(""
                        + (mFinalVATValue + serviceFees + shipingChargeValue + convenceChargeValue

                        + mSubtotalAmount));

        mTotalValueTextView
                .setText(getString(R.string.label_rupeessymbol)+mTotalValue);
        if (beanResult != null) {
            if (beanResult.getStoreDescription() == null
                    || beanResult.getStoreDescription().equals("")) {
                mInstructionLinearLayout.setVisibility(View.GONE);
            }
            mDeliveryDateTextView.setText("");
            String deliveryTime = beanResult.getDelievery();
            // An empty delivery time from the store is shown as 30 minutes.
            if (deliveryTime.isEmpty())
                deliveryTime = "30";
            mDeliveryTimeTextView.setText(deliveryTime + " " + "min");
            // Checked again here because the percentage discount may have lowered the subtotal
            // below the minimum order value.
            checkMov();
        }

    }

    private double calculateFinalVATValue() {
        double finalVATValue = 0.0;
        // The VAT map is null when the cart is empty, and the result is then 0.0.
        if (mVATHashMap != null) {
            Set<String> keySet = mVATHashMap.keySet();
            Iterator<String> keyIter = keySet.iterator();
            // The VAT section is shown as soon as the map has any key, even if every row below
            // turns out too small to be added.
            if (keyIter.hasNext()) {
                mVATParentLinearLayout.setVisibility(View.VISIBLE);
            }
            while (keyIter.hasNext()) {
                String keyName = keyIter.next();
                double vatValue = mVATHashMap.get(keyName);
                // Every rate's amount is added to the total, including rates whose row is not
                // displayed.
                finalVATValue = finalVATValue + vatValue;

                View convertView = LayoutInflater.from(mAct).inflate(
                        R.layout.adapter_vatrow, null);
                TextView nameTextView = (TextView) convertView
                        .findViewById(R.id.adapter_vatrow_basket_order_text_vattitle);
                TextView amountTextView = (TextView) convertView
                        .findViewById(R.id.adapter_vatrow_basket_order_text_vatvalue);

                // The title uses the rate text exactly as stored on the cart row, giving "VAT @ 5
                // %" for key "5".
                nameTextView.setText("VAT" + " " + "@" + " " + keyName + " %");
                amountTextView.setText(getString(R.string.label_rupeessymbol)
                        + JDUtilityFunctions
                        .setDoubleValueToTwoDecimal(""
                                + vatValue));
                // After the int cast, a rate amount under 1 gets no row, yet it still counts in
                // the returned sum.
                if ((int)vatValue == 0) {

                } else {
                    mVATParentLinearLayout.addView(convertView);
                }

            }
        }
        return finalVATValue;
    }

    private boolean checkMov() {
        boolean isMOVLesser = false;
        // Returns true when the subtotal reaches the minimum order value and false otherwise,
        // greying the confirm button in that case.
        String movString = beanResult.getMinOrderValue();

        // An empty minimum from the store falls back to 300.
        if (movString.isEmpty())
            movString = "300";
        int mov = JDUtilityFunctions.parseIntegerValue(movString);
        // Compares the integer minimum with mSubtotalAmount, which is after any percentage
        // discount but before fees and VAT. Example: minimum 300, subtotal 292.50 returns false.
        if (mov > mSubtotalAmount) {
            mConfirmTextView.setBackgroundColor(mAct.getResources()
                    .getColor(R.color.dark_grey));
        } else {
            isMOVLesser = true;
        }
        return isMOVLesser;
    }

    private void manageAmount(TextView amountTextView, CartDaoBean cartDaoBean, int freeQuantity) {
        // Exceptions are printed and this row then adds nothing to the subtotal or VAT.
        try {
            String priceString = cartDaoBean.getProductPrice();
            String quantityString = cartDaoBean.getProductQuantity();
            priceString = JDUtilityFunctions.normalizeStringValueForNumbers(priceString);
            // Free units are taken off before pricing, and a negative result is clamped to zero.
            // Example: price 100, quantity 3, one free gives 200.
            int quantity = JDUtilityFunctions.parseIntegerValue(quantityString) - freeQuantity;
            if(quantity <= 0)
                quantity = 0;
            double price = JDUtilityFunctions.parseDoubleValue(priceString);
            price = price * quantity;
            mSubtotalAmount += price;
            amountTextView.setText(getString(R.string.label_rupeessymbol)
                    + JDUtilityFunctions.setDoubleValueToTwoDecimal(""+price));
            // VAT is worked out on the line price after free units but before any percentage
            // discount, since the discount is applied later to the whole subtotal.
            calculateVAT(cartDaoBean, price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void calculateVAT(CartDaoBean cartDaoBean, double price) {
        // The raw VAT text is the map key, so rows group only when their VAT text is exactly
        // equal.
        String vatPercentageString = cartDaoBean.getVAT();
        double vatPercentageOfItem = JDUtilityFunctions.parseDoubleValue(vatPercentageString);
        // Example: a line price of 200 at VAT "5" gives 10, which is added to anything already
        // stored under "5".
        double vatVauleOfItem = (price * vatPercentageOfItem) / 100;

        if (mVATHashMap != null) {
            if (mVATHashMap.containsKey(vatPercentageString)) {
                double vatVauleOfPreviousItems = mVATHashMap
                        .get(vatPercentageString);
                vatVauleOfItem = vatVauleOfItem + vatVauleOfPreviousItems;
                mVATHashMap
                        .put(vatPercentageString, vatVauleOfItem);
            } else {
                mVATHashMap
                        .put(vatPercentageString, vatVauleOfItem);
            }
        }
    }

    @Override
    public void onClick(final View v) {

        try {
            // Only the confirm button is handled; all other ids fall through.
            switch (v.getId()) {
                case R.id.fragment_basket_order_text_confirm:
                    // Checkout begins only when the minimum order is met, then only with a network
                    // connection; otherwise a message dialog explains the reason.
                    if (checkMov()) {
                        if(JDUtilityFunctions.isNetworkAvailable(mAct)) {
                            SharedPreferences prefsObject = PreferenceManager
                                    .getDefaultSharedPreferences(mAct);
                            String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
                            String loginType = prefsObject.getString("social_id_loginType", "0");

                            // User id and social login type both default to "0"; only when both
                            // are "0" is the user sent to log in first, otherwise checkout
                            // continues at once.
                            if (userId.equalsIgnoreCase("0") && loginType.equalsIgnoreCase("0")) {
                                doLogin();
                            } else {
                                callBackFromLogin();
                            }
                        } else {
                            JDUtilityFunctions.showMsgDialog(mAct,getResources().getString(R.string.app_name),
                                    getResources().getString(R.string.no_internet));
                        }
                    }  else {
                        JDUtilityFunctions.showMsgDialog(mAct,getResources().getString(R.string.app_name),
                                getResources().getString(R.string.mov_amount_is_less));
                    }

                    break;


                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doLogin() {
        // On login success the checkout continues with callBackFromLogin; a failed login ends the
        // chain with no further action.
        ILoginResultInterface loginResultInterface = new ILoginResultInterface() {
            @Override
            public void onLoginSuccess() {
                callBackFromLogin();
            }

            @Override
            public void onLoingFailure() {
                //Do nothing
            }
        };
        // Cleared so no value left by an earlier step is read by a later callback.
        if(ILoginResultInterface.mLoginHolderObject != null) {
            ILoginResultInterface.mLoginHolderObject.clear();
        }
        // The application object holds one callback, so setting this one replaces any registered
        // earlier.
        JustDeliverApplication.getInstance().setLoginResulInterface(loginResultInterface);
        Intent intent = new Intent(mAct, NewLoginActivity.class);
        mAct.startActivity(intent);
    }

    private void callBackFromLogin() {
        // Registered before the dialogs open; when it is next invoked it reads mIsCod, as left by
        // the payment dialog, to place a cash order or fetch a recharge id.
        ILoginResultInterface loginResultInterface = new ILoginResultInterface() {
            @Override
            public void onLoginSuccess() {
                if (mIsCod) {
                    prepareCODPaymentForAllVendorItemsForOrder();
                }
                else {
                    getOrderIDForRechage();
                }
            }

            @Override
            public void onLoingFailure() {
                //Do nothing
            }
        };
        // This clear has no null check, so mLoginHolderObject must already exist when this runs.
        ILoginResultInterface.mLoginHolderObject.clear();
        JustDeliverApplication.getInstance().setLoginResulInterface(loginResultInterface);
        showDialogForDeliveryType(mAct, false, new ArrayList<String>());
    }

    public void showDialogForDeliveryType(final Context context,
                                          boolean isCOD, final List<String> cartCheckOutNonCodVendorArray) {
        try {
            // Reuses the payment options layout; the address header, address text and checkbox are
            // hidden and the two buttons become delivery choices.
            final Dialog dialog = new Dialog(context,
                    android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.dialog_payment_options);
            TextView pickUPButton = (TextView) dialog
                    .findViewById(R.id.dialog_payment_options_popup_text_codpaymentbutton);
            (dialog.findViewById(R.id.dialog_payment_options_address_header_text)).setVisibility(View.GONE);
            (dialog.findViewById(R.id.dialog_payment_options_address_text)).setVisibility(View.GONE);
            (dialog.findViewById(R.id.dialog_payment_options_checkbox_selection)).setVisibility(View.GONE);

            // Pickup places the order at once with an empty transaction id and isPickup "true",
            // which makes createJsonOfPlaceOrder send isCOD "false".
            pickUPButton.setText("Pickup");
            pickUPButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        JSONObject cartJsonObject = createJsonOfPlaceOrder("", null, "true");
                        callOrderWebservice(cartJsonObject, null);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            TextView homeDeliveryButtonButton = (TextView) dialog
                    .findViewById(R.id.dialog_payment_options_popup_text_cardpaymentbutton);
            // The second button reads "Delivery On Seat" for cinema stores and "Home Delivery" for
            // others; both lead to the payment dialog.
            if(isCinema.equalsIgnoreCase("true")) {
                homeDeliveryButtonButton.setText("Delivery On Seat");
            } else {
                homeDeliveryButtonButton.setText("Home Delivery");
            }
            homeDeliveryButtonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        showDialogForPayment(mAct, true, new ArrayList<String>(), 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });


            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialogForPayment(final Context context, boolean isCOD,
                                     final List<String> cartCheckOutNonCodVendorArray, final int deliveryType) {
        try {
            final Dialog dialog = new Dialog(context,
                    android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.dialog_payment_options);


            TextView codPaymentButton = (TextView) dialog
                    .findViewById(R.id.dialog_payment_options_popup_text_codpaymentbutton);
            // The cash button is shown only when the store's cash flag is "true", ignoring case.
            if(beanResult.getIsCashOnDelivery().equalsIgnoreCase("true")){
                codPaymentButton.setVisibility(View.VISIBLE);
            }else{
                codPaymentButton.setVisibility(View.GONE);
            }
            codPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Cash is recorded before moving on, so the callback from
                        // callBackFromLogin and the seat dialog both take the cash branch.
                        mIsCod = true;
                        dialog.dismiss();
                        // Non-cinema orders go to the address form with caller 2 and the store
                        // type; cinema orders collect a seat instead of an address.
                        if(!isCinema.equalsIgnoreCase("true")) {
                            AddressFillFragment fragment = AddressFillFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putInt("address.screen.caller", 2);
                            bundle.putString("storeType",mStoreType);
                            fragment.setArguments(bundle);
                            DetailFragmentActivity.getInstance().loadFragment(fragment, true, false, false);
                        } else {
                            showDialogForDeliveryOnSheet(true);
                        }

                    } catch (Exception e) {
                    }
                }
            });

            TextView cardPaymentButton = (TextView) dialog
                    .findViewById(R.id.dialog_payment_options_popup_text_cardpaymentbutton);
            // The card button is shown only when the store's card flag is "true", ignoring case.
            if(beanResult.getIsCardPayment().equalsIgnoreCase("true")){
                cardPaymentButton.setVisibility(View.VISIBLE);
            }else{
                cardPaymentButton.setVisibility(View.GONE);
            }
            cardPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Card is recorded so the later callback fetches a recharge id instead of
                        // placing a cash order.
                        mIsCod = false;
                        dialog.dismiss();
                        if(!isCinema.equalsIgnoreCase("true")) {
                            AddressFillFragment fragment = AddressFillFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putInt("address.screen.caller", 2);
                            bundle.putString("storeType",mStoreType);
                            fragment.setArguments(bundle);
                            DetailFragmentActivity.getInstance().loadFragment(fragment, true, false, false);
                        } else {
                            showDialogForDeliveryOnSheet(false);
                        }

                    } catch (Exception e) {
                    }
                }
            });


            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialogForDeliveryOnSheet(final boolean isCod) {
        try {
            TextView cardPaymentButton;
            // Collects auditorium, row letter and seat number before a cinema order is placed.
            final Dialog dialog = new Dialog(mAct,
                    android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.dialog_delivery_onsheet);
            final TextView audiNameTextView = (TextView) dialog
                    .findViewById(R.id.dialog_delivery_onseat_text_audi_namme);
            final TextView rowNumberTextView = (TextView) dialog
                    .findViewById(R.id.dialog_delivery_onseat_text_seat_rownumber);
            final EditText seatNumberEditText = (EditText) dialog
                    .findViewById(R.id.dialog_delivery_onseat_edittext_seat_number);
            // Each picker opens a popup list anchored below the tapped text view; the chosen value
            // is written back into that view.
            audiNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Popup width and the drop-down x and y offsets are fixed pixel values.
                        createPopupView(mAUDIArray, (TextView)v, 400);
                        mPopupWindow.showAsDropDown(v, 265, 15);
                    } catch (Exception e) {
                    }
                }
            });

            rowNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        createPopupView(mAlphabetArray, (TextView)v, 190);
                        mPopupWindow.showAsDropDown(v, 235, -15);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            cardPaymentButton = (TextView) dialog
                    .findViewById(R.id.dialog_delivery_onseat_popup_text_cardpaymentbutton);
            cardPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Validation checks that the pickers no longer show their placeholder text
                        // and that a seat number was typed, in that order, showing one message per
                        // missing value.
                        if(audiNameTextView.getText().toString().trim().equalsIgnoreCase("Select Your Audi")) {
                            JDUtilityFunctions.showMsgDialog(mAct,getResources().getString(R.string.app_name),
                                    "Please Select Your Audi");
                        } else if (rowNumberTextView.getText().toString().trim().equalsIgnoreCase("Select Row Number"))
                        {
                            JDUtilityFunctions.showMsgDialog(mAct,getResources().getString(R.string.app_name),
                                    "Please Select Your Seat Row Number");
                        } else if(seatNumberEditText.getText().toString().trim().isEmpty())  {
                            JDUtilityFunctions.showMsgDialog(mAct,getResources().getString(R.string.app_name),
                                    "Please Select Your Seat Number");
                        } else {
                            // Example: auditorium "AUDI 2", row "C" and seat "12" store "AUDI 2"
                            // and "C 12".
                            mAudiName = audiNameTextView.getText().toString().trim();
                            mRowNumber = rowNumberTextView.getText().toString().trim()+ " "
                                    +seatNumberEditText.getText().toString().trim();
                            // The isCod argument, not mIsCod, picks cash placement or the card
                            // flow here.
                            if(isCod){
                                prepareCODPaymentForAllVendorItemsForOrder();
                            }else{
                                getOrderIDForRechage();
                            }
                            dialog.dismiss();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createPopupView(String[] valueArray, TextView listItem, int width) {
        // Each picker opening builds a new popup and records which text view should receive the
        // choice.
        mPopupWindow = null;
        mSelectedTextView = listItem;
        mPopupWindow = popupWindowCounter(valueArray, width);
    }

    //	POPUP WINDOW
    public PopupWindow popupWindowCounter(String[] valueArray, int width) {

        // initialize a pop up window type
        PopupWindow popupWindow = new PopupWindow(mAct);

        // the drop down list is a list view
        popUpContents = valueArray;
        // A plain ListView with a bordered background is the whole content of the popup.
        ListView listViewCounterPopup = new ListView(mAct);

        // set our adapter and pass our pop up window contents
        listViewCounterPopup.setBackgroundResource(R.drawable.popup_rect_border);
        listViewCounterPopup.setAdapter(counterAdapter(popUpContents));

        // set the item click listener
        listViewCounterPopup.setOnItemClickListener(new counterPopupDropdownOnItemClickListener());

        // some other visual settings
        popupWindow.setFocusable(true);
        // Width comes from the caller and height wraps the list, so every value is in one
        // scrolling list.
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // set the list view as pop up window content
        popupWindow.setContentView(listViewCounterPopup);

        return popupWindow;
    }

    private ArrayAdapter<String> counterAdapter(String[] dogsArray) {

        // Each item view is a new TextView whose tag holds the item text; the click listener reads
        // that tag to learn the choice.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mAct,
                android.R.layout.simple_list_item_1, dogsArray) {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {

                // setting the text and tag for every item in the list
                String item = getItem(position);

                // visual settings for the list item
                TextView listItem = new TextView(mAct);

                listItem.setText(item);
                listItem.setTag(item);
                listItem.setTextSize(25);
                listItem.setPadding(25, 15, 15, 15);
                listItem.setTextColor(Color.BLACK);

                return listItem;
            }
        };

        return adapter;
    }

    public class counterPopupDropdownOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // A short fade marks the tapped item before the popup closes.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);

            fadeInAnimation.setDuration(10);
            v.startAnimation(fadeInAnimation);
            // The tag holds the item text set in counterAdapter, so the value passed on is the
            // chosen text itself and not a position.
            String selectedItemTag = (String) ((TextView) v).getTag();

            handleValuesForPopupOptionClick(selectedItemTag);
        }

    }

    protected void handleValuesForPopupOptionClick(String index) {
        try {
            // Closes the popup and writes the chosen text into the view that opened it, where the
            // seat dialog's validation later reads it.
            mPopupWindow.dismiss();
            mSelectedTextView.setText(""+index);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void prepareCODPaymentForAllVendorItemsForOrder() {
        // An empty transaction id with isPickup "false" makes createJsonOfPlaceOrder send isCOD
        // "true".
        JSONObject cartJsonObject =  createJsonOfPlaceOrder("", null,"false");
        callOrderWebservice(cartJsonObject, null);
    }

    private void getOrderIDForRechage() {
        // When callOrderIDService reports success, the first entry in the holder list is the new
        // transaction id; it becomes mOrderID before the payment screen opens.
        ILoginResultInterface loginResultInterface = new ILoginResultInterface() {
            @Override
            public void onLoginSuccess() {
                if(ILoginResultInterface.mLoginHolderObject != null
                        && ILoginResultInterface.mLoginHolderObject.size() > 0) {
                    mOrderID = (String) ILoginResultInterface.mLoginHolderObject.get(0);
                }
                prepareForCardPayment();
            }

            @Override
            public void onLoingFailure() {
                //Do nothing
            }
        };
        // Cleared so index 0 can only be the id added by the service response.
        if(ILoginResultInterface.mLoginHolderObject != null) {
            ILoginResultInterface.mLoginHolderObject.clear();
        }
        JustDeliverApplication.getInstance().setLoginResulInterface(loginResultInterface);
        callOrderIDService(mAct);
    }

    public static void callOrderIDService(final Activity activity) {
        try {
            // Runs from a static context, so it reaches the checkout only through the callback
            // registered on the application object.
            CallBackListener callBackListener = new CallBackListener() {
                @Override
                public void taskFailed(String response) {
                    Log.d("response", response);
                }

                @Override
                public void taskCompleted(String response) {
                    System.out.println("callOrderIDService Response :- "+response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when the "Success" key is missing, which sends the
                        // response to the catch block; its value is not compared.
                        jsonObject.getString("Success");
                        String orderId = jsonObject.getJSONObject("Result")
                                .getString("transactionId");



                        if(JustDeliverApplication.getInstance() != null
                                && JustDeliverApplication.getInstance()
                                .getLoginResulInterface() != null) {
                            // Only a non-empty transaction id is added to the holder list and
                            // passed on by invoking the registered callback; otherwise the chain
                            // stops silently.
                            if(orderId != null && !orderId.equalsIgnoreCase("")) {
                                ILoginResultInterface.mLoginHolderObject.add(orderId);
                                JustDeliverApplication.getInstance()
                                        .getLoginResulInterface().onLoginSuccess();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            JSONObject historyJSONObject = new JSONObject();
            SharedPreferences prefsObject = PreferenceManager
                    .getDefaultSharedPreferences(activity);
            // The stored user id is sent, with "" when none is saved.
            String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "");
            historyJSONObject.put("userId", userId);
            new WebServiceAsynTask(activity, callBackListener,
                    "GetRechargeId",
                    historyJSONObject, false).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card path, step 2: registers the step that places the order, then opens the payment screen
     * with the displayed total (mTotalValue, with fees and VAT) and mOrderID.
     */
    private void prepareForCardPayment() {
        // The next invocation of the application callback places the card order with mOrderID, but
        // only if that caller first put an entry into the holder list, which is cleared just
        // below.
        ILoginResultInterface loginResultInterface = new ILoginResultInterface() {
            @Override
            public void onLoginSuccess() {
                if(ILoginResultInterface.mLoginHolderObject != null
                        && ILoginResultInterface.mLoginHolderObject.size() > 0) {
                    prepareCardPaymentVendorItemsForOrder(mOrderID);
                }
            }

            @Override
            public void onLoingFailure() {
                //Do nothing
            }
        };
        if(ILoginResultInterface.mLoginHolderObject != null) {
            ILoginResultInterface.mLoginHolderObject.clear();
        }
        JustDeliverApplication.getInstance().setLoginResulInterface(loginResultInterface);

        String amount = mTotalValue;

        // The payment activity opens only when the trimmed amount text is not empty.
        if (!ServiceUtility.chkNull(amount).toString().trim().equals("")) {
            Intent intent = new Intent(mAct,
                    CCAvenueActivity.class);
            intent.putExtra("amount", "" + amount);
            intent.putExtra("order_id", "" + mOrderID);
            startActivity(intent);
        }
    }

    private void prepareCardPaymentVendorItemsForOrder(String transactionId) {
        // A non-empty transaction id makes createJsonOfPlaceOrder send isCOD "false".
        JSONObject cartJsonObject =  createJsonOfPlaceOrder(transactionId, null,"false");
        callOrderWebservice(cartJsonObject, null);
    }

    private JSONObject createJsonOfPlaceOrder(String transactionId, List<CartDaoBean> listOfSelectedVendorItems, String isPickup) {
        JSONObject cartJsonObject = new JSONObject();
        try {
            // Cart rows are read again from the database, so the order lists the cart as stored
            // now; an empty cart returns an empty JSON object.
            ArrayList<CartDaoBean> listCartDaoBean = cartDao
                    .getCartProductsDetails(beanResult.getPkStoreId());
            if (listCartDaoBean.size() > 0) {
                JSONArray itemarray = new JSONArray();
                ArrayList<String> itemIds = new ArrayList<>();
                // Each cart row is sent with its stored unit price and full quantity; free units
                // are not taken off here.
                for (int i = 0; i < listCartDaoBean.size(); i++) {
                    JSONObject itemJsonObject = new JSONObject();
                    itemJsonObject.put("itemId", listCartDaoBean.get(i)
                            .getProductId());
                    itemJsonObject.put("price", listCartDaoBean.get(i)
                            .getProductPrice());
                    itemJsonObject.put("itemQty", listCartDaoBean.get(i)
                            .getProductQuantity());
                    itemarray.put(itemJsonObject);
                    itemIds.add(listCartDaoBean.get(i).getProductId());
                }

                // Free items not already in the cart are added with their parent item price and
                // free quantity; free items that are also cart rows add no second entry.
                if (mGetOfferItemsBeanList != null && mGetOfferItemsBeanList.size() > 0) {
                    for (int i = 0; i < mGetOfferItemsBeanList.size(); i++) {
                        JSONObject itemJsonObject = new JSONObject();
                        if (itemIds.contains(mGetOfferItemsBeanList.get(i).getOfferItemId())) {
                            listCartDaoBean.get(itemIds.indexOf(mGetOfferItemsBeanList.get(i).getOfferItemId())).getProductPrice();
                        } else {
                            itemJsonObject.put("itemId", mGetOfferItemsBeanList.get(i).getOfferItemId());
                            itemJsonObject.put("price", getOfferPrice(i));
                            itemJsonObject.put("itemQty", mGetOfferItemsBeanList.get(i).getOfferQuantity());
                            itemarray.put(itemJsonObject);
                        }
                    }
                }
                cartJsonObject.put("lstItems", itemarray);
                // orderAmount is the subtotal after any percentage discount, without fees or VAT.
                cartJsonObject.put("orderAmount", JDUtilityFunctions.normalizeStringValueForNumbers(""+mSubtotalAmount));

                double convenienceCharge = JDUtilityFunctions.parseDoubleValue(beanResult.getConvenienceCharge());
                cartJsonObject.put("convenienceCharge", ""+convenienceCharge);
                // isCOD is "true" only for an empty transaction id with isPickup "false", which is
                // the cash path; pickup and card orders send "false".
                if(transactionId.equals("") && (isPickup.equalsIgnoreCase("false"))) {
                    cartJsonObject.put("isCOD", "true");
                } else {
                    cartJsonObject.put("isCOD", "false");
                }
                cartJsonObject.put("transactionId", transactionId);

                saveUserAddressData(cartJsonObject);
                cartJsonObject.put("isPickUp", isPickup);
                // The later put replaces the transactionId written above, so the request carries
                // mOrderID.
                cartJsonObject.put("transactionId", mOrderID);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartJsonObject;
    }

    private String getOfferPrice(int position) {

        // Appends to the mOrderPriceList field the price of each parent item for every free item
        // entry matching it, then returns the entry at the given position, or "" when nothing
        // matched.
        for(int j = 0; j < mParentOfferItemId.size(); j++) {
            for(int k = 0; k <mGetOfferItemsBeanList.size(); k++) {
                if(mParentOfferItemId.get(j).getItemId()
                        .equals(mGetOfferItemsBeanList.get(k).getOfferItemId())) {
                    mOfferPriceList.add(mParentOfferItemId.get(j).getItemPrice());
                }
            }
        }
        if(mOfferPriceList != null && mOfferPriceList.size() >0) {
            return mOfferPriceList.get(position);
        } else {
            return "";
        }
    }

    private void saveUserAddressData(JSONObject cartJsonObject) {
        try {
            // Adds store, user, delivery address, totals, offer and seat fields to the order JSON;
            // the address fields come from the default address loaded in onViewCreated.
            cartJsonObject.put("vendorId", beanResult.getPkStoreId());

            cartJsonObject.put("shippingAmount", beanResult.getShipingAmount());
            cartJsonObject.put("deliverTime", beanResult.getDelievery());
            SharedPreferences prefsObject = PreferenceManager
                    .getDefaultSharedPreferences(mAct);
            String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID,"");
            cartJsonObject.put("userId",userId);
            cartJsonObject.put("shipingAddress",mDefaultAddress.getAddress());
            // The country id is fixed at "1".
            cartJsonObject.put("countryId","1");
            cartJsonObject.put("stateId",mDefaultAddress.getStateID());
            cartJsonObject.put("cityId",mDefaultAddress.getCityID());
            cartJsonObject.put("zipCode",mDefaultAddress.getZip());
            cartJsonObject.put("landmark",mDefaultAddress.getLandmark());
            cartJsonObject.put("emailId",mDefaultAddress.getEmail());
            cartJsonObject.put("contactNo",mDefaultAddress.getMobile());
            // vatAmount carries mTotalValue, the full displayed total with fees and VAT included.
            cartJsonObject.put("vatAmount",
                    JDUtilityFunctions.setDoubleValueToTwoDecimal(mTotalValue));
            cartJsonObject.put("isCinema",
                    JDUtilityFunctions.normalizeStringValueForNumbers(isCinema));

            // hasOffer is "True" or "False", from the offer id read in onViewCreated.
            cartJsonObject.put("hasOffer", isOffer? "True": "False");
            cartJsonObject.put("offerName",
                    JDUtilityFunctions.normalizeStringValueForNumbers(beanResult.getOfferName()));
            cartJsonObject.put("audiNo",
                    JDUtilityFunctions.normalizeStringValueForNumbers(mAudiName));
            cartJsonObject.put("rowNo",
                    JDUtilityFunctions.normalizeStringValueForNumbers(mRowNumber));
            cartJsonObject.put("dicount",JDUtilityFunctions.setDoubleValueToTwoDecimal(""+mDiscountOfferPrice));
            // the service fee, as manageViewData works it out from the subtotal
            cartJsonObject.put("serviceTaxAmount", JDUtilityFunctions.normalizeStringValueForNumbers(
                    JDUtilityFunctions.setDoubleValueToTwoDecimal(""+ mSubtotalAmount
                            * JDUtilityFunctions.parseDoubleValue(beanResult.getServiceTax()) / 100)));
            cartJsonObject.put("storeId", beanResult.getPkStoreId());
            cartJsonObject.put("offerPriceAmount", mDiscountOfferPrice);
            // First and last names come from preferences, with "" when not stored.
            cartJsonObject.put("firstName", prefsObject.getString(JDConstants.PREFERENCE_FIRSTNAME,""));
            cartJsonObject.put("lastName", prefsObject.getString(JDConstants.PREFERENCE_LASTNAME,""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callOrderWebservice(final JSONObject cartJsonObject, final List<CartDaoBean> listOfCODVendorItems) {
        // Without a network connection a message is shown and nothing is sent.
        if (JDUtilityFunctions.isNetworkAvailable(mAct)) {
            CallBackListener callBackListener = new CallBackListener() {
                @Override
                public void taskFailed(String string) {

                }

                @Override
                public void taskCompleted(String string) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // On success the store's cart rows are deleted and the confirmation dialog
                        // opens; a "Result" of "4" shows the server's message; any other reply
                        // does nothing.
                        if (jsonObject.getString("Success").equalsIgnoreCase("true")) {
                            deleteVendorsAndTheirItems(listOfCODVendorItems);
                            showPlaceServiceConfirmationDialog();
                        }else if (jsonObject.getString("Result").equals("4")){

                            JDUtilityFunctions.showOnlyMesageDialogwithOkButton(mAct,mAct.getResources().getString(R.string.app_name),
                                    jsonObject.getString("Message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            // Posts the order JSON to the place order URL; the response is handled in the listener
            // above.
            new WebServiceAsynTask(mAct, callBackListener,
                    JDConstants.SET_PLACEDORDER_URL, cartJsonObject, true)
                    .execute();
        } else {
            JDUtilityFunctions.showMsgDialog(mAct,getResources().getString(R.string.app_name),
                    getResources().getString(R.string.no_internet));
        }
    }

    private void showPlaceServiceConfirmationDialog() {
        CallBackListener callBackListener = new CallBackListener() {
            @Override
            public void taskFailed(String string) {}

            @Override
            public void taskCompleted(String string) {
                // When the confirmation dialog reports completion, the order history opens and the
                // detail activity closes, ending this checkout.
                mAct.startActivity(new Intent(mAct, HistoryFragmentActivity.class));
                DetailFragmentActivity.getInstance().finish();
            }

        };
        JDUtilityFunctions.createCustomOKCancelDialog(
                getString(R.string.label_confirm_placeorder),
                callBackListener, mAct,1);
    }

    private void deleteVendorsAndTheirItems(List<CartDaoBean> listOfCODVendorItems) {
        try {
            // Reads the store's cart rows again and deletes each by product id and store id.
            ArrayList<CartDaoBean> listCartDaoBean = cartDao
                    .getCartProductsDetails(beanResult.getPkStoreId());
            if (listCartDaoBean.size() > 0) {
                for (int i = 0; i < listCartDaoBean.size(); i++) {
                    cartDao.deleteProductFromCart(listCartDaoBean.get(i).getProductId(),
                            beanResult.getPkStoreId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callWebServiceForGetCinemaAudi() {
        try {
            JSONObject jsonObjectDetail = new JSONObject();
            // The store id identifies whose auditorium names are requested.
            jsonObjectDetail.put("storeId", beanResult.getPkStoreId());
            new WebServiceAsynTask(mAct,
                    new CallBackListener() {

                        @Override
                        public void taskFailed(String string) {
                            System.out.println(string);
                        }

                        @Override
                        public void taskCompleted(String string) {
                            try {

                                // The response is parsed with Gson into the audi response type,
                                // and its result list supplies the names.
                                Gson gson = new Gson();
                                AudiResponse categoryBeanResponse = gson
                                        .fromJson(string, AudiResponse.class);
                                ArrayList<AudiBean> result = categoryBeanResponse.getResult();
                                // An empty or missing result keeps the current names, so the seat
                                // picker still has choices.
                                if (result != null && result.size() > 0) {
                                    mAUDIArray = new String[result.size()];
                                    for (int i = 0; i < result.size(); i++) {
                                        mAUDIArray[i] = result.get(i).getAudiName();
                                    }

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, JDConstants.GETCINEMAAUDI_API_URL,
                    jsonObjectDetail, true).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callWebServiceForGetRestaurantInstructions() {
        try {
            JSONObject jsonObjectDetail = new JSONObject();
            // The store id is sent as "vendorId".
            jsonObjectDetail.put("vendorId", beanResult.getPkStoreId());
            new WebServiceAsynTask(
                    mAct,
                    new CallBackListener() {

                        @Override
                        public void taskFailed(String string) {
                            System.out.println(string);
                        }

                        @Override
                        public void taskCompleted(String string) {
                            try {
                                JSONObject repsonse = new JSONObject(string);
                                // The "Result" value is itself a JSON string that is parsed again
                                // to read its "instrunctions" field.
                                String instrunctions = new JSONObject(
                                        repsonse.getString("Result"))
                                        .getString("instrunctions");
                                // Only non-empty instructions replace the text and show the
                                // instruction block.
                                if (instrunctions != null
                                        && !instrunctions.isEmpty()) {
                                    mInstructionTextView.setText(instrunctions);
                                    mInstructionLinearLayout
                                            .setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, JDConstants.GETRESTAURANTINSTRUCTIONS_API_URL,
                    jsonObjectDetail, true).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most action bar callbacks do nothing on this screen; only back is handled.
     */
    @Override
    public void onMenuSelected() {
    }

    @Override
    public void onFilterSelected() {
    }

    @Override
    public void onLocationSelected() {
    }

    @Override
    public void onBackSelected() {
        // Back removes this fragment through the detail activity.
        DetailFragmentActivity.getInstance().popMe();
    }

    @Override
    public void onPipeSelected() {
    }

    @Override
    public void onSearchSelected() {
    }

    @Override
    public void onDoneSelected() {
    }
}
