/*
 * Refreshes a user profile screen. doInBackground fetches the user by id with the activity's
 * account, keeps the app-only fields from the stored row when the app has one, and writes the
 * merged row back. onPostExecute then swaps activity.userRow and redraws on the UI thread.
 * screenName is only used in the log line.
 */
package com.veltaren.Twipato.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Reads the user again with showUser, stores the new profile when the user is stored, and shows
 * it. The pull to refresh ends either way; an error is shown by TwipatoApp.showError.
 */
class UserRefreshTask extends AsyncTask<Void, Void, UserRow> {
	final UserActivity activity;
	private final Context context;
	private final long userId;
	private final String screenName;
	private final TwipatoApp app;

	UserRefreshTask(UserActivity activity, Context context, long userId, String screenName) {
		this.activity = activity;
		this.context = context;
		this.userId = userId;
		this.screenName = screenName;
		this.app = (TwipatoApp) activity.getApplication();
	}

	@Override
	protected UserRow doInBackground(Void... params) {
		Logger.logDebug(UserActivity.TAG, "UserRefreshTask start userId=" + userId + " screenName=" + screenName);
		try {
			// The client belongs to activity.accountId, the account viewing the profile, not to
			// userId, the user being read.
			Twitter twitter = TwitterHelper.getTwitter(context, activity.accountId);
			UserRow row = new UserRow(twitter.showUser(userId));

			// Only a user already stored is written back; a user the app does not hold is shown
			// but not stored here.
			if (app.hasUserRow(userId)) {
				// What only this app knows of the user stays; the profile from Twitter replaces
				// the rest of the stored row.
				UserRow stored = app.getUserRow(userId);
				row._id = stored._id;
				row.isPatrol = stored.isPatrol;
				row.rating = stored.rating;
				row.isNewArrivalTweet = stored.isNewArrivalTweet;
				row.isNewArrivalMention = stored.isNewArrivalMention;
				row.isNeArrivalDM = stored.isNeArrivalDM;
				app.updateUserData(row.putUserData());
			}
			return row;
		} catch (TwitterException e) {
			app.showError(e);
			e.printStackTrace();
			// Null tells onPostExecute to keep the old row on screen.
			return null;
		}
	}

	@Override
	protected void onPostExecute(UserRow row) {
		if (row != null) {
			activity.userRow = row;
			activity.drawUser();
		}
		// Runs on failure too, so the refresh indicator always stops.
		activity.pullToRefreshScroll.onRefreshComplete();
	}
}
