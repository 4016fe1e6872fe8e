package com.fendetix.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinovan.fendetix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fendetix.adapter.TaggedUserAdapter;
import com.fendetix.beans.timeline.OtherUserDetail;
import com.fendetix.utils.CustomActionBar;

import java.util.List;

/**
 * Read-only list of the users tagged on a post, taken from the launching intent. Nothing is loaded
 * from the network here.
 */
public class TaggedUserListActivity extends BaseActivity implements
		CustomActionBar.ActionBarCallbacks {

	private CustomActionBar mCustomActionbar;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListViewFollowers;
	protected TaggedUserAdapter mFollowersAdapter;

	/**
	 * This method set the custom view to the action bar as well as set all
	 * properties of the action bar.
	 */
	@Override
	public void setCustomActionBar() {
		mCustomActionbar = new CustomActionBar(this);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(mCustomActionbar.getCustomActionBarView());
	}

	/**
	 * This method initializes all properties and controls of the class.This
	 * method also set respected title of the action bar
	 */
	@Override
	public void initializeUI() {
		mCustomActionbar.updateActionBar("Tagged People",
				3, this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.followers_listview_pull_refresh);
		// The adapter and click listener go on the inner ListView, not on the pull-to-refresh
		// wrapper.
		mListViewFollowers = mPullRefreshListView.getRefreshableView();
		// Expects a serializable List<OtherUserDetail> under "TAGGED_USER_LIST". The cast does not
		// check the element type, and a missing extra reaches the adapter as null.
		List<OtherUserDetail> otherUserDetails = (List<OtherUserDetail>) getIntent()
				.getSerializableExtra("TAGGED_USER_LIST");
		mFollowersAdapter = new TaggedUserAdapter(this, otherUserDetails, "");
		mListViewFollowers.setAdapter(mFollowersAdapter);
		// Only pulling from the bottom edge is allowed. No refresh listener is set in this class.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListViewFollowers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followers);
		setCustomActionBar();
		// Must follow setCustomActionBar, which creates mCustomActionbar, and setContentView,
		// which supplies the views it looks up.
		initializeUI();
	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the Menu
	 * from the custom action bar is clicked.
	 */
	@Override
	public void onMenuSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the filter
	 * from the custom action bar is clicked.
	 */
	@Override
	public void onFilterSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the
	 * location from the custom action bar is clicked.
	 */
	@Override
	public void onLocationSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the back
	 * button is clicked from the custom action bar
	 */
	@Override
	public void onBackSelected() {
		finish();
	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the pipe
	 * button is clicked from the custom action bar
	 */
	@Override
	public void onPipeSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when the search
	 * is selected from the custom action bar
	 */
	@Override
	public void onSearchSelected() {

	}

	/**
	 * Method defined in the actionBarCallBacks interface called when done is
	 * selected from the custom action bar
	 */
	@Override
	public void onDoneSelected() {

	}

}
