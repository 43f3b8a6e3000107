package com.veltaren.Twipato.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.TwipatoTestCase;
import com.veltaren.Twipato.db.ColumnPageData;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.JSONArray;
import twitter4j.JSONObject;
import twitter4j.Paging;
import twitter4j.TwitterStream;

/** The home, filter and user streams as their pages start them, against the stand-in's streams. */
public class StreamServiceTest extends TwipatoTestCase {
	private static final String HOME = "!STREAM_HOME:";
	/**
	 * Set by startFromPage; stays null when a test fails before starting, which stopService
	 * checks.
	 */
	private ServiceController<? extends BaseStreamService> controller;
	private Activity activity;

	/** Ends the service; its streams close on their next line, and twitter4j's threads end with the last one. */
	@After
	public void stopService() throws Exception {
		if (controller != null) {
			controller.destroy();
		}
		// twitter4j's stream threads are named from "Twitter"; waiting until none is left, within
		// waitUntil's 10 s, keeps a closing stream from reaching the next test.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Twitter")));
	}

	/**
	 * The main screen with only the stream page of kind; the word typed, start pressed and the
	 * service run. Signs in the seed account unless the test signed in already.
	 */
	@SuppressWarnings("unchecked")
	private void startFromPage(int kind, String word) throws Exception {
		// An empty id list means nobody is signed in yet; tests that need two accounts sign in
		// first and are left as they are.
		if (TwitterHelper.getMyUserIds().isEmpty()) {
			signIn();
		}
		// The page is stored before the activity is built, so the screen lays out just this stream
		// page; kinds used here are 2 home, 3 filter and 5 user.
		ColumnPageData page = new ColumnPageData();
		page.pageKind = kind;
		page.pageTitle = "stream";
		AppDatabase.insertColumnPage(app, page);
		activity = Robolectric.buildActivity(TwipatoActivity.class).setup().windowFocusChanged(true).get();
		if (word != null) {
			((TextView) activity.findViewById(R.id.stream_word)).setText(word);
		}
		activity.findViewById(R.id.stream_start).performClick();
		// The click only queues the start; the service class is read from the intent, so all three
		// stream kinds take the same path, and startCommand gives start id 1, later starts using
		// 2.
		Intent intent = shadowOf(app).getNextStartedService();
		controller = Robolectric.buildService((Class<? extends BaseStreamService>) Class.forName(
				intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
	}

	private boolean stored(String kindKey, long id) {
		return AppDatabase.isTweetExist(app, kindKey, id);
	}

	/** The page lists what is stored, newest first. */
	private boolean listedFirst(long id) {
		Adapter adapter = ((ListView) activity.findViewById(R.id.stream_list)).getAdapter();
		// Only item 0 is checked since the list is newest first; an empty list counts as not
		// listed.
		return adapter.getCount() > 0 && ((TweetRow) adapter.getItem(0)).tweetId == id;
	}

	private static JSONObject status(long userId, String text) throws Exception {
		return new JSONObject().put("user", new JSONObject().put("id", userId)).put("text", text);
	}

	private static long post(JSONObject status) throws Exception {
		return server.addStatus(status).getLong("id");
	}

	@Test
	public void homeStreamStoresArrivals() throws Exception {
		startFromPage(2, null);
		// Waiting for the first stored rows means the start has finished its first load before the
		// post, so the new status arrives afterwards.
		waitUntil(() -> AppDatabase.selectTweetDatasByKindKey(app, HOME).size() > 0);
		long id = post(status(2001, "home stream arrival"));
		waitUntil(() -> stored(HOME, id) && listedFirst(id));
	}

	/** With the language filter on, only statuses in the device's language are kept; a deletion notice removes. */
	@Test
	public void filterStreamTracksWordAndDeletes() throws Exception {
		// The "ja" status matches the word but not the device's language and is dropped; the "en"
		// one with a capital M is kept, so the word matches regardless of case.
		Preferences.putBoolean(app, "key_filter_stream_filter_by_language", true);
		startFromPage(3, "matcha");
		long other = post(status(2005, "matcha latte").put("lang", "ja"));
		long id = post(status(2005, "Matcha tea").put("lang", "en"));
		waitUntil(() -> stored("!STREAM_FILTER:", id) && listedFirst(id));
		assertFalse(stored("!STREAM_FILTER:", other));
		// Exactly one entry listed shows the dropped status never reached the adapter either.
		assertEquals(1, ((ListView) activity.findViewById(R.id.stream_list)).getAdapter().getCount());

		server.deleteStatus(id);
		waitUntil(() -> !stored("!STREAM_FILTER:", id)
				&& ((ListView) activity.findViewById(R.id.stream_list)).getAdapter().getCount() == 0);
	}

	/** The user stream keeps what the screen name posts or is named in, nothing else of the home. */
	@Test
	public void userStreamKeepsScreenName() throws Exception {
		startFromPage(5, "ken_ito");
		long other = post(status(2002, "lunch time"));
		// The mention entity names user 2001 over characters 0 to 8 of the text, so a status by
		// user 2002 is kept for naming the screen name.
		JSONObject mention = new JSONObject().put("id", 2001).put("screen_name", "ken_ito").put("name", "Ken")
				.put("indices", new JSONArray().put(0).put(8));
		long named = post(status(2002, "@ken_ito lunch?").put("entities", new JSONObject()
				.put("user_mentions", new JSONArray().put(mention))));
		long own = post(status(2001, "ken here"));
		waitUntil(() -> stored("!STREAM_USER:", own) && listedFirst(own));
		assertTrue(stored("!STREAM_USER:", named));
		assertFalse(stored("!STREAM_USER:", other));
	}

	/** A screen name only the second account follows is streamed for that account. */
	@Test
	public void userStreamFollowsWithTheAccountThatFollows() throws Exception {
		signIn();
		signIn(SECOND_ACCOUNT_ID, "ken_ito");
		// The second account's following is refreshed first, so the service can find which account
		// follows the screen name.
		AppDatabase.refreshFollowingUsers(app, SECOND_ACCOUNT_ID);
		startFromPage(5, "hana_k");
		long id = post(status(2005, "hana here"));
		waitUntil(() -> stored("!STREAM_USER:", id) && listedFirst(id));
	}

	/** A new screen name started on the running service streams through the account that follows it. */
	@Test
	public void userStreamStartedAgainFollowsTheNewScreenName() throws Exception {
		signIn();
		signIn(SECOND_ACCOUNT_ID, "ken_ito");
		AppDatabase.refreshFollowingUsers(app, ACCOUNT_ID);
		AppDatabase.refreshFollowingUsers(app, SECOND_ACCOUNT_ID);
		startFromPage(5, "tokyo_news");
		((TextView) activity.findViewById(R.id.stream_word)).setText("hana_k");
		activity.findViewById(R.id.stream_start).performClick();
		controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		long id = post(status(2005, "hana again"));
		waitUntil(() -> stored("!STREAM_USER:", id) && listedFirst(id));
	}

	/** The ongoing notification's stop reaches the service through the receiver only while it runs. */
	@Test
	public void stopThroughReceiverOnlyWhenRunning() throws Exception {
		startFromPage(2, null);
		// Notification 8 is read only once one stream is open.
		waitUntil(() -> controller.get().streams.size() == 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent stop = shadowOf(notifications).getNotification(8).contentIntent;
		stop.send();
		shadowOf(Looper.getMainLooper()).idle();
		// With no running service listed, the receiver drops the stop and starts nothing.
		assertNull(shadowOf(app).getNextStartedService());

		// Listing HomeStreamService as running in the shadow ActivityManager makes the receiver
		// pass the stop on as a service start.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, HomeStreamService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		stop.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(HomeStreamService.class.getName(), intent.getComponent().getClassName());
		controller.withIntent(intent).startCommand(0, 2);
		// Handling that start stops the service itself, cancels notification 8 and closes its
		// streams.
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		assertNull(shadowOf(notifications).getNotification(8));
		assertTrue(controller.get().streams.isEmpty());
	}

	/**
	 * startKind 3 replaces the home stream with a new connection, whose first statuses (the newest
	 * deleted here) are stored again without duplicates.
	 */
	@Test
	public void restartConnectsAgain() throws Exception {
		startFromPage(2, null);
		// The newest home status is read directly, so the test knows which row the restart must
		// store again.
		long newest = TwitterHelper.getTwitter(app, ACCOUNT_ID).getHomeTimeline(new Paging(1, 1)).get(0).getId();
		BaseStreamService service = controller.get();
		waitUntil(() -> stored(HOME, newest) && service.streams.size() == 1);
		TwitterStream first = service.streams.get(0);
		// Deleting that row and counting the rest lets the test show the restart stored it once
		// more and nothing twice.
		AppDatabase.deleteTweetsByKindKeyAndId(app, HOME, newest);
		int count = AppDatabase.selectTweetDatasByKindKey(app, HOME).size();

		// startKind 3 on the running service swaps in a new connection; the list still holds one
		// stream, but not the same object.
		controller.withIntent(new Intent(app, HomeStreamService.class).putExtra("startKind", 3)).startCommand(0, 2);
		waitUntil(() -> stored(HOME, newest));
		assertEquals(count + 1, AppDatabase.selectTweetDatasByKindKey(app, HOME).size());
		assertEquals(1, service.streams.size());
		assertNotSame(first, service.streams.get(0));
	}
}
