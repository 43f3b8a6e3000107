/*
 * Starts UserActivity for the author of the tweet shown by TweetDetailActivity. tweetRow is read
 * at click time.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;
import android.view.View;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.util.Logger;

/**
 * Opens the profile of the tweet's author: the stored user when there is one, else the user as
 * the tweet names it.
 */
class TweetAuthorClickListener implements View.OnClickListener {
	final TweetDetailActivity activity;

	TweetAuthorClickListener(TweetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Logger.logDebug(TweetDetailActivity.TAG, "onClick start userId=" + activity.tweetRow.userId);

		TwipatoApp app = (TwipatoApp) activity.getApplication();
		Intent intent = new Intent(activity.context, UserActivity.class);
		// getOrCreateUserRow supplies the UserRow. If its createDate is null, UserActivity reads
		// the user's details as soon as it opens.
		intent.putExtra("userRow", app.getOrCreateUserRow(activity.tweetRow));
		activity.startActivity(intent);
	}
}
