/*
 * Shows the author, text and date of a serialized TweetRow, and wires the author line to
 * TweetAuthorClickListener.
 */
package com.veltaren.Twipato.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.util.Logger;

/**
 * One tweet, from the extra "tweetRow". Tapping its author opens the author's profile.
 */
public class TweetDetailActivity extends BaseActivity {
	static final String TAG = TweetDetailActivity.class.getSimpleName();

	TweetRow tweetRow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate start");

		// Read before the views are filled. It is kept as a field because the author listener
		// reads it when clicked.
		tweetRow = (TweetRow) getIntent().getSerializableExtra("tweetRow");

		setContentView(R.layout.tweet_detail);
		TextView authorView = (TextView) findViewById(R.id.tweet_author);
		// The profile name comes first, then the screen name after an at sign, for example "Sample
		// @sample".
		authorView.setText(tweetRow.profileName + " @" + tweetRow.screenName);
		authorView.setOnClickListener(new TweetAuthorClickListener(this));
		((TextView) findViewById(R.id.tweet_text)).setText(tweetRow.tweet);
		((TextView) findViewById(R.id.tweet_date)).setText(tweetRow.tweetDateFormat);
	}
}
