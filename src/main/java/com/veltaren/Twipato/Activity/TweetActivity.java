/*
 * Edits a tweet and posts it in the background. postTweet hands the text to TweetPostTask, which
 * calls onTweetPosted only on success.
 */
package com.veltaren.Twipato.Activity;

import android.os.Bundle;
import android.widget.EditText;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;

/**
 * Compose screen. The extra "initialText" is put in the editor with the cursor at its end; the
 * send button posts the text from the current account.
 */
public class TweetActivity extends BaseActivity {
	static final String TAG = TweetActivity.class.getSimpleName();

	EditText tweetText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate start");

		setContentView(R.layout.tweet);
		tweetText = (EditText) findViewById(R.id.tweet_text);
		tweetText.setText(getIntent().getStringExtra("initialText"));
		// Runs after setText so that the length counts the initial text.
		tweetText.setSelection(tweetText.getText().length());

		findViewById(R.id.tweet_send).setOnClickListener(new TweetSendClickListener(this));
	}

	void postTweet() {
		Logger.logDebug(TAG, "postTweet start");
		new TweetPostTask(this).execute(tweetText.getText().toString());
	}

	/**
	 * Called by TweetPostTask once the status is posted.
	 */
	void onTweetPosted() {
		// Shows the toast first, then sets RESULT_OK for the caller, then finishes. On failure
		// none of this runs, and the text stays for another try.
		showMessage(getString(R.string.tweet_posted));
		setResult(RESULT_OK);
		finish();
	}
}
