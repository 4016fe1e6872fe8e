/*
 * Binds a list of Timeline posts to timeline_row views and turns taps on a row into profile
 * navigation, sharing, media viewing and like requests. getView reuses each row's
 * TimeLineViewHolder, fills in the header, the styled clickable name line, rating, body text and
 * media, and attaches click listeners that capture the row position. Those listeners call the
 * private helpers below, which read the same arrayList, so the list must still hold a post at that
 * position when a tap arrives. A like tap posts JSON to the like service. When that task
 * completes, the post's favourite flag and like count are flipped locally and the list is rebound
 * through notifyDataSetChanged.
 */
package com.fendetix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinovan.fendetix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fendetix.activity.CommentListActivity;
import com.fendetix.activity.MerchantTimeLineActivity;
import com.fendetix.activity.OtherUserTimeLineActivity;
import com.fendetix.activity.TaggedUserListActivity;
import com.fendetix.beans.timeline.Timeline;
import com.fendetix.fragment.MyTimeLineFragment;
import com.fendetix.network.CallBackListener;
import com.fendetix.network.WebServiceAsynTask;
import com.fendetix.utils.AnimateFirstDisplayListener;
import com.fendetix.utils.JDConstants;
import com.fendetix.utils.JDUtilityFunctions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class TimeLineAdapter extends BaseAdapter {

	/**
	 * Reads the signed-in user id once from the default shared preferences, falling back to "0".
	 * Later it is compared with post authors so that a tap on one's own name does not navigate.
	 * The fragment receives profile results when it is non-null; otherwise mContext is cast to
	 * Activity and must be one.
	 */
	public TimeLineAdapter(Context context,ArrayList<Timeline> arrayList,
			String timeLineType, MyTimeLineFragment fragment) {
		mContext = context;
		mTimeLineType = timeLineType;
		this.arrayList = arrayList;
		mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		myUserId = prefsObject.getString(JDConstants.PREFERENCE_USERID, "0");
		imageLoader = JDUtilityFunctions.getImageLoader(context);
		imageOptions = JDUtilityFunctions
				.getDisplayImageOptionsInstanceWithPlaceHolder(R.drawable.list_place_holder);
	}

	private LayoutInflater mInflater;

	/**
	 * getView stores the row position in each comment view's tag and then attaches this one
	 * listener to every row. If setClickListener is never called, the listener is null and comment
	 * taps do nothing.
	 */
	private View.OnClickListener mClickListener;

	public void setClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;
	}

	private ArrayList<Timeline> arrayList;
	Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	String mTimeLineType;
	String myUserId;
	MyTimeLineFragment fragment;

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is not asked to bind any position.
		return (arrayList != null && arrayList.size() > 0) ? arrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null convertView means a fresh row: it is inflated and every child is looked up once
		// into a holder kept as the view's tag. Recycled rows skip these lookups and reuse that
		// holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.timeline_row, null);
			viewHolder = new TimeLineViewHolder();
			viewHolder.mUserName = (TextView) convertView
					.findViewById(R.id.timeline_row_header_username);
			viewHolder.mDate = (TextView) convertView
					.findViewById(R.id.timeline_row_header_dateof_post);
			viewHolder.mTime = (TextView) convertView
					.findViewById(R.id.timeline_row_header_timeof_post);
			viewHolder.mLike = (TextView) convertView
					.findViewById(R.id.tv_timeline_like);
			viewHolder.mComment = (TextView) convertView
					.findViewById(R.id.tv_timeline_comment);
			viewHolder.mShare = (TextView) convertView
					.findViewById(R.id.tv_timeline_share);
			viewHolder.mLikeCount = (TextView) convertView
					.findViewById(R.id.like_count);
			viewHolder.mCommentCount = (TextView) convertView
					.findViewById(R.id.comment_count);
			viewHolder.mBodyText = (TextView) convertView
					.findViewById(R.id.timeline_row_body_text);
			viewHolder.mBodyRating = (TextView) convertView
					.findViewById(R.id.timeline_row_rating);
			viewHolder.mBodyRatingText = (TextView) convertView
					.findViewById(R.id.timeline_row_rating_text);
			viewHolder.mBodyImage = (ImageView) convertView
					.findViewById(R.id.timeline_row_body_imageview);
			viewHolder.mBodyImagePlayVideo = (ImageView) convertView
					.findViewById(R.id.timeline_row_body_imageview_play_video);
			viewHolder.mBodyImageProgressBar = (ProgressBar) convertView
					.findViewById(R.id.timeline_row_body_imageview_progressBar);
			viewHolder.mUserImage = (ImageView) convertView
					.findViewById(R.id.timeline_row_header_userimage);
			viewHolder.mMerchantDateOfPost = (TextView) convertView
					.findViewById(R.id.date_of_post);
			viewHolder.mArrowDown = (ImageView) convertView
					.findViewById(R.id.down_arrow);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (TimeLineViewHolder) convertView.getTag();
		}
		// holder of this row, for callbacks that run after other rows were bound
		final TimeLineViewHolder holder = viewHolder;
		// Listeners are replaced on every bind, so a recycled row never keeps the position
		// captured for the post it showed before.
		viewHolder.mLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				likePost(position);
			}
		});

		viewHolder.mComment.setTag(position);
		viewHolder.mComment.setOnClickListener(mClickListener);
		viewHolder.mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePost(position);
			}
		});

		if (arrayList != null && arrayList.size() > 0) {
			// Media views are hidden first because the row may have been recycled from a media
			// post. Only the media branch below shows them again, so a post without media, or one
			// with an unrecognised media type, leaves them hidden.
			viewHolder.mBodyImage.setVisibility(View.GONE);
			viewHolder.mBodyImagePlayVideo.setVisibility(View.GONE);
			viewHolder.mBodyImageProgressBar.setVisibility(View.GONE);
			// mContext is fixed for the adapter's lifetime, so every row takes the same branch. On
			// the merchant and other-user screens the date and time fields show review and
			// follower counts, and the post date moves to mMerchantDateOfPost.
			if (mContext instanceof MerchantTimeLineActivity
					|| mContext instanceof OtherUserTimeLineActivity) {
				viewHolder.mDate.setText(arrayList.get(position)
						.getCountReviews() + " " + "Reviews");
				viewHolder.mTime.setText(arrayList.get(position)
						.getCountFollowers() + " " + "Followers");
				viewHolder.mMerchantDateOfPost.setVisibility(View.VISIBLE);
				viewHolder.mMerchantDateOfPost.setText(""
						+ arrayList.get(position).getPostDate());
				viewHolder.mArrowDown.setVisibility(View.GONE);
			} else {
				viewHolder.mDate.setText("" + arrayList.get(position)
						.getPostDate());
				viewHolder.mTime.setText(JDUtilityFunctions.getDefaultTime(""
						+ arrayList.get(position).getPostTime()));
			}
			// The header is first name, space, last name, then the description appended with no
			// separator. It is optionally followed by the first tagged user and an "and N
			// other(s)" suffix, where N is the tagged count minus one; three tagged users give
			// "and 2 other(s)".
			if (arrayList.get(position).getOtherUserDetails() != null
					&& arrayList.get(position).getOtherUserDetails().size() == 1) {
				viewHolder.mUserName.setText(
						arrayList.get(position).getFirstName() + " "
								+ arrayList.get(position).getLastName()
								+ arrayList.get(position).getDescription() + " "
								+ arrayList.get(position).getOtherUserDetails()
										.get(0).getFirstName() + " "
								+ arrayList.get(position).getOtherUserDetails()
										.get(0).getLastName(),
						TextView.BufferType.SPANNABLE);
			} else if (arrayList.get(position).getOtherUserDetails() != null
					&& arrayList.get(position).getOtherUserDetails().size() > 1) {
				viewHolder.mUserName.setText(
						arrayList.get(position).getFirstName() + " "
								+ arrayList.get(position).getLastName()
								+ arrayList.get(position).getDescription() + " "
								+ arrayList.get(position).getOtherUserDetails()
										.get(0).getFirstName() + " "
								+ arrayList.get(position).getOtherUserDetails()
										.get(0).getLastName()
								+ " and "
								+ (arrayList.get(position)
										.getOtherUserDetails().size() - 1)
								+ " other(s)", TextView.BufferType.SPANNABLE);
			} else {
				viewHolder.mUserName.setText(
						arrayList.get(position).getFirstName() + " "
								+ arrayList.get(position).getLastName()
								+ arrayList.get(position).getDescription(),
						TextView.BufferType.SPANNABLE);
			}
			Spannable s = new SpannableString(viewHolder.mUserName.getText());
			int startFirstUserName = 0;
			// These offsets must match the concatenation above exactly. Example: "Ann"/"Lee",
			// description " was with", and tagged "Bo Kim" plus two more give "Ann Lee was with Bo
			// Kim and 2 other(s)". The first name spans 0–7 and the description 7–16; the space at
			// 16 is skipped, so the second name spans 17–23. " and " spans 23–28 and "2 other(s)"
			// spans 28–38.
			int endFirstUserName = (arrayList.get(position).getFirstName() + " " + arrayList
					.get(position).getLastName()).length();
			int startBodyText = endFirstUserName;
			int endBodyText = startBodyText
					+ arrayList.get(position).getDescription().length();
			int startSecondUserName, endSecondUserName;
			if (arrayList.get(position).getOtherUserDetails() != null
					&& arrayList.get(position).getOtherUserDetails().size() > 0) {
				startSecondUserName = endBodyText + 1;
				endSecondUserName = startSecondUserName
						+ (arrayList.get(position).getOtherUserDetails()
								.get(0).getFirstName()
								+ " "
								+ arrayList.get(position).getOtherUserDetails()
										.get(0).getLastName()).length();
			} else {
				// Zero marks an absent part. A real second name can never start at 0 because it
				// follows at least the separating space, so the later start > 0 checks skip the
				// spans of missing parts.
				startSecondUserName = 0;
				endSecondUserName = 0;
			}
			int startAnOthers, endAndOthers;
			if (arrayList.get(position).getOtherUserDetails() != null
					&& arrayList.get(position).getOtherUserDetails().size() > 1) {
				startAnOthers = endSecondUserName;
				endAndOthers = startAnOthers + (" and ").length();

			} else {
				startAnOthers = 0;
				endAndOthers = 0;
			}
			int startOtherUserName, endOtherUserName;
			if (arrayList.get(position).getOtherUserDetails() != null
					&& arrayList.get(position).getOtherUserDetails().size() > 1) {
				startOtherUserName = endAndOthers;
				endOtherUserName = startOtherUserName
						+ (arrayList.get(position).getOtherUserDetails()
								.size() - 1 + " other(s)").length();
			} else {
				startOtherUserName = 0;
				endOtherUserName = 0;

			}
			// Names are coloured grey_black, while the description and " and " are light_gray; the
			// clickable spans added later also paint their ranges grey_black.
			s.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.grey_black)), startFirstUserName,
					endFirstUserName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(
							R.color.light_gray)), startBodyText, endBodyText,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (startSecondUserName > 0) {
				s.setSpan(new ForegroundColorSpan(mContext.getResources()
						.getColor(R.color.grey_black)), startSecondUserName,
						endSecondUserName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (startAnOthers > 0) {
				s.setSpan(
						new ForegroundColorSpan(mContext.getResources()
								.getColor(R.color.light_gray)), startAnOthers,
						endAndOthers, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (startOtherUserName > 0) {
				s.setSpan(new ForegroundColorSpan(mContext.getResources()
						.getColor(R.color.grey_black)), startOtherUserName,
						endOtherUserName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// LinkMovementMethod is what delivers taps to the ClickableSpans; without it the name
			// line would not react to touches.
			viewHolder.mUserName.setMovementMethod(LinkMovementMethod
					.getInstance());
			ClickableSpan firstUserNameSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					onClickeFirstUserName(position);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// Names are drawn without the default link underline and in grey_black instead
					// of the theme's link colour.
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
					ds.setColor(mContext.getResources().getColor(
							R.color.grey_black));
				}
			};
			// The author's full name, from index 0, opens the author's profile.
			s.setSpan(firstUserNameSpan, 0, endFirstUserName, 0);
			ClickableSpan secondUserNameSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					onClickeUserName(position);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
					ds.setColor(mContext.getResources().getColor(
							R.color.grey_black));
				}
			};
			// Only present when the post has at least one tagged user; it opens the profile of the
			// first tagged user.
			if (startSecondUserName > 0) {
				s.setSpan(secondUserNameSpan, startSecondUserName,
						endSecondUserName, 0);
			}
			ClickableSpan otherUsersSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					onClickeOthers(position);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
					ds.setColor(mContext.getResources().getColor(
							R.color.grey_black));
				}
			};
			// The "N other(s)" part opens the list of all tagged users, including the one already
			// named.
			if (startOtherUserName > 0) {
				s.setSpan(otherUsersSpan, startOtherUserName, endOtherUserName,
						0);
			}
			viewHolder.mBodyImage
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Media type "0" or empty opens the full-screen image pager. Any other
							// type hands getMedia to the system as an mp4 video URL.
							if (arrayList.get(position).getMediaType()
									.equalsIgnoreCase("0")
									|| arrayList.get(position).getMediaType()
											.equalsIgnoreCase("")) {
								OpenImageInFullView(position);
							} else {
								Intent mIntent = new Intent(
										android.content.Intent.ACTION_VIEW);
								mIntent.setDataAndType(Uri.parse(arrayList
										.get(position).getMedia()), "video/mp4");
								mContext.startActivity(mIntent);
							}
						}
					});
			// The styled copy replaces the plain text set earlier; the spans applied to s only
			// take effect once it is set here.
			viewHolder.mUserName.setText(s);
			viewHolder.mLikeCount
					.setText(arrayList.get(position).getTotalLikes() + "");
			viewHolder.mCommentCount.setText(arrayList.get(position)
					.getTotalComments() + "");
			// Both rating views are set on every bind, shown only when israting is "1", so a
			// recycled row never keeps another post's rating.
			if (arrayList.get(position).getIsrating().equalsIgnoreCase("1")) {
				viewHolder.mBodyRatingText.setVisibility(View.VISIBLE);
				viewHolder.mBodyRating.setVisibility(View.VISIBLE);
				viewHolder.mBodyRating.setText(arrayList.get(position)
						.getRating());
			} else {
				viewHolder.mBodyRatingText.setVisibility(View.GONE);
				viewHolder.mBodyRating.setVisibility(View.GONE);
			}
			viewHolder.mBodyText.setText(arrayList.get(position).getMessage());
			// The profile image loads asynchronously with the placeholder options built in the
			// constructor.
			imageLoader.displayImage(arrayList.get(position).getProfileImage(),
					viewHolder.mUserImage, imageOptions,
					new AnimateFirstDisplayListener());
			if (arrayList.get(position).getIsMedia().equalsIgnoreCase("1")) {
				if (arrayList.get(position).getMediaType()
						.equalsIgnoreCase("1")) {
					viewHolder.mBodyImagePlayVideo.setVisibility(View.VISIBLE);
					viewHolder.mBodyImage.setVisibility(View.VISIBLE);
					// getMediaThumb may hold several comma-separated URLs; the row shows only the
					// first.
					String[] separated = arrayList.get(position)
							.getMediaThumb().split(",");
					// For a video, every loading callback keeps the play overlay visible, and each
					// end state (failed, complete, cancelled) also hides the progress bar.
					imageLoader.displayImage(separated[0],
							viewHolder.mBodyImage, imageOptions,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									holder.mBodyImagePlayVideo
											.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									holder.mBodyImageProgressBar
											.setVisibility(View.GONE);
									holder.mBodyImagePlayVideo
											.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									holder.mBodyImageProgressBar
											.setVisibility(View.GONE);
									holder.mBodyImagePlayVideo
											.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									holder.mBodyImageProgressBar
											.setVisibility(View.GONE);
									holder.mBodyImagePlayVideo
											.setVisibility(View.VISIBLE);
								}
							});
					if (arrayList.get(position).getMediaType()
							.equalsIgnoreCase("1")) {
						viewHolder.mBodyImagePlayVideo
								.setVisibility(View.VISIBLE);
					}
				} else if (arrayList.get(position).getMediaType()
						.equalsIgnoreCase("0")
						|| arrayList.get(position).getMediaType()
								.equalsIgnoreCase("")) {
					viewHolder.mBodyImagePlayVideo.setVisibility(View.GONE);
					viewHolder.mBodyImage.setVisibility(View.VISIBLE);
					String[] separated = arrayList.get(position)
							.getMediaThumb().split(",");
					// For images, every callback keeps the play overlay hidden, so a row recycled
					// from a video post never shows it.
					imageLoader.displayImage(separated[0],
							viewHolder.mBodyImage, imageOptions,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									holder.mBodyImagePlayVideo
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									holder.mBodyImageProgressBar
											.setVisibility(View.GONE);
									holder.mBodyImagePlayVideo
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									holder.mBodyImageProgressBar
											.setVisibility(View.GONE);
									holder.mBodyImagePlayVideo
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									holder.mBodyImageProgressBar
											.setVisibility(View.GONE);
									holder.mBodyImagePlayVideo
											.setVisibility(View.GONE);
								}
							});
					if (arrayList.get(position).getMediaType()
							.equalsIgnoreCase("0")) {
						viewHolder.mBodyImagePlayVideo.setVisibility(View.GONE);
					}
				} else if (arrayList.get(position).getMediaType()
						.equalsIgnoreCase("2")) {
					// Media type "2" shows neither the image nor the play overlay.
					viewHolder.mBodyImage.setVisibility(View.GONE);
					viewHolder.mBodyImagePlayVideo.setVisibility(View.GONE);
				}
			}
			// The like icon reflects the favourite flag, which callFavoriteService toggles locally
			// after a like request completes.
			if (arrayList.get(position).getIsFavorite().equalsIgnoreCase("1")) {
				viewHolder.mLike.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(
								R.drawable.like_select_btn), null, null, null);
			} else {
				viewHolder.mLike.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.like_btn),
						null, null, null);
			}
		}
		return convertView;
	}

	private void onClickeOthers(int position) {
		openTaggedUserListActivity(position);
	}

	private void openTaggedUserListActivity(int position) {
		// The tagged users are passed as a Serializable extra; the cast throws ClassCastException
		// at runtime if that list is not Serializable.
		Intent mIntent = new Intent(mContext, TaggedUserListActivity.class);
		mIntent.putExtra("TAGGED_USER_LIST",
				(Serializable) arrayList.get(position).getOtherUserDetails());
		mContext.startActivity(mIntent);
	}

	private void OpenImageInFullView(int position) {

		// A full-screen black dialog without a title bar; it is dismissed by back or by a touch
		// outside its content.
		Dialog dialog = new Dialog(mContext,
				android.R.style.Theme_Black_NoTitleBar);

		dialog.setContentView(R.layout.image_dialog_layout);
		// getMedia is a comma-separated URL list with one pager page per entry, e.g. "a,b" gives
		// two pages. The pager starts on the first page, and the post id is passed to
		// FullViewAdapter with the URLs.
		String[] separated = arrayList.get(position).getMedia().split(",");
		ArrayList<String> mListImagePathList = new ArrayList<>(
				Arrays.asList(separated));
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.view_pager);
		FullViewAdapter adapter = new FullViewAdapter(mListImagePathList,
				arrayList.get(position).getPostId(), mContext);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Sends the post's message text through ACTION_SEND as text/plain; media is not included.
	 */
	private void sharePost(int post) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(post).getMessage());
		sendIntent.setType("text/plain");
		mContext.startActivity(sendIntent);
	}

	private void onClickeFirstUserName(int position) {
		String userId = arrayList.get(position).getUserId();
		String userType = arrayList.get(position).getUserType();
		String userName = arrayList.get(position).getFirstName() + " "
				+ arrayList.get(position).getLastName();
		// User type "0" opens a user profile and any other type a merchant profile. In both cases
		// a tap on the signed-in user's own name, compared case-insensitively with myUserId, does
		// nothing.
		if (userType.equalsIgnoreCase("0")) {
			if (!userId.equalsIgnoreCase(myUserId)) {
				openUserProfile(userId, userName);
			}
		} else {
			if (!userId.equalsIgnoreCase(myUserId)) {
				openMerchantProfile(userId, userName);
			}
		}
	}

	private void openCommentActivity(String postId) {
		Intent mIntent = new Intent(mContext, CommentListActivity.class);
		mIntent.putExtra("POST_ID", postId);
		if (mContext instanceof MerchantTimeLineActivity) {
			((MerchantTimeLineActivity) mContext).startActivityForResult(
					mIntent, 6);
		} else if (mContext instanceof OtherUserTimeLineActivity) {
			((OtherUserTimeLineActivity) mContext).startActivityForResult(
					mIntent, 6);
		} else {
			fragment.startActivityForResult(mIntent, 6);
		}
	}

	private void likePost(int position) {
		// The user id is read again from preferences at tap time, with the same "0" fallback,
		// rather than taken from the cached myUserId.
		SharedPreferences prefsObject = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		String userId = prefsObject.getString(JDConstants.PREFERENCE_USERID,
				"0");
		JSONObject mJsonObject = createFavouriteJson(userId, JDConstants.APP_KEY,
				arrayList.get(position).getPostId());
		// The request runs with isDialog false, and position is carried into the callback so the
		// same post can be updated when the task completes.
		callFavoriteService(mJsonObject, false, position);
	}

	private JSONObject createFavouriteJson(String userId, String appKey,
			String postId) {
		JSONObject mObj = new JSONObject();
		try {
			mObj.put("userId", userId);
			mObj.put("appKey", appKey);
			mObj.put("postId", postId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mObj;
	}

	private void openUserProfile(String userId, String userName) {
		Intent mIntent = new Intent(mContext, OtherUserTimeLineActivity.class);
		mIntent.putExtra("USER_ID", userId);
		mIntent.putExtra("USER_NAME", userName);
		// CLEAR_TOP clears the activities above an existing instance of the target activity in the
		// task instead of stacking another one.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// From the Me tab the fragment starts it, so that its request 46 reloads the timeline.
		if (fragment != null) {
			fragment.startActivityForResult(mIntent, 46);
		} else {
			((Activity) mContext).startActivityForResult(mIntent, 46);
		}
	}

	/**
	 * Mirrors openUserProfile for MerchantTimeLineActivity, with the same extras, flag and request
	 * code 46, so both profile kinds report back the same way.
	 */
	private void openMerchantProfile(String userId, String userName) {
		Intent mIntent = new Intent(mContext, MerchantTimeLineActivity.class);
		mIntent.putExtra("USER_ID", userId);
		mIntent.putExtra("USER_NAME", userName);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (fragment != null) {
			fragment.startActivityForResult(mIntent, 46);
		} else {
			((Activity) mContext).startActivityForResult(mIntent, 46);
		}
	}

	/**
	 * Swaps in the caller's list reference (no copy) and rebinds. Listeners created afterwards
	 * read the new list, and any still on screen also index into it by their captured position.
	 */
	public void update(ArrayList<Timeline> mTimeLineArrayList) {
		arrayList = mTimeLineArrayList;
		notifyDataSetChanged();
	}

	/**
	 * A scratch field reassigned on every getView call, so it only points at the row currently
	 * being bound.
	 */
	private TimeLineViewHolder viewHolder;

	/**
	 * Caches a row's child views so recycled rows skip findViewById; the public fields can be read
	 * by code that holds the row's tag.
	 */
	public class TimeLineViewHolder {
		TextView mUserName, mDate, mTime, mLike, mComment, mShare, mLikeCount,
				mCommentCount, mBodyText;
		public TextView mBodyRating;
		public TextView mBodyRatingText;
		ImageView mBodyImage;
		ProgressBar mBodyImageProgressBar;
		ImageView mBodyImagePlayVideo;
		ImageView mUserImage;
		public TextView mMerchantDateOfPost;
		public ImageView mArrowDown;
	}

	/**
	 * Opens the profile of the first tagged user, using the same user-or-merchant and own-id rules
	 * as onClickeFirstUserName. A post with no tagged users does nothing.
	 */
	public void onClickeUserName(int position) {
		if (arrayList.get(position).getOtherUserDetails() != null
				&& arrayList.get(position).getOtherUserDetails().size() > 0) {
			String userId = arrayList.get(position).getOtherUserDetails()
					.get(0).getOtherUserId();
			String userType = arrayList.get(position).getOtherUserDetails()
					.get(0).getUserType();
			String userName = arrayList.get(position).getOtherUserDetails()
					.get(0).getFirstName()
					+ " "
					+ arrayList.get(position).getOtherUserDetails().get(0)
							.getLastName();
			if (userType.equalsIgnoreCase("0")) {
				if (!userId.equalsIgnoreCase(myUserId)) {
					openUserProfile(userId, userName);
				}
			} else {
				if (!userId.equalsIgnoreCase(myUserId)) {
					openMerchantProfile(userId, userName);
				}
			}
		}
	}

	private void callFavoriteService(final JSONObject mObjJSON,
			boolean isDialog, final int position) {
		// The cast requires mContext to be an Activity, which holds on every screen this adapter
		// is built for only if callers pass one.
		new WebServiceAsynTask((Activity) mContext, new CallBackListener() {

			@Override
			public void taskCompleted(String mResult) {
				try {
					// The response body is not inspected, so any completed task toggles the local
					// state. Example: favourite "1" with 5 likes becomes "0" with 4, an unlike at
					// 0 stays at 0, and a non-favourite with 5 becomes "1" with 6.
					if (arrayList.get(position).getIsFavorite()
							.equalsIgnoreCase("1")) {
						arrayList.get(position).setIsFavorite("0");
						int totalLike = arrayList.get(position).getTotalLikes();
						if (totalLike > 0) {
							totalLike--;
						}
						arrayList.get(position).setTotalLikes(totalLike);
					} else {
						arrayList.get(position).setIsFavorite("1");
						int totalLike = arrayList.get(position).getTotalLikes();
						arrayList.get(position).setTotalLikes(++totalLike);
					}

					// Rebinding redraws the like icon and count from the updated post.
					notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A failed request leaves the post's favourite flag and like count unchanged.
			@Override
			public void taskFailed(String mResult) {

			}
		}, JDConstants.LIKE_URL, mObjJSON, isDialog, true).execute();
	}
}
