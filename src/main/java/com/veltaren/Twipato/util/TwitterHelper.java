/*
 * Gives access to the signed-in accounts and builds twitter4j clients for them. Account ids come
 * from the static TwitterAcount.acounts list, while screen names and tokens come through the
 * instance passed to setTwitterAcount, so that must be called before those lookups. getTwitter
 * combines the app's consumer strings with an account's stored token in a fresh client on every
 * call.
 */
package com.veltaren.Twipato.util;

import android.content.Context;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwitterAcount;

import java.util.ArrayList;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;
import twitter4j.auth.AccessToken;

/**
 * The signed-in accounts, read from TwitterAcount, and Twitter instances authorised as one of
 * them. The default configuration is used, so twitter4j's system properties apply.
 */
public final class TwitterHelper {
	private static final String TAG = TwitterHelper.class.getSimpleName();

	private static TwitterAcount twitterAcount;

	private TwitterHelper() {
	}

	/**
	 * Set by TwipatoApp once the accounts are loaded.
	 */
	public static void setTwitterAcount(TwitterAcount acount) {
		twitterAcount = acount;
	}

	/**
	 * The user ids of all stored accounts, in the order they were stored.
	 */
	public static ArrayList<Long> getMyUserIds() {
		ArrayList<Long> ids = new ArrayList<Long>();
		// The loop iterates a copy, so it sees a snapshot of the list as it was when copied.
		for (Object acount : new ArrayList(TwitterAcount.acounts)) {
			ids.add(((TwitterAcount.Acount) acount).userId);
		}
		return ids;
	}

	public static boolean isMyAccount(long userId) {
		// userId is boxed to Long and contains compares by equals, so matching values are found.
		return getMyUserIds().contains(userId);
	}

	/**
	 * The first stored account, or -1 when none is stored.
	 */
	public static long getCurrentAccountId() {
		// With ids 11 and 22 stored, this returns 11.
		ArrayList<Long> ids = getMyUserIds();
		if (ids.size() == 0) {
			return -1;
		}
		return ids.get(0);
	}

	/**
	 * The screen name of an own account, without "@"; null for other ids.
	 */
	public static String getScreenName(long userId) {
		return twitterAcount.getScreenName(userId);
	}

	/**
	 * The stored token of an own account; null for other ids.
	 */
	public static AccessToken getAccessToken(long userId) {
		return twitterAcount.getAccessToken(userId);
	}

	public static String getConsumerKey(Context context) {
		return context.getString(R.string.consumer_key);
	}

	public static String getConsumerSecret(Context context) {
		return context.getString(R.string.consumer_secret);
	}

	/**
	 * A new Twitter instance with the app's consumer and the stored token of the account.
	 */
	public static Twitter getTwitter(Context context, long userId) {
		Logger.logDebug(TAG, "getTwitter userId=" + userId);
		// A new instance on each call keeps one account's OAuth settings out of another caller's
		// client.
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(getConsumerKey(context), getConsumerSecret(context));
		twitter.setOAuthAccessToken(getAccessToken(userId));
		return twitter;
	}

	/**
	 * The app's shared stream instance.
	 */
	public static TwitterStream getTwitterStream(Context context) {
		// Every caller gets the same instance, and no credentials are set on it here.
		return TwitterStreamFactory.getSingleton();
	}
}
