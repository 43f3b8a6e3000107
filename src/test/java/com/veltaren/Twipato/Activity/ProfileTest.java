/*
 * Tests the profile screen and the screens its rows open, driving real activities through
 * Robolectric with the data reached through TwitterHelper after signIn. Helpers open a profile for
 * a user id, click a view and return the intent it started, and set up any activity from an
 * intent. Several checks use waitUntil because the screens load in background tasks.
 */
package com.veltaren.Twipato.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoTestCase;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TimeLineActivity.DmActivity;
import com.veltaren.Twipato.TimeLineActivity.FavoriteTimeLineActivity;
import com.veltaren.Twipato.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.Twipato.TimeLineActivity.RetweetTimeLineActivity;
import com.veltaren.Twipato.TimeLineActivity.UserListTimeLineActivity;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.Twitter;

/** Profile, users and lists, and compose, against the stand-in. */
public class ProfileTest extends TwipatoTestCase {

	private UserActivity profile(long userId) throws Exception {
		signIn();
		// The user is read through the signed-in account, so the profile opens with full API data.
		UserRow row = new UserRow(TwitterHelper.getTwitter(app, ACCOUNT_ID).showUser(userId));
		Intent intent = new Intent(app, UserActivity.class).putExtra("userRow", row);
		return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
	}

	private static Intent click(Activity activity, int rowId) {
		activity.findViewById(rowId).performClick();
		// This returns null when the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> kind, Intent intent) {
		// setup runs the activity through create, start and resume, so the screen is visible.
		return Robolectric.buildActivity(kind, intent).setup().get();
	}

