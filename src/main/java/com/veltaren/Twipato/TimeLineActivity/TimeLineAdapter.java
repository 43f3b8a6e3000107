/*
 * List adapter over a shared list of TweetRow items; each row is drawn either as a tweet or, for
 * gap rows (isDuringLine), as a loading view. loadingMode and loadingTweetId record which gap row
 * is being fetched: setLoadingMode marks it and resetLoadingMode clears it. getView shows progress
 * only on the gap row whose id matches and leaves every other gap row clickable, forwarding its
 * position to loadMoreListener. A tweet row click opens the detail screen. notifyDataSetChanged is
 * passed on only while the activity has window focus, whereas refresh always passes it on.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.view.LoadingLinear;
import com.veltaren.Twipato.view.TweetLinear;

import java.util.ArrayList;

public class TimeLineAdapter extends ArrayAdapter {
    public LoadMoreListener loadMoreListener;
    Activity activity;
    /**
     * getCount, getItem and getView read this list directly, so changes to it appear only after
     * the next change notification.
     */
    private ArrayList tweets;
    private int layoutResId;
    private LayoutInflater inflater;
    private TwipatoApp app;
    /**
     * 0 means no gap row is loading and 1 means the row with loadingTweetId is; with any other
     * value, gap rows are shown without a listener being set.
     */
    private int loadingMode;
    private long loadingTweetId;
    private final String tag = TimeLineAdapter.class.getSimpleName();

    public TimeLineAdapter(Activity activity, int layoutResId, ArrayList tweets) {
        super(activity, layoutResId, tweets);
        this.activity = activity;
        this.app = (TwipatoApp) this.activity.getApplication();
        this.layoutResId = layoutResId;
        this.tweets = tweets;

        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resetLoadingMode();
    }

    public TweetRow getTweet(int position) {
        return (TweetRow) this.tweets.get(position);
    }

    /**
     * Calls super directly, so unlike notifyDataSetChanged below it notifies even without window
     * focus.
     */
    public void refresh() {
        super.notifyDataSetChanged();
    }

    public void setLoadingMode(long tweetId) {
        logDebug(this.tag, "setLoadingMode start tweetId=" + tweetId);
        this.loadingMode = 1; // a gap row is loading
        this.loadingTweetId = tweetId;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void resetLoadingMode() {
        logDebug(this.tag, "resetLoadingMode start");

        this.loadingMode = 0;
        this.loadingTweetId = 0;
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Object getItem(int position) {
        return getTweet(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows are inserted above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isLast = true;
        ViewHolder holder;
        // The child views are looked up once per inflated view and kept in its tag, so recycled
        // views reuse them.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();

            holder.loadingView = (LoadingLinear) convertView.findViewById(R.id.loading_linear);
            holder.tweetView = (TweetLinear) convertView.findViewById(R.id.tweet_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TweetRow tweet = (TweetRow) this.tweets.get(position);

        // Both views are reset every time, because a recycled view may last have shown the other
        // kind of row.
        holder.loadingView.setVisibility(View.GONE);
        holder.tweetView.setVisibility(View.VISIBLE);

        if (tweet.isDuringLine) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.tweetView.setVisibility(View.GONE);

            switch (this.loadingMode) {
                case 1:
                    // With loadingTweetId 150 and gap rows 150 and 90, row 150 shows progress and
                    // loses its click listener, so it can't start a second load, while row 90 gets
                    // a LoadClickListener.
                    if (tweet.tweetId == this.loadingTweetId) {
                        holder.loadingView.showProgress();

                        holder.loadingView.setOnClickListener(null);
                        break;
                    }
                    holder.loadingView.setReset(tweet);
                    holder.loadingView.setOnClickListener(new LoadClickListener(this, position));
                    break;

                // When nothing is loading, every gap row is clickable.
                case 0:
                    holder.loadingView.setReset(tweet);
                    holder.loadingView.setOnClickListener(new ResetLoadClickListener(this, position));
                    break;
                default:
                    break;
            }
        } else {
            // isLast stays true only for the final position; with 20 rows, that is position 19.
            if (position != this.tweets.size() - 1) {
                isLast = false;
            }

            UserRow userRow = this.app.getOrCreateUserRow(tweet);

            // Two fixed screen names set this flag, which is passed on to setTweet.
            boolean isBotnet = false;

            if (tweet.screenName.equals("Reuters_co_jp") ) {
                isBotnet = true;
            }
            if (tweet.screenName.equals("example_user")) {
                isBotnet = true;
            }
            holder.tweetView.setTweet(tweet, userRow, isBotnet, true, isLast);
            // A new listener is made on every bind with the current row, so a recycled view opens
            // the tweet it now shows.
            holder.tweetView.setOnClickListener(new TweetClickListener(this, tweet));
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Without window focus the change is dropped, and the list keeps its old rows until a
        // later notify or refresh().
        if (activity.hasWindowFocus()) {
            super.notifyDataSetChanged();
        }
    }
}
