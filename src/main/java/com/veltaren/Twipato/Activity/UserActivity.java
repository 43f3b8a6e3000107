/*
 * Shows a serialized UserRow and wires ten detail rows to their listeners. drawUser copies userRow
 * into the views. UserRefreshListener reloads the user on a pull, or once at opening, and the
 * refresh draws it again. The pull indicator and scroll view are package-visible fields, unlike
 * the text views.
 */
package com.veltaren.Twipato.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;
import com.veltaren.Twipato.view.ClickAction;
import com.veltaren.Twipato.view.DetailRowView;
import com.veltaren.Twipato.view.PullIndicatorView;

/**
 * Profile of the user in the extra "userRow". Ten detail rows start the user's screens; pulling
 * the profile down reads the user again, as opening it does when the row has no details.
 */
public class UserActivity extends BaseActivity {
	static final String TAG = UserActivity.class.getSimpleName();

	UserRow userRow;
	// The own account that makes the requests, not the user shown.
	long accountId;
	PullIndicatorView pullIndicator;
	PullToRefreshScrollView pullToRefreshScroll;

	private TextView profileNameView;
	private TextView screenNameView;
	private TextView profileView;
	private TextView locationView;
	private DetailRowView followersRow;
	private DetailRowView followingRow;
	private DetailRowView listedRow;
	private DetailRowView quoteTweetRow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate start");

		// Read before any listener is built, since most listeners take this row at construction.
		userRow = (UserRow) getIntent().getSerializableExtra("userRow");
		// Fixed for the screen's life; a later change of the current account does not affect this
		// screen.
		accountId = TwitterHelper.getCurrentAccountId();

		setContentView(R.layout.user);
		pullIndicator = (PullIndicatorView) findViewById(R.id.pull_indicator);
		pullToRefreshScroll = (PullToRefreshScrollView) findViewById(R.id.user_scroll);
		pullToRefreshScroll.setOnPullEventListener(new PullEventListener(this));
		// Kept in a local so that onCreate can start the same refresh a pull starts.
		UserRefreshListener refreshListener = new UserRefreshListener(this);
		pullToRefreshScroll.setOnRefreshListener(refreshListener);

		profileNameView = (TextView) findViewById(R.id.user_profile_name);
		screenNameView = (TextView) findViewById(R.id.user_screen_name);
		profileView = (TextView) findViewById(R.id.user_profile);
		locationView = (TextView) findViewById(R.id.user_location);

		// The direct message and mentions rows get only the screen. The other eight rows also get
		// userRow, the object held at the moment each listener is made.
		setClickAction(R.id.detail_direct_message, new DirectMessageClickListener(this));
		setClickAction(R.id.detail_favorites, new FavoritesClickListener(this, userRow));
		// Only the four rows whose text depends on the user are kept. The other six get no text
		// here.
		followersRow = setClickAction(R.id.detail_followers, new FollowersClickListener(this, userRow));
		followingRow = setClickAction(R.id.detail_following, new FollowingClickListener(this, userRow));
		listedRow = setClickAction(R.id.detail_listed, new FollowersListClickListener(this, userRow));
		setClickAction(R.id.detail_subscriptions, new FollowingListClickListener(this, userRow));
		setClickAction(R.id.detail_user_lists, new UserListClickListener(this, userRow));
		setClickAction(R.id.detail_mentions, new MentionsClickListener(this));
		setClickAction(R.id.detail_retweets, new RetweetsClickListener(this, userRow));
		quoteTweetRow = setClickAction(R.id.detail_quote_tweet, new QuoteTweetClickListener(this, userRow));

		// Draws what the row already has before any reload begins.
		drawUser();
		// A row made from a tweet, a mention or a list has no details: they are read once, as a
		// pull reads them.
		if (userRow.createDate == null) {
			refreshListener.onRefresh(pullToRefreshScroll);
		}
	}

	/**
	 * Each id must be a DetailRowView in the user layout, or the cast fails. The row is returned
	 * so onCreate can keep it.
	 */
	private DetailRowView setClickAction(int viewId, ClickAction action) {
		DetailRowView row = (DetailRowView) findViewById(viewId);
		row.setClickAction(action);
		return row;
	}

	/**
	 * Shows userRow. UserRefreshTask calls it again after it has replaced userRow.
	 */
	void drawUser() {
		Logger.logDebug(TAG, "drawUser start screenName=" + userRow.screenName);
		profileNameView.setText(userRow.profileName);
		screenNameView.setText("@" + userRow.screenName);
		profileView.setText(userRow.profile);
		locationView.setText(userRow.location);
		// Each count fills a format string. With followersCount 120, the row shows
		// R.string.detail_followers formatted with 120.
		followersRow.setText(getString(R.string.detail_followers, userRow.followersCount));
		followingRow.setText(getString(R.string.detail_following, userRow.friendsCount));
		listedRow.setText(getString(R.string.detail_listed, userRow.listedCount));
		// Uses the screen name, not a count, as the format argument.
		quoteTweetRow.setText(getString(R.string.detail_quote_tweet, userRow.screenName));
	}
}
