/*
 * Loads the first data for a newly authorized account behind a spinner that cannot be cancelled,
 * then moves on to TwipatoActivity and finishes the OAuth activity. doInBackground builds a
 * Twitter client for the account id given as its first argument and stores it on the activity. It
 * then records the account as user data, refreshes following users, copies saved searches into
 * suggestions and keywords, seeds default users when none existed, refreshes user lists and
 * reloads user data. A TwitterException in the account step shows the error and returns false.
 */
package com.veltaren.Twipato.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.AsyncTask;
import android.provider.SearchRecentSuggestions;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.KeyWordData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.service.HomeStreamService;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.ResponseList;
import twitter4j.SavedSearch;
import twitter4j.TwitterException;
import twitter4j.User;

class InitialDataTask extends AsyncTask<Long, Integer, Boolean> {
	final TwitterOAuthActivity activity;

	private final String tag;

	private ProgressDialog progressDialog;
	private int count;
	private long startTime, endTime;
	private Context context;

	public InitialDataTask(TwitterOAuthActivity activity, Context context) {
		this.activity = activity;
		tag = activity.tag + "#" + InitialDataTask.class.getSimpleName();
		Logger.logDebug(tag, "SetInitData start");
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getText(R.string.initial_data_set));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Long... params) {

		Logger.logDebug(tag, "doInBackground start param[0]=" + params[0]);
		final long myId = params[0];
		final boolean lookUpDefaultUsers;

		// Checked before the account itself is added below, so it reflects only the users stored
		// before this run.
		lookUpDefaultUsers = !activity.app.hasUsers();

		// Replaces the shared client on the activity; every later call in this task goes through
		// it.
		this.activity.twitter = TwitterHelper.getTwitter(context, myId);

		try {
			Logger.logDebug(tag, "showUser call userId=" + myId);
			User user = this.activity.twitter.showUser(myId);
			UserData currentUser = new UserData(user);
			currentUser.kind = 5;
			currentUser.myAcount = "true";
			currentUser.relation = null;
			currentUser.setEnabled(true);
			this.activity.app.removeUserData(currentUser);
			this.activity.app.addUserDataNoCheck(currentUser);
			AppDatabase.refreshFollowingUsers(context, myId);
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					this.activity.context, "com.veltaren.Twipato.search",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			ResponseList<SavedSearch> savedSearches = this.activity.twitter
					.getSavedSearches();
			Logger.logDebug(tag, "savedSearches.size() = " + savedSearches.size());
			int i = 0;
			for (SavedSearch search : savedSearches) {
				Logger.logDebug(tag, "saveRecentQuery = " + search.getQuery());
				suggestions.saveRecentQuery(search.getQuery(), null);
				// Every saved search becomes a suggestion, but i counts only the keywords
				// inserted, so without the pro version only the first two are stored. For example,
				// five saved searches give five suggestions and two keywords.
				if (i < 2 || AppDatabase.isProVersion()) {
					KeyWordData keyWordData = new KeyWordData(
							search.getQuery(), myId);
					AppDatabase.insertKeyWord(context, keyWordData);
					i++;
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (TwitterException e) {
			this.activity.app.showError(e);
			e.printStackTrace();
			return false;
		}

		if (lookUpDefaultUsers) {
			try {
				Logger.logDebug(tag, "lookupUsers start");
				ResponseList<User> users = this.activity.twitter
						.lookupUsers(TwipatoApp.DEFAULT_USERS);
				for (User user : users) {
					UserData userData = new UserData(user);
					userData.setEnabled(true);
					this.activity.app.addUserDataNoCheck(userData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		AppDatabase.refreshUserLists(context, this.activity.twitter, this.activity.app);

		this.activity.app.loadUserData();

		return true;
	}

	@Override
	protected void onPostExecute(Boolean isSuccess) {

		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Only on success, and only when HomeStreamService is already running, is it sent a start
		// intent with startKind 3.
		if (isSuccess) {
            if (AppDatabase.isServiceRunning(activity.context, HomeStreamService.class)) {
                Intent intent = new Intent(activity.context, HomeStreamService.class);
                intent.putExtra("startKind", 3);
                activity.context.startService(intent);
            }
        }
		// Runs whatever the outcome, so a failed setup still leaves the OAuth screen for the main
		// one.
		Intent mainIntent = new Intent(activity.context, TwipatoActivity.class);
		activity.startActivity(mainIntent);

		activity.finish();
		endTime = System.currentTimeMillis();
		Logger.logDebug(tag, "onPostExecute() Count=" + count + ", Time="
				+ (endTime - startTime) + "msec");
	}
}
