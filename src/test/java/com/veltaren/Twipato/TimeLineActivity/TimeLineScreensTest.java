/*
 * Tests each timeline screen reached the way a user reaches it. fromProfile clicks a detail row on
 * a user's profile, and fromUsersPage taps a row on the main screen's users page. Both return the
 * intent the app started, which open then starts and waits on. waitLoaded treats an enabled newer
 * button as the end of a load. Cached rows are read back from AppDatabase by kind keys such as
 * "!LIST:501" or "!MENTIONS:1001". The tests check keys, newest-first contents against the seed
 * data, the clearing of notifications and flags, which timelines are cached, account switching,
 * and the loading of gap rows.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoTestCase;
import com.veltaren.Twipato.UserListEntry;
import com.veltaren.Twipato.Activity.TweetDetailActivity;
import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.Activity.UserActivity;
import com.veltaren.Twipato.Activity.UserListListActivity;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.db.ColumnPageData;
import com.veltaren.Twipato.db.GroupTable;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.Twitter;

/** Each timeline screen reached as a user reaches it, loading from the stand-in. */
public class TimeLineScreensTest extends TwipatoTestCase {

	/** Starts the screen the intent names and waits until its first load has ended. */
	static TimeLineBaseActivity open(Intent intent) throws Exception {
		// The cast is unchecked. If the intent names a class that is not a TimeLineBaseActivity,
		// the assignment after get() throws a ClassCastException.
		@SuppressWarnings("unchecked")
		Class<? extends TimeLineBaseActivity> kind = (Class<? extends TimeLineBaseActivity>) Class.forName(intent
				.getComponent().getClassName());
		// Window focus is given as on a real screen, so the loaded rows get drawn.
		final TimeLineBaseActivity activity = Robolectric.buildActivity(kind, intent).setup().windowFocusChanged(true)
				.get();
		waitLoaded(activity);
		return activity;
	}

	static void waitLoaded(final Activity activity) throws Exception {
		waitUntil(() -> activity.findViewById(R.id.newer_button).isEnabled());
	}

	/** The profile of userId, its detail row rowId clicked. */
	Intent fromProfile(long userId, int rowId) throws Exception {
		// The profile's user row is built from the server's user, fetched with the first account's
		// credentials.
		UserRow row = new UserRow(TwitterHelper.getTwitter(app, ACCOUNT_ID).showUser(userId));
		UserActivity profile = Robolectric.buildActivity(UserActivity.class,
				new Intent(app, UserActivity.class).putExtra("userRow", row)).setup().get();
		profile.findViewById(rowId).performClick();
		// Null if the clicked row started nothing.
		return shadowOf(profile).getNextStartedActivity();
	}

