/*
 * Click action that opens TweetActivity prefilled with a mention of the captured row's screen
 * name, with the informalRetweet flag set and request code 0.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class QuoteTweetClickListener implements ClickAction {
	final UserActivity activity;
	private final UserRow row;

	QuoteTweetClickListener(UserActivity activity, UserRow userRow) {
		this.activity = activity;
		this.row = userRow;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, TweetActivity.class);
		// For screenName abc the initial text is "@abc ", and the trailing space separates the
		// mention from the text that follows.
		String tweetText = "@" + row.screenName + " ";
		intent.putExtra("initialText", tweetText);
		intent.putExtra("informalRetweet", true);
		activity.startActivityForResult(intent, 0);
	}
}
