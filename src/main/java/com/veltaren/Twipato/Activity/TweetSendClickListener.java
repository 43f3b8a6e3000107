/*
 * Forwards the send button's click to postTweet, which reads the editor and starts TweetPostTask.
 */
package com.veltaren.Twipato.Activity;

import android.view.View;

/**
 * Hands the send button's click to TweetActivity.postTweet.
 */
class TweetSendClickListener implements View.OnClickListener {
	final TweetActivity activity;

	TweetSendClickListener(TweetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.postTweet();
	}
}