	/** The users page alone on the main screen, its row labelled label tapped. */
	Intent fromUsersPage(String label) {
		ColumnPageData page = new ColumnPageData();
		page.pageTitle = "users";
		// The inserted page is the main screen's only page, so the users list is on screen at
		// setup.
		AppDatabase.insertColumnPage(app, page);
		TwipatoActivity main = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		ListView users = (ListView) main.findViewById(R.id.users_list);
		for (int i = 0; i < users.getCount(); i++) {
			// Rows are matched by equality with the label string. If nothing matches, nothing is
			// clicked and the method returns null.
			if (label.equals(users.getItemAtPosition(i))) {
				users.performItemClick(null, i, 0);
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	static List<Long> ids(List<TweetRow> rows) {
		List<Long> ids = new ArrayList<Long>();
		for (TweetRow row : rows) {
			ids.add(row.tweetId);
		}
		return ids;
	}

	/** Newest first, holding the given ids. */
	static void assertNewestFirst(List<Long> ids, Long... expected) {
		for (int i = 1; i < ids.size(); i++) {
			// Strictly falling ids, so any repeat also fails.
			assertTrue(ids.toString(), ids.get(i - 1) > ids.get(i));
		}
		// The expected ids must be present; other ids may appear too.
		assertTrue(ids.toString(), ids.containsAll(Arrays.asList(expected)));
	}

	@Test
	public void patrolledUserTimelineUpdatesUserAndCancelsNotifications() throws Exception {
		signIn();
		UserData ken = new UserData(TwitterHelper.getTwitter(app, ACCOUNT_ID).showUser(2001));
		ken.setPatrol(true);
		ken.setNewArrivalTweet(true);
		// The patrol and new-arrival flags are stored and reloaded, so the screen starts from the
		// flagged user.
		app.addUserDataNoCheck(ken);
		app.loadUserData();
		int id = app.getUserRow(2001)._id;
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = new Notification.Builder(app, "t").setSmallIcon(R.drawable.ic_stat_notify).build();
		// Two notifications under the user's key; opening the timeline must cancel both.
		nm.notify("!USER:2001", 100000000 + id, note);
		nm.notify("!USER:2001", 200000000 + id, note);

		TimeLineBaseActivity activity = open(fromUsersPage("Ken Ito @ken_ito"));
		assertEquals("!USER:2001", activity.key);
		assertNewestFirst(ids(activity.tweets), 3013L, 3005L, 3001L);
		for (TweetRow row : activity.tweets) {
			assertEquals(2001, row.userId);
		}
		UserRow stored = app.getUserRow(2001);
		// The stored user's last tweet becomes the newest row's text.
		assertEquals(activity.tweets.get(0).tweet, stored.lastTweet);
		assertFalse(stored.isNewArrivalTweet);
		app.loadUserData();
		// Reloading from storage shows the cleared flag was saved, not only changed in memory.
		assertFalse(app.getUserRow(2001).isNewArrivalTweet);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void groupTimelineMergesMembers() throws Exception {
		signIn();
		long[] members = { 0, 2002, 2004 };
		for (long member : members) {
			ContentValues values = new ContentValues();
			values.put("groupId", 7);
			values.put("groupName", "news and books");
			values.put("userId", member);
			// Three members are stored under group 7; the group's timeline merges their tweets.
			app.getContentResolver().insert(GroupTable.CONTENT_URI, values);
		}
		TimeLineBaseActivity activity = open(fromUsersPage("news and books"));
		assertEquals("!GROUP:7", activity.key);
		assertNewestFirst(ids(activity.tweets), 3015L, 3012L, 3007L, 3006L, 3002L);
	}

	@Test
	public void listTimelineShowsListAndCachesOnlyStoredLists() throws Exception {
		signIn();
		UserListListActivity lists = Robolectric.buildActivity(UserListListActivity.class,
				fromProfile(ACCOUNT_ID, R.id.detail_user_lists)).setup().get();
		final ListView listList = (ListView) lists.findViewById(R.id.user_list_list);
		// The lists load in the background, so the test waits until the list view has rows before
		// searching for list 501.
		waitUntil(() -> listList.getCount() > 0);
		for (int i = 0; i < listList.getCount(); i++) {
			if (((UserListEntry) listList.getItemAtPosition(i)).userList.listId == 501) {
				listList.performItemClick(null, i, 0);
			}
		}
		Intent intent = shadowOf(lists).getNextStartedActivity();

		TimeLineBaseActivity activity = open(intent);
		assertEquals("!LIST:501", activity.key);
		assertEquals("Friends", ((TextView) activity.listHeader.getChildAt(1)).getText().toString());
		assertNewestFirst(ids(activity.tweets), 3015L, 3013L, 3007L, 3005L, 3002L, 3001L);
		// a mention shows the named user's mini image
		assertEquals(TwitterHelper.getTwitter(app, ACCOUNT_ID).showUser(ACCOUNT_ID).getMiniProfileImageURL(),
				activity.tweets.get(ids(activity.tweets).indexOf(3007L)).userMentions.get(0).userMiniProfileImageUrl);
		final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waiting until every submitted AsyncTask has completed means any cache task would already
		// have run.
		waitUntil(() -> tasks.getCompletedTaskCount() == tasks.getTaskCount()); // a cache task would have run
		// The list is not stored, so none of its tweets are cached.
		assertEquals(0, AppDatabase.selectTweetDatasByKindKey(app, "!LIST:501").size());

		// Once the list is stored, opening it again caches every row shown.
		AppDatabase.insertUserList(app, (UserListData) intent.getSerializableExtra("userListData"));
		final int count = open(intent).tweets.size();
		waitUntil(() -> AppDatabase.selectTweetDatasByKindKey(app, "!LIST:501").size() == count);
	}

	@Test
	public void dmRowShowsMessagesAndClearsTheFlag() throws Exception {
		signIn();
		UserRow me = app.getUserRow(ACCOUNT_ID);
		me.isNeArrivalDM = true;
		// The new-DM flag is saved, and a notification is posted under the account's DM key;
		// opening DMs must clear both.
		app.updateUserData(me.putUserData());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify("!DM:1001", 400000000 + me._id, new Notification.Builder(app, "t")
				.setSmallIcon(R.drawable.ic_stat_notify).build());

		TimeLineBaseActivity activity = open(fromProfile(ACCOUNT_ID, R.id.detail_direct_message));
		// The account's messages come back in exactly this order, newest first.
		assertEquals(Arrays.asList(4004L, 4003L, 4002L, 4001L), ids(activity.tweets));
		assertFalse(app.getUserRow(ACCOUNT_ID).isNeArrivalDM);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void favoritesRowShowsFavorites() throws Exception {
		signIn();
		TimeLineBaseActivity activity = open(fromProfile(2002, R.id.detail_favorites));
		assertEquals(Arrays.asList(3014L, 3004L), ids(activity.tweets));
	}

	@Test
	public void mentionsRowShowsMentionsAndCachesThem() throws Exception {
		signIn();
		final TimeLineBaseActivity activity = open(fromProfile(ACCOUNT_ID, R.id.detail_mentions));
		assertEquals("!MENTIONS:1001", activity.key);
		assertNewestFirst(ids(activity.tweets), 3007L, 3005L);
		waitUntil(() -> AppDatabase.selectTweetDatasByKindKey(app, "!MENTIONS:1001").size() == activity.tweets.size());
	}

	@Test
	public void retweetsRowShowsRetweetedTweets() throws Exception {
		signIn();
		TimeLineBaseActivity activity = open(fromProfile(ACCOUNT_ID, R.id.detail_retweets));
		assertEquals(Arrays.asList(3004L), ids(activity.tweets));
	}

	@Test
	public void tappedTweetOpensDetailWhoseAuthorOpensProfile() throws Exception {
		signIn();
		TimeLineBaseActivity activity = open(fromProfile(2002, R.id.detail_favorites));
		// A null convertView makes the adapter build the first row; clicking its tweet area starts
		// the detail screen.
		activity.adapter.getView(0, null, activity.listView).findViewById(R.id.tweet_linear).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		TweetDetailActivity detail = Robolectric.buildActivity(TweetDetailActivity.class, intent).setup().get();
		assertEquals("Cherry blossoms #sakura http://t.co/p3014",
				((TextView) detail.findViewById(R.id.tweet_text)).getText().toString());
		detail.findViewById(R.id.tweet_author).performClick();
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("photo_taro", ((UserRow) profile.getSerializableExtra("userRow")).screenName);
	}

	@Test
	public void dmMergesReceivedAndSentNewestFirstCutToPageSize() throws Exception {
		signIn();
		DmActivity activity = Robolectric.buildActivity(DmActivity.class,
				new Intent(app, DmActivity.class).putExtra("userId", ACCOUNT_ID)).create().get();
		// doInBackground is called directly on the test thread, so the page size can be changed
		// first.
		DmLoadTask task = (DmLoadTask) activity.createNewArrivalsTask();
		task.pageSize = 3;
		// The merged received and sent messages are cut to the newest three of four.
		assertEquals(Arrays.asList(4004L, 4003L, 4002L), ids(task.doInBackground()));
	}

	@Test
	public void protectedUsersFavoritesNameThemInTheError() throws Exception {
		signIn();
		TimeLineBaseActivity activity = open(fromProfile(2006, R.id.detail_favorites));
		// A protected user's favourites give no rows; the toast names the user.
		assertEquals(0, activity.tweets.size());
		assertEquals(app.getString(R.string.is_protected, "@secret_sora"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchingAccountClearsAndReloadsAndBackCachesEachRowOnce() throws Exception {
		signIn();
		signIn(SECOND_ACCOUNT_ID, "ken_ito");
		// keys[i] is the key expected after switching the screen opened by rows[i] to the second
		// account.
		String[] keys = { "!DM:2001", "!MENTIONS:2001" };
		int[] rows = { R.id.detail_direct_message, R.id.detail_mentions };
		for (int i = 0; i < 2; i++) {
			TimeLineBaseActivity activity = open(fromProfile(ACCOUNT_ID, rows[i]));
			// The fragment's view, in the frame support-v4 puts around it: one button per account.
			ViewGroup picker = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.account_picker)
					.getView();
			((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
			waitLoaded(activity);
			assertEquals(keys[i], activity.key);
			assertTrue(activity.tweets.size() > 0);
			for (TweetRow row : activity.tweets) {
				// Every row now belongs to the second account.
				assertEquals(2001, row.acountUserId);
			}

			((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick();
			waitLoaded(activity);
			final String key = activity.key;
			final int count = activity.tweets.size();
			// The cache is written after the load, so the test waits until it holds at least the
			// shown count.
			waitUntil(() -> AppDatabase.selectTweetDatasByKindKey(app, key).size() >= count);
			assertNewestFirst(ids(open(fromProfile(ACCOUNT_ID, rows[i])).tweets));
			// Reopening the screen must not add cached copies: the count stays as it was.
			assertEquals(count, AppDatabase.selectTweetDatasByKindKey(app, key).size());
		}
	}

	@Test
	public void accountRowsOfAnotherUsersProfileReadTheAccount() throws Exception {
		signIn();
		int[] rows = { R.id.detail_direct_message, R.id.detail_mentions, R.id.detail_retweets };
		for (int row : rows) {
			TimeLineBaseActivity activity = open(fromProfile(2001, row));
			// Even from another user's profile, these rows read the signed-in account's data.
			assertEquals(ACCOUNT_ID, activity.userId);
			assertTrue(activity.tweets.size() > 0);
		}
	}

	@Test
	public void listGapRowLoadsWhatLiesBetween() throws Exception {
		signIn();
		Twitter twitter = TwitterHelper.getTwitter(app, ACCOUNT_ID);
		UserListData list = new UserListData(twitter.showUserList(501), ACCOUNT_ID);
		// The list is stored so its timeline reads and writes the cache.
		AppDatabase.insertUserList(app, list);
		// Left by an earlier visit: the list's newest and oldest seed tweets with a gap row between.
		ArrayList<TweetRow> cached = new ArrayList<TweetRow>();
		for (Status status : twitter.getUserListStatuses(501, new Paging(1, 100))) {
			if (status.getId() == 3015 || status.getId() == 3001) {
				cached.add(new TweetRow(status, "!LIST:501", ACCOUNT_ID, app, false));
			}
		}
		TweetRow gap = new TweetRow();
		gap.tweetId = 3014;
		gap.isDuringLine = true;
		// The cache order becomes the newest seed tweet (3015), then a gap row with id 3014, then
		// the oldest (3001).
		cached.add(1, gap);
		AppDatabase.storeTweetRows(app, cached, "!LIST:501");

		final TimeLineBaseActivity activity = open(new Intent(app, UserListTimeLineActivity.class).putExtra(
				"userListData", list));
		// The gap is second from last: the cached rows follow any newer ones loaded on open.
		final int position = activity.tweets.size() - 2;
		assertTrue(activity.tweets.get(position).isDuringLine);
		activity.adapter.getView(position, null, activity.listView).findViewById(R.id.loading_linear).performClick();
		// The load is over once the cache matches the rows shown and the gap has been replaced.
		waitUntil(() -> AppDatabase.selectTweetDatasByKindKey(app, "!LIST:501").size() == activity.tweets.size()
				&& !activity.tweets.get(position).isDuringLine);
		assertNewestFirst(ids(activity.tweets), 3015L, 3013L, 3007L, 3005L, 3002L, 3001L);
		for (Object data : AppDatabase.selectTweetDatasByKindKey(app, "!LIST:501")) {
			// No stored row may still be marked as a gap.
			assertFalse(Boolean.parseBoolean(((TweetData) data).duringLine));
		}
	}
}
