package com.veltaren.Twipato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.util.BitmapUtil;
import com.veltaren.Twipato.util.DateUtil;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.Twitter;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class UtilTest extends TwipatoTestCase {
	/**
	 * Writes a blank JPEG of the given size under one fixed name in the cache dir, so each call
	 * overwrites the last, and tags it with the EXIF orientation the resize must honour.
	 */
	private File jpeg(int width, int height, int orientation) throws Exception {
		File file = new File(app.getCacheDir(), "in.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	private static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void bitmapsAreTurnedFittedDownloadedAndSaved() throws Exception {
		// 400x200 turned by 90 degrees is 200x400; to fit 100x300 it is scaled by the smaller
		// ratio, 100/200 against 300/400, giving 100x200.
		Bitmap turned = BitmapUtil.resizeBitmapFile(app, jpeg(400, 200, ExifInterface.ORIENTATION_ROTATE_90).getPath(),
				100, 300);
		assertEquals("100x200", size(turned));
		// smaller than the box: turned, not enlarged
		assertEquals("20x40", size(BitmapUtil.resizeBitmapFile(app,
				jpeg(40, 20, ExifInterface.ORIENTATION_ROTATE_270).getPath(), 100, 100)));
		// too wide only once turned
		assertEquals("300x150", size(BitmapUtil.resizeBitmapFile(app,
				jpeg(200, 400, ExifInterface.ORIENTATION_ROTATE_90).getPath(), 300, 500)));
		// A missing file gives null rather than an exception.
		assertNull(BitmapUtil.resizeBitmapFile(app, "/none.jpg", 100, 100));
		// Unlike the file case, resizeBitmap does enlarge: 20x10 into 100x100 is scaled by 5 to
		// 100x50.
		assertEquals("100x50", size(BitmapUtil.resizeBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 100, 100)));

		String base = "http://127.0.0.1:" + server.getPort();
		assertEquals("30x30", size(BitmapUtil.loadBitmapFromUrlSized(base + "/img/a.png", 30, 30)));
		// A URL that yields no decodable image gives null.
		assertNull(BitmapUtil.downloadBitmap(new URL(base + "/1.1/none.json")));

		// saveBitmapToCache returns a path; the file lands directly in the cache dir and decodes
		// back to the same 100x200.
		File saved = new File(BitmapUtil.saveBitmapToCache(app, turned));
		assertEquals(app.getCacheDir(), saved.getParentFile());
		assertEquals("100x200", size(BitmapFactory.decodeFile(saved.getPath())));

		// With no saved-path preference the image path falls back to getSdPath; once
		// key_image_save_path is set, getImagePath returns it and the directory exists afterwards.
		assertEquals(AppDatabase.getSdPath(app), BitmapUtil.getImagePath(app));
		File chosen = new File(app.getFilesDir(), "pictures");
		Preferences.putString(app, "key_image_save_path", chosen.getPath());
		assertEquals(chosen.getPath(), BitmapUtil.getImagePath(app));
		assertTrue(chosen.isDirectory());
	}

	/**
	 * Adds 30 extra seconds so the time sits inside a bucket, not on its edge, and a slow test
	 * cannot push it across.
	 */
	private String ago(int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(field, -amount);
		calendar.add(Calendar.SECOND, -30);
		return DateUtil.formatRelativeTime(app, calendar);
	}

	@Test
	public void datesAreRelativeIsoAndTwitterTimes() {
		assertEquals(app.getString(R.string.minute_ago, 2), ago(Calendar.MINUTE, 2));
		// 23 h 59 min 30 s ago still reads as 23 hours, so the days wording starts only at a full
		// 24 hours.
		assertEquals(app.getString(R.string.hours_ago, 23), ago(Calendar.MINUTE, 23 * 60 + 59));
		assertEquals(app.getString(R.string.days_ago, 2), ago(Calendar.HOUR, 48));
		assertNull(DateUtil.formatRelativeTime(app, null));

		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(1364774400123L);
		// Formatting then parsing must round-trip to the millisecond; a date with no time part
		// parses to null.
		assertEquals(1364774400123L, DateUtil.parseIsoDate(DateUtil.formatIsoCalendar(time)).getTimeInMillis());
		assertNull(DateUtil.parseIsoDate("2013-04-01"));

		// The same text must parse to the same millis under a Japanese default locale, so month
		// and day names are not read with the device locale; finally restores the default for
		// later tests.
		assertEquals(1364774400000L, DateUtil.parseTwitterDate("Mon Apr 01 00:00:00 +0000 2013").getTimeInMillis());
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN);
		try {
			assertEquals(1364774400000L, DateUtil.parseTwitterDate("Mon Apr 01 00:00:00 +0000 2013").getTimeInMillis());
		} finally {
			Locale.setDefault(locale);
		}
		// A bare number is read as seconds: 1300000000 becomes 1300000000000 ms.
		assertEquals(1300000000000L, DateUtil.parseTwitterDate("1300000000").getTimeInMillis());
		// An unparseable string gives a time no earlier than now rather than null.
		long now = System.currentTimeMillis();
		assertTrue(DateUtil.parseTwitterDate("soon").getTimeInMillis() >= now);
	}

	@Test
	public void loggerWritesOnlyTheEnabledLevels() {
		// Only index 1, warn, is switched off; debug and verbose are absent from the result too,
		// so their entries are already off, leaving just error and info. finally restores the
		// entry for later tests.
		TwipatoApp.enabledLogLevels[1] = false;
		try {
			Logger.logError("T6", "e");
			Logger.logWarn("T6", "w");
			Logger.logInfo("T6", "i");
			Logger.logDebug("T6", "d");
			Logger.logVerbose("T6", "v");
		} finally {
			TwipatoApp.enabledLogLevels[1] = true;
		}
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T6")) {
			messages.add(item.msg);
		}
		assertEquals("[e, i]", messages.toString());
	}

	@Test
	public void checkingOffTurnsTheNotifyAndCollectionSettingsOff() {
		Context c = app;
		// Defaults: time line on with its notify off, user notify and image auto save on.
		assertTrue(Preferences.isTimeLineEnabled(c) && !Preferences.isTimeLineNotifyEnabled(c));
		assertTrue(Preferences.isUserNotifyEnabled(c) && Preferences.isImageAutoSaveEnabled(c));
		Preferences.putString(c, "key_new_arrival_user_notify", "6");
		assertFalse(Preferences.isUserNotifyEnabled(c));

		// Interval "0" switches every collection and notify check off at once, while the auto-save
		// level and the Wi-Fi setting keep their own values.
		Preferences.putString(c, "key_new_arrival_check_interval", "0");
		assertFalse(Preferences.isTimeLineEnabled(c) || Preferences.isUserEnabled(c)
				|| Preferences.isInReplyNotifyEnabled(c) || Preferences.isDmNotifyEnabled(c)
				|| Preferences.isTrendUpdateEnabled(c) || Preferences.isImageAutoSaveEnabled(c)
				|| Preferences.isMyAccountAutoSaveEnabled(c));
		assertEquals(6, Preferences.getImageAutoSaveLevel(c));
		assertTrue(Preferences.isImageCollectionWhenWifi(c));
		// Labels are looked up by interval value: "720" maps to interval_7, and a value with no
		// label, such as "1", gives an empty string.
		assertEquals(c.getString(R.string.interval_7), Preferences.getNewArrivalIntervalLabel(c, "720"));
		assertEquals("", Preferences.getNewArrivalIntervalLabel(c, "1"));

		// After storing true, both the getter and a raw read defaulting to true give false, so
		// what ends up stored is false.
		Preferences.putBoolean(c, "key_auto_translator", true);
		assertFalse(Preferences.isAutoTranslatorEnabled(c) || Preferences.getBoolean(c, "key_auto_translator", true));
		// A stored "white" is not seen by getColorThemeIndex until syncColorTheme turns it into
		// the index, which becomes THEME_ALTERNATE.
		Preferences.putString(c, "key_color_theme", "white");
		assertEquals(Preferences.THEME_DEFAULT, Preferences.getColorThemeIndex(c));
		Preferences.syncColorTheme(c);
		assertEquals(Preferences.THEME_ALTERNATE, Preferences.getColorThemeIndex(c));
	}

	@Test
	public void userRowsOfTheServiceEqualTheirStoredRows() throws Exception {
		signIn();
		Twitter twitter = TwitterHelper.getTwitter(app, ACCOUNT_ID);
		User own = twitter.showUser(ACCOUNT_ID);
		// UserData built straight from the service user and UserData built through UserRow must
		// describe the same row; the signed-in user counts as the app's own.
		assertEquals(new UserData(own).describe(), new UserRow(own).putUserData().describe());
		assertTrue(new UserData(own).isMyAccount());
		UserRow fromUser = new UserRow(twitter.showUser(2003));
		AppDatabase.insertUser(app, fromUser.putUserData());
		UserData stored = AppDatabase.selectUserData(app, 2003);
		// The database assigns _id on insert; zeroing it lets the stored row compare equal to one
		// never stored.
		stored._id = 0;
		assertEquals(fromUser.putUserData().describe(), new UserRow(stored).putUserData().describe());

		// An owner row built from list 501 takes the list owner's id and is marked as own when it
		// matches the account passed in.
		UserRow owner = new UserRow(new UserListData(twitter.showUserList(501), ACCOUNT_ID));
		assertTrue(owner.userId == ACCOUNT_ID && owner.isMyAcount);
		// isNewArrivalTweet reaches the member row's newArrival as the string "true".
		fromUser.isNewArrivalTweet = true;
		assertEquals("true", fromUser.putUserListMemberData(501).newArrival);
	}

	@Test
	public void accountsAreSavedReplacedAndReloaded() throws Exception {
		// Tokens "1-a" and "1-c" share user id 1, so the third add replaces the first and two
		// accounts remain; removeAccessToken(3) leaves both in place.
		TwitterAcount store = new TwitterAcount(app);
		store.addAccessToken(new AccessToken("1-a", "s"));
		store.addAccessToken(new AccessToken("2-b", "s"));
		store.addAccessToken(new AccessToken("1-c", "s"));
		store.updateAccessToken(2, "two");
		store.removeAccessToken(3);
		// Clearing the static list makes the next TwitterAcount reload from storage, which shows
		// what was persisted.
		TwitterAcount.acounts.clear();
		store = new TwitterAcount(app);
		// the account signed in again went last, with its new token
		assertEquals(2, store.getAccessToken().getUserId());
		assertEquals("1-c", store.getAccessToken(1).getToken());
		assertEquals("two", store.getScreenName(2));
		assertEquals(2, store.getAcountCount());

		// Removing user id 2 leaves one account after the reload.
		store.removeAccessToken(2);
		TwitterAcount.acounts.clear();
		assertEquals(1, new TwitterAcount(app).getAcountCount());
		// debug logging keeps its copy of the tokens out of shared storage
		TwipatoApp.enabledLogLevels[3] = true;
		try {
			new TwitterAcount(app);
		} finally {
			TwipatoApp.enabledLogLevels[3] = false;
		}
		assertFalse(new File(AppDatabase.getSdPath(app), "AcountData.dat").exists());
		// an unreadable file is deleted and the accounts in memory stay
		try (FileOutputStream out = app.openFileOutput("AcountData.dat", 0)) {
			// A single byte cannot be read back as account data.
			out.write(1);
		}
		assertEquals(1, new TwitterAcount(app).getAcountCount());
		assertFalse(new File(app.getFilesDir(), "AcountData.dat").exists());
	}
}
