package com.veltaren.Twipato.TimeLineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoTestCase;
import com.veltaren.Twipato.TwitterAcount;
import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.db.PhotoTable;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.ui.TimeLineState;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.JSONObject;
import twitter4j.Paging;
import twitter4j.auth.AccessToken;

/** The home page (kind 4) of the main screen, loading through LoadTimeLineWeb from the stand-in. */
public class HomePageTest extends TwipatoTestCase {
	final List<Long> added = new ArrayList<Long>();

	@After
	public void removeAdded() throws Exception {
		for (long id : added) {
			// Runs after every test, including failed ones, so statuses added by one test never
			// leak into the next.
			server.deleteStatus(id);
		}
	}

	/** n new statuses in the account's home, by tokyo_news. */
	void arrive(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// Every arrival is authored by user 2004 and numbered in its text; addStatus returns
			// the new status as JSON, from which its id is kept.
			added.add(server.addStatus(new JSONObject().put("user", new JSONObject().put("id", 2004)).put("text", "Bulletin " + i))
					.getLong("id"));
		}
	}

	/** The main screen, its home page shown, once the first load has ended. */
	TwipatoActivity open() throws Exception {
		final TwipatoActivity activity = Robolectric.buildActivity(TwipatoActivity.class).setup().windowFocusChanged(true).get();
		// The buttons are disabled during a load, so the newer button being enabled marks the end
		// of the first load.
		waitUntil(() -> activity.findViewById(R.id.newer_button).isEnabled());
		return activity;
	}

	static TimeLineAdapter rows(TwipatoActivity activity) {
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.page_list);
		// The pull-to-refresh list wraps the adapter with its header and footer, so the tweet
		// adapter is unwrapped first.
		return (TimeLineAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** Tweet ids newest first, a gap row as -1; fails on any order or repeat. */
	static List<Long> ids(TimeLineAdapter rows) {
		List<Long> ids = new ArrayList<Long>();
		// Starting at Long.MAX_VALUE lets the first row always pass the order check.
		long last = Long.MAX_VALUE;
		for (int i = 0; i < rows.getCount(); i++) {
			TweetRow row = rows.getTweet(i);
			// A gap row is listed as -1, but its own tweetId still takes part in the order check;
			// for example, a gap at 250 between 300 and 200 passes.
			ids.add(row.isDuringLine ? -1 : row.tweetId);
			assertTrue("newest first, no repeats", row.tweetId < last);
			last = row.tweetId;
		}
		return ids;
	}

	static List<Long> reversed(List<Long> ids) {
		List<Long> r = new ArrayList<Long>(ids);
		Collections.reverse(r);
		return r;
	}

	@SuppressWarnings("unchecked")
	static List<TweetData> cache(TwipatoActivity activity) {
		return AppDatabase.selectTweetDatasByKindKey(activity, "!HOME:");
	}

	/** The account's home timeline as the stand-in holds it, newest first. */
	List<Long> home(long account) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		// One page of up to 200 statuses, enough to hold every home status these tests create.
		for (twitter4j.Status status : TwitterHelper.getTwitter(app, account).getHomeTimeline(new Paging(1, 200))) {
			ids.add(status.getId());
		}
		return ids;
	}

	@Test
	public void homePageLoadsTheHomeTimelineAndShowsItFromTheCacheNextTime() throws Exception {
		signIn();
		// Storing user 2003 and reloading user data makes it a known user, whose photos the page
		// then records.
		app.addUserDataNoCheck(new UserData(TwitterHelper.getTwitter(app, ACCOUNT_ID).showUser(2003)));
		app.loadUserData();
		// The single arrival is deleted later to prove the second screen reads the cache.
		arrive(1);
		final TwipatoActivity activity = open();
		List<Long> shown = ids(rows(activity));
		assertEquals(home(ACCOUNT_ID), shown);
		// a mention shows the named user's mini image
		assertEquals(TwitterHelper.getTwitter(app, ACCOUNT_ID).showUser(ACCOUNT_ID).getMiniProfileImageURL(),
				rows(activity).getTweet(shown.indexOf(3007L)).userMentions.get(0).userMiniProfileImageUrl);
		// photo_taro, a known user, has three photos in it
		assertEquals(3, app.getContentResolver().query(PhotoTable.CONTENT_URI, null, null, null, null).getCount());
		// The cache is written by background work after the rows are shown, so the test waits
		// until it holds every row.
		waitUntil(() -> cache(activity).size() == shown.size());

		// gone from Twitter, so only the cache can show it
		server.deleteStatus(added.remove(0));
		// The rows are read at once after setup, with no focus and no wait, so they can only come
		// from the cache.
		final TwipatoActivity again = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		assertEquals(shown, ids(rows(again)));
		// Waiting for this screen's own load to end keeps it from running past the test.
		waitUntil(() -> again.findViewById(R.id.older_button).isEnabled());
	}

	@Test
	public void pagesOfArrivalsLoadOlderAndLeaveAGapThatLoadsOnClick() throws Exception {
		signIn();
		arrive(61);
		final TwipatoActivity activity = open();
		final TimeLineAdapter rows = rows(activity);
		// Of 61 arrivals only the newest 60 fill the first page; the oldest, added.get(0), is left
		// for the older load.
		assertEquals(added.subList(1, 61), reversed(ids(rows)));

		activity.findViewById(R.id.older_button).performClick();
		// Disabled buttons show a load is running; enabled again means it has ended.
		assertFalse("buttons off during a load", activity.findViewById(R.id.newer_button).isEnabled());
		waitUntil(() -> activity.findViewById(R.id.older_button).isEnabled());
		assertEquals(home(ACCOUNT_ID), ids(rows));
		waitUntil(() -> cache(activity).size() == rows.getCount());

		arrive(61);
		activity.findViewById(R.id.newer_button).performClick();
		waitUntil(() -> activity.findViewById(R.id.older_button).isEnabled());
		List<Long> shown = ids(rows);
		// With 61 new arrivals, the 60 newest (indexes 62 to 121) fill the top. A gap row follows
		// at position 60, standing for at least added.get(61), and then comes added.get(60), the
		// newest row already shown.
		assertEquals(added.subList(62, 122), reversed(shown.subList(0, 60)));
		assertEquals(-1L, (long) shown.get(60));
		assertEquals(added.get(60), shown.get(61));
		waitUntil(() -> cache(activity).size() == rows.getCount());

		// a failed load keeps the gap row, shown and stored, to be loaded again
		new TwitterAcount(app).addAccessToken(new AccessToken("1001-revokedToken", "secret"));
		rows.getView(60, null, null).findViewById(R.id.loading_linear).performClick();
		// The load is over once the gap is gone or its click listener has been restored.
		waitUntil(() -> !rows.getTweet(60).isDuringLine
				|| rows.getView(60, null, null).findViewById(R.id.loading_linear).hasOnClickListeners());
		assertEquals(shown, ids(rows));
		assertEquals(rows.getCount(), cache(activity).size());
		// Restoring the seed token lets the same gap load succeed on the second click.
		new TwitterAcount(app).addAccessToken(new AccessToken("1001-seedAccessToken", "seedAccessSecret"));
		rows.getView(60, null, null).findViewById(R.id.loading_linear).performClick();
		// The load is over once no gap row is left.
		waitUntil(() -> !ids(rows).contains(-1L));
		assertEquals(home(ACCOUNT_ID), ids(rows));
	}

	@Test
	public void accountsAreMergedNewestFirstWithoutDuplicates() throws Exception {
		signIn();
		signIn(SECOND_ACCOUNT_ID, "ken_ito");
		// Both follow yui_mori and each other: their homes share statuses, under a page in all.
		TreeSet<Long> merged = new TreeSet<Long>(Collections.reverseOrder());
		merged.addAll(home(ACCOUNT_ID));
		merged.addAll(home(SECOND_ACCOUNT_ID));
		// Shared statuses must exist, otherwise the duplicate check would prove nothing.
		assertTrue(merged.size() < home(ACCOUNT_ID).size() + home(SECOND_ACCOUNT_ID).size());
		assertEquals(new ArrayList<Long>(merged), ids(rows(open())));
	}

	@Test
	public void loadModesAskForTheRightIds() throws Exception {
		TimeLineState state = new TimeLineState();
		state.activity = Robolectric.buildActivity(TwipatoActivity.class).get();
		state.key = "!HOME:";
		TimeLineParams param = new TimeLineParams(state);
		// With no rows, the since id is 1.
		assertEquals(1, new LoadTimeLineWeb(param).createPaging().getSinceId());
		TweetRow gap = new TweetRow();
		gap.isDuringLine = true;
		for (long id : new long[] { 300, 250, 200 }) {
			TweetRow row = id == 250 ? gap : new TweetRow();
			row.tweetId = id;
			state.tweets.add(row);
		}
		param.loadMode = 0;
		Paging paging = new LoadTimeLineWeb(param).createPaging();
		// Rows are 300, a gap at 250, and 200. Mode 0, the newer load, asks from the newest id
		// minus one, 299, with no max id.
		assertEquals(299, paging.getSinceId());
		assertEquals(-1, paging.getMaxId());
		param.loadMode = 1;
		paging = new LoadTimeLineWeb(param).createPaging();
		assertEquals(-1, paging.getSinceId());
		// Mode 1, the older load, asks below the oldest row: 200 minus one gives 199, with no
		// since id.
		assertEquals(199, paging.getMaxId());
		param.loadMode = 2;
		param.position = 1;
		paging = new LoadTimeLineWeb(param).createPaging();
		// Mode 2 loads the gap at position 1. It asks from the row after it minus one (199) up to
		// the row before it minus one (299).
		assertEquals(199, paging.getSinceId());
		assertEquals(299, paging.getMaxId());
	}

	@Test
	public void aTwitterErrorShowsAsAToast() throws Exception {
		signIn();
		// Replacing the account's token with a revoked one makes the first home load fail.
		new TwitterAcount(app).addAccessToken(new AccessToken("1001-revokedToken", "secret"));
		TwipatoActivity activity = open();
		assertEquals(0, rows(activity).getCount());
		// The failed load leaves no rows and names the account in the toast.
		assertEquals(activity.getString(R.string.is_protected, "@mika_sato"), ShadowToast.getTextOfLatestToast());
	}
}
