/*
 * Runs the menu tab of a store. It shows the store's offer and its menu items, each with plus and
 * minus buttons that change that item's row in the CartDao basket. A button at the bottom sums the
 * basket and opens BasketOrderFragment. The store detail and the menu are fetched once and cached
 * on DetailFragmentActivity. When the tab is shown again, the cache is used, and the fetches run
 * in order, store detail first and menu second. Every quantity change re-reads the basket to
 * redraw the rows and the button.
 */
package com.fendetix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.google.gson.Gson;
import com.fendetix.activity.DetailFragmentActivity;
import com.fendetix.beans.getitemdetails.GetItemDetailBeanResult;
import com.fendetix.beans.getitemsforshop.GetItemsMenuItemResult;
import com.fendetix.beans.getitemsforshop.GetMenuItemsBean;
import com.fendetix.beans.getitemsforshop.GetMenuItemsBeanResponse;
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
import java.util.List;

import org.json.JSONObject;

/**
 * The menu tab of the store detail screen: the store's offer and menu, each item with its
 * quantity in the basket (CartDao), and a button that opens the basket (BasketOrderFragment). The
 * store comes from the fragment arguments "storeId", "isCinema" and "storeType". The store detail
 * and the menu are fetched once and kept on DetailFragmentActivity.
 */
