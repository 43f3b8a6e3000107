/*
 * The Application object, holding state for the whole process: an in-memory copy of the stored
 * users, a cache of mini profile image URLs, and a main-thread handler through which any thread
 * can show toasts. onCreate registers the account store with TwitterHelper, loads the users and
 * sets up the file cache, and it removes unlinked photos on a separate thread. The user methods
 * change the database and then the map while holding the app's lock. The image URL cache has a
 * lock of its own.
 */
package com.veltaren.Twipato;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.util.TwitterHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * Holds what the whole app shares: the log switches, the stored users in memory, the mini profile
 * image URLs and the error toasts. The accounts are loaded when the app starts.
 */
public class TwipatoApp extends Application {
	private static final String TAG = TwipatoApp.class.getSimpleName();

	/**
	 * Log level switches read by Logger: 0 error, 1 warn, 2 info, 3 debug, 4 verbose.
	 */
	public static boolean[] enabledLogLevels = { true, true, true, false, false };

	/**
	 * Drawable names of the page icons, indexed by pageKind.
	 */
	public static String[] tabIcons = { "tab_users", "tab_photos", "tab_home_stream", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"tab_filter_stream", "tab_home", "tab_user_stream" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Screen names looked up and stored when the first account signs in.
	 */
	public static String[] DEFAULT_USERS = { "Reuters_co_jp", "example_user" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Salt of the licence obfuscator; it unlocks nothing.
	 */
	public static byte[] keyData = { 23, -87, 5, 112, -40, 66, 9, -121, 74, 33, -5, 98, -64, 17, 121, -29, 50, -103,
			8, 61 };

	public static Uri homeUpdateUri = Uri.parse("content://com.veltaren.Twipato.HomeUpdate"); //$NON-NLS-1$
	public static Uri homeStartUri = Uri.parse("content://com.veltaren.Twipato.HomeStart"); //$NON-NLS-1$
	public static Uri homeStreamUri = Uri.parse("content://com.veltaren.Twipato.HomeStream"); //$NON-NLS-1$
	public static Uri userStartUri = Uri.parse("content://com.veltaren.Twipato.UserStart"); //$NON-NLS-1$
	public static Uri userStreamUri = Uri.parse("content://com.veltaren.Twipato.UserStream"); //$NON-NLS-1$
	public static Uri filterStartUri = Uri.parse("content://com.veltaren.Twipato.FilterStart"); //$NON-NLS-1$
	public static Uri filterStreamUri = Uri.parse("content://com.veltaren.Twipato.FilterStream"); //$NON-NLS-1$

	/**
	 * Set in onCreate before loadUserData runs, since the database calls in this class pass it.
	 */
	public Context appContext;

	public SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd HH:mm"); //$NON-NLS-1$

	/**
	 * Built in onCreate over the app's cache directory.
	 */
	CacheManager cacheManager;

	/**
	 * The stored users by user id.
	 */
	private final HashMap<Long, UserRow> users = new HashMap<Long, UserRow>();

	/**
	 * User id to mini profile image URL, filled by loadMiniProfileImages. It is guarded by its own
	 * monitor, so reading a URL does not wait for a synchronized user method.
	 */
	private final HashMap<Long, String> miniProfileImageUrls = new HashMap<Long, String>();

	/**
	 * Bound to the main looper in onCreate, so the toast tasks posted from any thread run on the
	 * UI thread; it must exist before the first error is shown.
	 */
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logDebug(TAG, "onCreate start"); //$NON-NLS-1$
		appContext = getApplicationContext();
		handler = new Handler(Looper.getMainLooper());

		// TwitterHelper gets its account store here, once each time the process starts.
		TwitterHelper.setTwitterAcount(new TwitterAcount(this));
		loadUserData();

		cacheManager = new CacheManager(getCacheDir());
		cacheManager.trimInBackground();
		// The photo clean-up runs on its own thread, so onCreate returns without waiting for the
		// database.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppDatabase.deleteUnlinkedPhotos(appContext, TwipatoApp.this);
			}
		}).start();
	}

	/**
	 * Reads the stored users again into memory.
	 */
	public synchronized void loadUserData() {
		// Cleared first, so a user removed from the database also leaves memory; the lock keeps
		// other callers from seeing a half-filled map.
		users.clear();
		ArrayList<UserData> userDatas = AppDatabase.selectUserDatas(appContext);
		for (UserData userData : userDatas) {
			users.put(userData.userId, new UserRow(userData));
		}
		Logger.logDebug(TAG, "loadUserData users.size()=" + users.size()); //$NON-NLS-1$
	}

	public synchronized boolean hasUsers() {
		return users.size() > 0;
	}

	public synchronized boolean hasUserRow(long userId) {
		return users.containsKey(userId);
	}

	/**
	 * Returns null when the user is not stored.
	 */
	public synchronized UserRow getUserRow(long userId) {
		return users.get(userId);
	}

	/**
	 * The stored user of the tweet, else a row made from the tweet itself.
	 */
	public synchronized UserRow getOrCreateUserRow(TweetRow tweet) {
		// A stored user comes back as its shared row; a missing user gets a new row on each call,
		// and that row is not added to the map.
		UserRow userRow = users.get(tweet.userId);
		if (userRow == null) {
			userRow = new UserRow(tweet);
		}
		return userRow;
	}

	/**
	 * The own accounts, as stored users. An account not among them gets a row of its id and screen
	 * name, which is enough to read its timelines.
	 */
	public synchronized ArrayList<UserRow> getAccountRows() {
		ArrayList<UserRow> accounts = new ArrayList<UserRow>();
		// Follows the order of TwitterHelper.getMyUserIds; no ids give an empty list.
		for (long myUserId : TwitterHelper.getMyUserIds()) {
			UserRow row = users.get(myUserId);
			if (row == null) {
				row = new UserRow();
				row.userId = myUserId;
				row.screenName = TwitterHelper.getScreenName(myUserId);
			}
			accounts.add(row);
		}
		return accounts;
	}

	/**
	 * Stores the user without looking for a stored copy first.
	 */
	public synchronized void addUserDataNoCheck(UserData userData) {
		// The database is written first and memory second; an id already in the map has its row
		// replaced in memory.
		AppDatabase.insertUser(appContext, userData);
		users.put(userData.userId, new UserRow(userData));
	}

	public synchronized void removeUserData(UserData userData) {
		AppDatabase.deleteUsersByUserId(appContext, userData.userId);
		users.remove(userData.userId);
	}

	public synchronized void updateUserData(UserData userData) {
		AppDatabase.updateUser(appContext, userData);
		users.put(userData.userId, new UserRow(userData));
	}

	/**
	 * Shows the error as a toast on the main thread and returns its message. It may be called from
	 * any thread.
	 */
	public String showError(TwitterException e) {
		// getErrorMessage is preferred; when the service sent none, the exception's own message is
		// used.
		String message = e.getErrorMessage();
		if (message == null) {
			message = e.getMessage();
		}
		Logger.logError(TAG, "showError statusCode=" + e.getStatusCode() + ", message=" + message); //$NON-NLS-1$ //$NON-NLS-2$
		handler.post(new ToastAlertTask(this, message));
		return message;
	}

	/**
	 * The reason whose type is the status code is shown by its name; any other error goes to
	 * showError.
	 */
	public void handleError(TwitterException e, ArrayList<ItemInfo> reasons) {
		// The first reason whose type equals the status code wins; for example, a reason of type
		// 404 turns a 404 error into a notice toast with its name. An empty list always ends in
		// showError.
		for (ItemInfo reason : reasons) {
			if (reason.type == e.getStatusCode()) {
				Logger.logInfo(TAG, "handleError " + reason.name); //$NON-NLS-1$
				handler.post(new ToastNoticeTask(this, reason.name));
				return;
			}
		}
		showError(e);
	}

	/**
	 * Shows a message as a toast on the main thread.
	 */
	public void showMessage(String message) {
		handler.post(new ToastMessageTask(this, message));
	}

	/**
	 * Looks up the users of the map's keys whose mini profile image URL is not known yet, a hundred
	 * at a time.
	 */
	public void loadMiniProfileImages(Twitter twitter, HashMap<Long, String> userIds) throws TwitterException {
		// Unknown ids are gathered while holding the map's lock, and the lock is released before
		// the network calls, so readers are not held up by them.
		ArrayList<Long> unknownIds = new ArrayList<Long>();
		synchronized (miniProfileImageUrls) {
			for (Long userId : userIds.keySet()) {
				if (!miniProfileImageUrls.containsKey(userId)) {
					unknownIds.add(userId);
				}
			}
		}
		Logger.logDebug(TAG, "loadMiniProfileImages unknownIds.size()=" + unknownIds.size()); //$NON-NLS-1$

		// 250 unknown ids make three calls, for indexes 0 to 99, 100 to 199 and 200 to 249; with
		// no unknown ids there is no call.
		for (int start = 0; start < unknownIds.size(); start += 100) {
			int end = Math.min(start + 100, unknownIds.size());
			long[] ids = new long[end - start];
			for (int i = start; i < end; i++) {
				ids[i - start] = unknownIds.get(i);
			}
			// A throw here passes to the caller and keeps the URLs of earlier batches; users the
			// lookup does not return stay unknown and are asked for again on the next call.
			ResponseList<User> lookedUp = twitter.lookupUsers(ids);
			synchronized (miniProfileImageUrls) {
				for (User user : lookedUp) {
					miniProfileImageUrls.put(user.getId(), user.getMiniProfileImageURL());
				}
			}
		}
	}

	/**
	 * Returns null when loadMiniProfileImages has not found the user.
	 */
	public String getMiniProfileImageUrl(long userId) {
		synchronized (miniProfileImageUrls) {
			return miniProfileImageUrls.get(userId);
		}
	}

	/**
	 * True when new arrivals are to stay at the top after a refresh, the first of
	 * tl_refresh_position_values.
	 */
	public boolean isRefreshPositionTop() {
		String[] positions = getResources().getStringArray(R.array.tl_refresh_position_values);
		// An unset preference defaults to the first value, so it counts as top.
		String position = Preferences.getString(appContext, "key_tl_refresh_position", positions[0]); //$NON-NLS-1$
		return position.equals(positions[0]);
	}
}
