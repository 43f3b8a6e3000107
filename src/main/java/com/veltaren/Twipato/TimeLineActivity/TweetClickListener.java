package com.veltaren.Twipato.TimeLineActivity;

import android.content.Intent;
import android.view.View;

import com.veltaren.Twipato.Activity.TweetDetailActivity;
import com.veltaren.Twipato.Row.TweetRow;

/**
 * Opens the detail screen with request code 0 for the tweet captured at bind time. TweetRow
 * travels as an intent extra, so it must stay parcelable or serializable.
 */
class TweetClickListener implements View.OnClickListener {
    final TimeLineAdapter adapter;
    private final TweetRow tweet;

    TweetClickListener(TimeLineAdapter timeLineAdapter, TweetRow tweet) {
        adapter = timeLineAdapter;
        this.tweet = tweet;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, TweetDetailActivity.class);
        intent.putExtra("tweetRow", tweet);
        adapter.activity.startActivityForResult(intent, 0);
    }
}
