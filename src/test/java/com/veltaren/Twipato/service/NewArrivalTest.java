package com.veltaren.Twipato.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.google.android.vending.licensing.s;
import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.SettingActivity.SettingsActivity;
import com.veltaren.Twipato.TwipatoTestCase;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.util.Preferences;

import twitter4j.JSONObject;

/** The new-arrival alarm and check, and the receivers that start TwipatoService. */
public class NewArrivalTest extends TwipatoTestCase {
	/**
	 * Kind keys under which the check stores home and DM rows; the DM key carries the account id,
	 * so it reads "!DM:1001".
	 */
	private static final String HOME = "!HOME:";
	private static final String DM = "!DM:" + ACCOUNT_ID;

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Hands the broadcast to each manifest receiver whose filter takes it, as the system does. */
	private void broadcast(Intent intent) throws Exception {
		// Each receiver whose manifest filter matches is created fresh by class name and called on
		// the test thread, so its start requests queue up in the shadow application.
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
		}
	}

	/** Delivers the broadcast, then runs the service it started as the system would. */
	private void broadcastAndRun(Intent intent) throws Exception {
		broadcast(intent);
		runStartedService();
	}

	private void runStartedService() {
		// Takes the oldest queued start and fails unless it is TwipatoService; handleIntent runs
		// the work on this thread, so rows and notifications are in place on return.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TwipatoService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(TwipatoService.class, started).create().handleIntent();
	}

	private int rows(String key) {
		return AppDatabase.selectTweetDatasByKindKey(app, key).size();
	}

	private boolean notified(String tag, int base) {
		return notified(tag, base, ACCOUNT_ID);
	}

	private boolean notified(String tag, int base, long account) {
		// A notification id is a base plus the account's stored _id, so each account gets its own
		// id per base, while the tag separates home from DM.
		return notifications().getNotification(tag, base + AppDatabase.selectUserData(app, account)._id) != null;
	}

	private static long post(long userId) throws Exception {
		return server.addStatus(new JSONObject().put("user", new JSONObject().put("id", userId)).put("text", "new"))
				.getLong("id");
	}

	@Test
	public void alarmChecksAndNotifies() throws Exception {
		signIn();
		// Time line notify is off by default, so it is switched on to see the home notification.
		Preferences.putBoolean(app, "key_new_arrival_time_line_notify", true);
		broadcastAndRun(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// Boot completed schedules the repeating check every 15 minutes, 900000 ms.
		assertEquals(15 * 60 * 1000L, alarm.interval);

		alarms().fireAlarm(alarm);
		// The fired alarm's broadcast is delivered on the main looper; idling lets the receiver
		// queue the service start before it is run.
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		assertTrue(rows(HOME) > 0);
		assertTrue(rows(DM) > 0);
		// Base 100000000 is the time line notification and 200000000 the reply one, as
		// disabledNotifySettingPostsNothing shows with time line notify off.
		assertTrue(notified(HOME, 100000000));
		assertTrue(notified(HOME, 200000000));
		assertTrue(notified(DM, 400000000));

		// Nothing newer: nothing stored twice, nothing notified.
		int homeRows = rows(HOME);
		int dmRows = rows(DM);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		assertEquals(homeRows, rows(HOME));
		assertEquals(dmRows, rows(DM));
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	/**
	 * Both accounts are checked from the newest home tweet stored before the check: a tweet one
	 * stored counts for the other without being stored again, and a short page leaves no gap row.
	 */
	@Test
	public void twoAccountsShareTheBoundary() throws Exception {
		signIn();
		signIn(SECOND_ACCOUNT_ID, "ken_ito");
		Preferences.putBoolean(app, "key_new_arrival_time_line_notify", true);
		broadcastAndRun(new Intent(app, AlarmReceiver.class));
		// mika_sato's "@ken_ito so far so good!", in both homes, is a reply to ken_ito
		assertTrue(notified(HOME, 200000000, SECOND_ACCOUNT_ID));

		// hana_k, whom only ken_ito follows, posts before and after tokyo_news, whom only mika_sato follows
		long[] posted = { post(2005), post(2004), post(2005) };
		try {
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
			broadcastAndRun(new Intent(app, AlarmReceiver.class));
			assertTrue(AppDatabase.isTweetExist(app, HOME, posted[0]));
			assertTrue(notified(HOME, 100000000, SECOND_ACCOUNT_ID));
		} finally {
			for (long id : posted) {
				server.deleteStatus(id);
			}
		}
		// Every home row must be a plain tweet, no duringLine gap marker, and each tweet id must
		// appear once, since HashSet.add returns false on a repeat.
		Set<Long> ids = new HashSet<Long>();
		for (Object row : AppDatabase.selectTweetDatasByKindKey(app, HOME)) {
			assertFalse(Boolean.parseBoolean(((TweetData) row).duringLine));
			assertTrue(ids.add(((TweetData) row).tweetId));
		}
	}

	/** Time line and DM notifications off: the check stores all the same and posts only the replies'. */
	@Test
	public void disabledNotifySettingPostsNothing() throws Exception {
		signIn();
		// DM notify is switched off here and time line notify is off by default; the rows are
		// stored all the same.
		Preferences.putBoolean(app, "key_new_arrival_dm_notify", false);
		broadcastAndRun(new Intent(app, AlarmReceiver.class));
		assertTrue(rows(DM) > 0);
		assertFalse(notified(HOME, 100000000));
		assertFalse(notified(DM, 400000000));
		assertTrue(notified(HOME, 200000000));
	}

	/** Interval "0" chosen in the settings cancels the alarm; a check then notifies nothing. */
	@Test
	public void intervalZeroCancels() throws Exception {
		signIn();
		broadcastAndRun(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(1, alarms().getScheduledAlarms().size());

		// EXTRA_SETTING_KIND 1 opens the settings screen that holds the check interval; the
		// preference is found through the fragment placed in android.R.id.content.
		Activity settings = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(app, SettingsActivity.class).putExtra(SettingsActivity.EXTRA_SETTING_KIND, 1)).setup().get();
		ListPreference interval = (ListPreference) ((PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content)).findPreference("key_new_arrival_check_interval");
		// What the list dialog does with the chosen value.
		if (interval.getOnPreferenceChangeListener().onPreferenceChange(interval, "0")) {
			// The value is kept only when the listener accepts it, as the list dialog does.
			interval.setValue("0");
		}
		// The listener queued a service start, and running it removes the alarm.
		runStartedService();
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// A check after cancelling still stores rows but posts nothing, since interval "0" turns
		// the notify settings off.
		broadcastAndRun(new Intent(app, AlarmReceiver.class));
		assertTrue(rows(HOME) > 0);
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	/** Only this app's replacement starts the service, resets the listed preferences and renews the obfuscator. */
	@Test
	public void packageReplacedResetsPreferences() throws Exception {
		// A private static field of s is cleared through reflection, so the assertion at the end
		// shows the broadcast set it again.
		Field obfuscator = s.class.getDeclaredField("obfuscator");
		obfuscator.setAccessible(true);
		obfuscator.set(null, null);
		// Non-default values that only this app's replacement must reset.
		Preferences.putInt(app, "key_current_page", 2);
		Preferences.putInt(app, "key_photo_disp_count", 7);
		String[] flags = { "key_home_stream_comfirm", "key_filter_stream_comfirm", "key_user_stream_comfirm",
				"key_profile_search_comfirm", "key_saved_tweet_comfirm", "key_photo_info" };
		for (String flag : flags) {
			Preferences.putBoolean(app, flag, false);
		}

		// Another package's replacement matches the same filter, so the receiver itself must start
		// nothing and leave preferences alone.
		broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(2, Preferences.getInt(app, "key_current_page", 0));

		// This app's replacement schedules the alarm again, puts key_current_page at 4,
		// key_photo_disp_count at 0 and sets each listed flag.
		broadcastAndRun(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(4, Preferences.getInt(app, "key_current_page", 0));
		assertEquals(0, Preferences.getInt(app, "key_photo_disp_count", 7));
		for (String flag : flags) {
			assertTrue(flag, Preferences.getBoolean(app, flag, false));
		}
		assertNotNull(obfuscator.get(null));
	}
}
