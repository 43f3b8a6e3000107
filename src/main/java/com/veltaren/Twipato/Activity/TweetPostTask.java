/*
 * Posts off the main thread and turns the outcome into a Boolean, which onPostExecute reads back
 * on the main thread.
 */
package com.veltaren.Twipato.Activity;

import android.os.AsyncTask;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Posts params[0] with updateStatus from the current account. On an error the screen stays, with
 * the text, and TwipatoApp.showError tells why.
 */
class TweetPostTask extends AsyncTask<String, Void, Boolean> {
	final TweetActivity activity;
	private final TwipatoApp app;

	TweetPostTask(TweetActivity activity) {
		this.activity = activity;
		this.app = (TwipatoApp) activity.getApplication();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Logger.logDebug(TweetActivity.TAG, "doInBackground start");
		try {
			// The account is looked up when the task runs, not when it was created.
			Twitter twitter = TwitterHelper.getTwitter(activity.context, TwitterHelper.getCurrentAccountId());
			twitter.updateStatus(params[0]);
			return true;
		} catch (TwitterException e) {
			// Only TwitterException is caught. Returning false means onTweetPosted is not called.
			app.showError(e);
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean posted) {
		if (posted) {
			activity.onTweetPosted();
		}
	}
}