	@Test
	public void pullReReadsAndStoresUser() throws Exception {
		signIn();
		UserRow stale = app.getUserRow(ACCOUNT_ID);
		// A locally stored name that differs from the API's shows which source the screen used.
		stale.profileName = "stale";
		app.updateUserData(stale.putUserData());
		final UserActivity activity = start(UserActivity.class, new Intent(app, UserActivity.class).putExtra("userRow", stale));
		TextView name = (TextView) activity.findViewById(R.id.user_profile_name);
		assertEquals("stale", name.getText().toString());

		final PullToRefreshScrollView scroll = (PullToRefreshScrollView) activity.findViewById(R.id.user_scroll);
		TextView indicator = (TextView) activity.findViewById(R.id.pull_indicator);
		// A down at y 10 followed by moves down to 1500 is a drag far enough to reach the release
		// state.
		float[] ys = { 10, 40, 70, 1500 };
		for (int i = 0; i < ys.length; i++) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		assertEquals(activity.getString(R.string.pull_to_refresh_release_label), indicator.getText().toString());
		// Lifting the finger there starts the refresh.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1500, 0));
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), indicator.getText().toString());
		waitUntil(() -> !scroll.isRefreshing());
		// The indicator hides once the pull resets after the refresh.
		assertEquals(View.GONE, indicator.getVisibility());
		assertEquals("Mika Sato", name.getText().toString());
		// Reloading from the database proves the refreshed user was also stored, not just shown.
		app.loadUserData();
		assertEquals("Mika Sato", app.getUserRow(ACCOUNT_ID).profileName);
	}

	@Test
	public void unstoredAuthorsProfileReadsTheUserOnOpening() throws Exception {
		signIn();
		Twitter twitter = TwitterHelper.getTwitter(app, ACCOUNT_ID);
		// A tweet from user 2003, read into a row as part of the account's home timeline.
		TweetRow tweet = new TweetRow(twitter.getUserTimeline(2003).get(0), "!HOME:", ACCOUNT_ID, app, false);
		Intent detail = new Intent(app, TweetDetailActivity.class).putExtra("tweetRow", tweet);
		UserActivity activity = start(UserActivity.class, click(start(TweetDetailActivity.class, detail), R.id.tweet_author));
		final TextView followers = (TextView) activity.findViewById(R.id.detail_followers);
		final String expected = app.getString(R.string.detail_followers, twitter.showUser(2003).getFollowersCount());
		// The followers label gets the API's count only after the user has been read, so waiting
		// for it shows the screen fetched the user on opening.
		waitUntil(() -> expected.equals(followers.getText().toString()));
		assertEquals("Photos of the city.", ((TextView) activity.findViewById(R.id.user_profile)).getText().toString());
	}

	@Test
	public void followersRowListsFollowersWhoOpenTheirProfile() throws Exception {
		Intent intent = click(profile(ACCOUNT_ID), R.id.detail_followers);
		final UserListActivity list = start(UserListActivity.class, intent);
		waitUntil(() -> list.users.size() == 3);
		ListView view = (ListView) list.findViewById(R.id.user_list);
		// The second line of row 2 shows the screen name prefixed with an @.
		assertEquals("@" + list.users.get(2).screenName, ((TextView) view.getAdapter().getView(2, null, view).findViewById(android.R.id.text2)).getText());
		assertEquals(View.GONE, list.findViewById(R.id.more_button).getVisibility());

		// Clicking row 2 must open the profile of that same user.
		view.performItemClick(null, 2, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(list.users.get(2).userId, ((UserRow) next.getSerializableExtra("userRow")).userId);
		// Compared as a set, so the order in which the followers arrive does not matter.
		HashSet<String> names = new HashSet<String>();
		for (UserRow user : list.users) {
			names.add(user.screenName);
		}
		assertEquals(new HashSet<String>(Arrays.asList("ken_ito", "yui_mori", "hana_k")), names);
	}

	@Test
	public void eachRowStartsItsScreenWithItsExtras() throws Exception {
		UserActivity activity = profile(2001);
		// Each row holds the view id, the expected screen, the expected userId extra (null for
		// none, read back as 0) and the expected mode (-1 for none).
		Object[][] rows = {
				{ R.id.detail_direct_message, DmActivity.class, null, -1 },
				{ R.id.detail_favorites, FavoriteTimeLineActivity.class, null, -1 },
				{ R.id.detail_followers, UserListActivity.class, null, 0 },
				{ R.id.detail_following, UserListActivity.class, null, 1 },
				{ R.id.detail_listed, UserListListActivity.class, ACCOUNT_ID, 0 },
				{ R.id.detail_subscriptions, UserListListActivity.class, ACCOUNT_ID, 1 },
				{ R.id.detail_user_lists, UserListListActivity.class, 2001L, 2 },
				{ R.id.detail_mentions, MentionsTimeLineActivity.class, null, -1 },
				{ R.id.detail_retweets, RetweetTimeLineActivity.class, null, -1 },
				{ R.id.detail_quote_tweet, TweetActivity.class, null, -1 } };
		for (Object[] row : rows) {
			Intent intent = click(activity, (Integer) row[0]);
			String screen = ((Class<?>) row[1]).getName();
			assertEquals(screen, intent.getComponent().getClassName());
			// The direct message and quote rows carry other extras, so they are checked apart from
			// the table.
			if (row[0].equals(R.id.detail_direct_message)) {
				assertEquals(2001L, intent.getLongExtra("userId", 0));
			} else if (row[0].equals(R.id.detail_quote_tweet)) {
				assertEquals("@ken_ito ", intent.getStringExtra("initialText"));
				assertTrue(intent.getBooleanExtra("informalRetweet", false));
			} else {
				assertEquals(screen, 2001L, ((UserRow) intent.getSerializableExtra("userRow")).userId);
				// Listed and subscriptions carry the signed-in account's id and user lists the
				// profile's own id 2001; the other rows must read back 0.
				assertEquals(screen, row[2] == null ? 0L : (Long) row[2], intent.getLongExtra("userId", 0));
				assertEquals(screen, row[3], intent.getIntExtra("mode", -1));
			}
		}
	}

	@Test
	public void modesReadFriendsAndTheThreeKindsOfLists() throws Exception {
		UserActivity activity = profile(ACCOUNT_ID);
		final UserListActivity friends = start(UserListActivity.class, click(activity, R.id.detail_following));
		waitUntil(() -> friends.users.size() == 4);
		assertEquals("tokyo_news", friends.users.get(3).screenName);

		int[] rowIds = { R.id.detail_listed, R.id.detail_subscriptions, R.id.detail_user_lists };
		String[] names = { "Testers", "Tokyo feeds", "Friends" };
		// Modes 0, 1 and 2 follow the three list rows, each expected to yield one list.
		for (int mode = 0; mode < 3; mode++) {
			final UserListListActivity lists = start(UserListListActivity.class, click(activity, rowIds[mode]));
			// The wait ends at any entry and exactly one is then required, so a list that later
			// filled with more would fail.
			waitUntil(() -> lists.entries.size() > 0);
			assertEquals(1, lists.entries.size());
			assertEquals(names[mode], lists.entries.get(0).userList.listName);

			ListView view = (ListView) lists.findViewById(R.id.user_list_list);
			// Clicking the list must open its timeline with the same list data.
			view.performItemClick(null, 0, 0);
			Intent open = shadowOf(lists).getNextStartedActivity();
			assertEquals(UserListTimeLineActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(names[mode], ((UserListData) open.getSerializableExtra("userListData")).listName);
		}
	}

	@Test
	public void listedRowReadsEveryPageOfMemberships() throws Exception {
		final UserListListActivity lists = start(UserListListActivity.class, click(profile(2007), R.id.detail_listed));
		// The wait ends at the first entry, so all 21 must arrive in one update for the count to
		// hold.
		waitUntil(() -> lists.entries.size() > 0);
		assertEquals(21, lists.entries.size());
		// Index 20 is the 21st and last entry.
		assertEquals("News 21", lists.entries.get(20).userList.listName);
	}

	@Test
	public void quoteRowPrefillsAndPostReachesStandIn() throws Exception {
		final TweetActivity tweet = start(TweetActivity.class, click(profile(2001), R.id.detail_quote_tweet));
		EditText text = (EditText) tweet.findViewById(R.id.tweet_text);
		assertEquals("@ken_ito ", text.getText().toString());
		// 9 is the length of the prefilled text, so the cursor sits right after it.
		assertEquals(9, text.getSelectionStart());

		text.append("hello from the profile");
		tweet.findViewById(R.id.tweet_send).performClick();
		// The wait ends once the activity is finishing, and the success toast is checked after
		// that.
		waitUntil(() -> tweet.isFinishing());
		assertEquals(tweet.getString(R.string.tweet_posted), ShadowToast.getTextOfLatestToast());
		// The posted text, prefill plus appended words, must be the newest tweet on the account's
		// own timeline.
		assertEquals("@ken_ito hello from the profile",
				TwitterHelper.getTwitter(app, ACCOUNT_ID).getUserTimeline(ACCOUNT_ID).get(0).getText());
	}
}