public class BasketMenuFragmet extends Fragment implements CustomActionBar.ActionBarCallbacks,
		View.OnClickListener {
	/**
	 * Holds the most recently created fragment. newInstance sets it and getInstance returns it.
	 */
	private static BasketMenuFragmet instance;
	/**
	 * Set in onAttach. The cast requires the host to be a DetailFragmentActivity.
	 */
	private DetailFragmentActivity mAct;
	private CartDao mCartDao;
	private String mStoreId, mIsCinema, mStoreType;
	/**
	 * Starts empty, so the list and offerText work before the menu arrives. It is replaced whole
	 * by showMenu.
	 */
	private List<GetMenuItemsBean> mMenu = new ArrayList<GetMenuItemsBean>();
	private MenuAdapter mAdapter;
	private TextView mOfferTextView, mBasketTextView;

	public static BasketMenuFragmet newInstance() {
		BasketMenuFragmet fragment = new BasketMenuFragmet();
		// Each call replaces the static reference, so getInstance returns the newest fragment, or
		// null before the first call.
		instance = fragment;
		return fragment;
	}

	public static BasketMenuFragmet getInstance() {
		return instance;
	}

	/**
	 * The store's whole menu. BasketOrderFragment finds in it the offers of the items in the basket
	 * and the names and prices of the free items.
	 */
	public List<GetMenuItemsBean> getParentOfferItemId() {
		return mMenu;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = (DetailFragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_basket_menu, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		// storeType is required, because the colour choice below calls equals on it.
		mStoreId = arguments.getString("storeId");
		mIsCinema = arguments.getString("isCinema");
		mStoreType = arguments.getString("storeType");
		mCartDao = new CartDao(mAct);
		// The basket hides the top tabs; they come back with this tab.
		mAct.showTopTab();
		mOfferTextView = (TextView) view.findViewById(R.id.basket_menu_text_offer);
		mBasketTextView = (TextView) view.findViewById(R.id.basket_menu_text_basket);
		mBasketTextView.setOnClickListener(this);
		// Store type "2" gives the cinema colour, "3" sweets and "4" cafe. Any other value keeps
		// the restaurant colour.
		int color = R.color.theme_restaurant;
		if (mStoreType.equals("2")) {
			color = R.color.theme_cinema;
		} else if (mStoreType.equals("3")) {
			color = R.color.theme_sweets;
		} else if (mStoreType.equals("4")) {
			color = R.color.theme_cafe;
		}
		mBasketTextView.setBackgroundColor(getResources().getColor(color));
		mAdapter = new MenuAdapter();
		((ListView) view.findViewById(R.id.basket_menu_list)).setAdapter(mAdapter);
		// The basket button is filled in at once from the database, before any network reply, so
		// an existing basket shows immediately.
		updateBasketButton();

		if (mAct.getBeanResult() != null && mAct.getMenuBeanResult() != null) {
			showStore();
			ArrayList<GetMenuItemsBean> menu = new ArrayList<GetMenuItemsBean>();
			for (GetItemsMenuItemResult item : mAct.getMenuBeanResult()) {
				// The cached list holds the beans that callMenuWebService stored, which are
				// GetMenuItemsBean, so the cast holds.
				menu.add((GetMenuItemsBean) item);
			}
			showMenu(menu);
		} else {
			// The store detail, which the basket reads, comes first, then the menu.
			mAct.callStoreDetailWebService(mStoreId, new Runnable() {

				@Override
				public void run() {
					// Runs after the store detail arrives. The menu is requested only then, so
					// showStore never runs without a store.
					showStore();
					callMenuWebService();
				}
			});
		}
	}

	private void callMenuWebService() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("storeId", mStoreId);
			new WebServiceAsynTask(mAct, new CallBackListener() {

				@Override
				public void taskFailed(String bundle) {
					System.out.println(bundle);
				}

				@Override
				public void taskCompleted(String bundle) {
					// The reply is parsed with Gson into the response wrapper. If no list arrives,
					// nothing is cached and the tab stays as it was.
					ArrayList<GetMenuItemsBean> menu = new Gson().fromJson(bundle,
							GetMenuItemsBeanResponse.class).getResult();
					if (menu != null) {
						// The menu is stored on the activity under its base type, which is why
						// onViewCreated casts the items back.
						mAct.setMenuBeanResult(new ArrayList<GetItemsMenuItemResult>(menu));
						showMenu(menu);
					}
				}
			}, JDConstants.GET_MENU_ITEMS_URL, jsonObject, true).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows the store's name in the action bar and its offer, when it has one, above the menu. */
	private void showStore() {
		GetItemDetailBeanResult store = mAct.getBeanResult();
		// Needs a default address in AddressDbHelper. The 3 selects the action bar style that uses
		// this fragment's callbacks.
		mAct.getCustomActionbar().updateActionBar(store.getStoreName(),
				new AddressDbHelper(mAct).getDefaultAddress().getAddress(), 3, this);
		// The offer line stays hidden when the normalized offer id is "0".
		if (!JDUtilityFunctions.normalizeStringValueForNumbers(store.getOfferId()).equals("0")) {
			mOfferTextView.setText(store.getOfferName() + ": " + store.getOfferDescription());
			mOfferTextView.setVisibility(View.VISIBLE);
		}
	}

	private void showMenu(List<GetMenuItemsBean> menu) {
		mMenu = menu;
		mAdapter.notifyDataSetChanged();
		// An empty menu still replaces the old list, so the rows clear before the toast appears.
		if (menu.isEmpty()) {
			JDUtilityFunctions.showToastMessage(mAct, getString(R.string.no_data_available));
		}
	}

	/**
	 * Adds change to the item's quantity in the basket: the first one inserts the row, the last
	 * one removed deletes it.
	 */
	private void changeQuantity(GetMenuItemsBean item, int change) {
		// The new quantity is the basket's current count plus the change. For example, with 2 in
		// the basket, plus gives 3 and minus gives 1.
		int quantity = mCartDao.getProductQuantityFromCart(item.getItemId(), mStoreId) + change;
		// A result of 0 or less removes the row. With 1 in the basket, minus gives 0 and the row
		// is deleted.
		if (quantity <= 0) {
			mCartDao.deleteProductFromCart(item.getItemId(), mStoreId);
		} else if (mCartDao.checkItemAlreadyExistsInCartTable(item.getItemId(), mStoreId)) {
			// An existing row gets only its quantity rewritten, as text, for example "3".
			mCartDao.updateProductFromCart(item.getItemId(), quantity + "", mStoreId);
		} else {
			// A new row is built from the bean, so the bean carries the new quantity. The second
			// argument records whether the item has free offer items.
			item.setQuantity(quantity);
			mCartDao.insertProductInCart(item, item.getOfferItems() != null && item.getOfferItems().size() > 0
					? "true" : "false");
		}
		// Both redraws read the database again, so the rows and the button always match the stored
		// basket.
		mAdapter.notifyDataSetChanged();
		updateBasketButton();
	}

	/** Shows how many items the store's basket holds and what they cost before fees. */
	private void updateBasketButton() {
		int count = 0;
		double total = 0;
		// Only this store's rows count. Quantity and price are stored as text and parsed per row.
		for (CartDaoBean row : mCartDao.getCartProductsDetails(mStoreId)) {
			int quantity = JDUtilityFunctions.parseIntegerValue(row.getProductQuantity());
			count += quantity;
			// For example, rows of 2 at 50.5 and 1 at 10 give a count of 3 and a total of 111.0
			// before formatting.
			total += quantity * JDUtilityFunctions.parseDoubleValue(row.getProductPrice());
		}
		mBasketTextView.setText(getString(R.string.basket_menu_view_basket, count,
				getString(R.string.label_rupeessymbol) + JDUtilityFunctions.setDoubleValueToTwoDecimal("" + total)));
	}

	/** "Buy 2, get 1 Masala Chai free" for each free item of the item's offer. */
	private String offerText(GetMenuItemsBean item) {
		StringBuilder text = new StringBuilder();
		if (item.getOfferItems() != null) {
			for (GetOfferItemsBean offer : item.getOfferItems()) {
				for (GetMenuItemsBean free : mMenu) {
					// Each offer names its free item by id, and the name is looked up in the
					// loaded menu. A free item missing from the menu adds no line.
					if (free.getItemId().equals(offer.getOfferItemId())) {
						// The first argument is the number to buy, from the item, and the second
						// is the number given free, from the offer. Several lines are joined with
						// newlines.
						text.append(text.length() > 0 ? "\n" : "").append(getString(R.string.basket_menu_offer,
								item.getOfferQuantity(), offer.getOfferQuantity(), free.getItemName()));
					}
				}
			}
		}
		return text.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adapter_basket_menu_button_plus:
			// The plus and minus buttons carry their row's item as a tag, set in getView. This
			// lets one listener serve every row.
			changeQuantity((GetMenuItemsBean) v.getTag(), 1);
			break;
		case R.id.adapter_basket_menu_button_minus:
			changeQuantity((GetMenuItemsBean) v.getTag(), -1);
			break;
		case R.id.basket_menu_text_basket:
			// The basket reads the store detail, so it opens only once that has arrived.
			if (mAct.getBeanResult() != null) {
				// The basket gets the same store flags as this tab. It finds the store's id and
				// menu on the activity and through getInstance.
				Fragment fragment = BasketOrderFragment.newInstance();
				Bundle bundle = new Bundle();
				bundle.putString("isCinema", mIsCinema);
				bundle.putString("storeType", mStoreType);
				fragment.setArguments(bundle);
				mAct.loadFragment(fragment, true, false, false);
			}
			break;
		default:
			break;
		}
	}

	/** One row per menu item. */
	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMenu.size();
		}

		@Override
		public Object getItem(int position) {
			return mMenu.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mAct).inflate(R.layout.adapter_basket_menu, parent, false);
			}
			// Every row re-reads the basket quantity and rebuilds its offer text, so
			// notifyDataSetChanged alone brings the rows up to date.
			GetMenuItemsBean item = mMenu.get(position);
			((TextView) convertView.findViewById(R.id.adapter_basket_menu_text_name)).setText(item.getItemName());
			((TextView) convertView.findViewById(R.id.adapter_basket_menu_text_price)).setText(
					getString(R.string.label_rupeessymbol)
							+ JDUtilityFunctions.setDoubleValueToTwoDecimal(item.getItemPrice()));
			String offer = offerText(item);
			TextView offerTextView = (TextView) convertView.findViewById(R.id.adapter_basket_menu_text_offer);
			offerTextView.setText(offer);
			// Rows with no offer collapse the offer line instead of leaving a blank space.
			offerTextView.setVisibility(offer.isEmpty() ? View.GONE : View.VISIBLE);
			((TextView) convertView.findViewById(R.id.adapter_basket_menu_text_quantity)).setText(""
					+ mCartDao.getProductQuantityFromCart(item.getItemId(), mStoreId));
			View minus = convertView.findViewById(R.id.adapter_basket_menu_button_minus);
			View plus = convertView.findViewById(R.id.adapter_basket_menu_button_plus);
			// The tags are set again on every bind, because recycled rows keep the previous item's
			// tag.
			minus.setTag(item);
			plus.setTag(item);
			minus.setOnClickListener(BasketMenuFragmet.this);
			plus.setOnClickListener(BasketMenuFragmet.this);
			return convertView;
		}
	}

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
		// Back leaves the store screen through the activity. The other action bar callbacks do
		// nothing on this tab.
		mAct.popMe();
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
