/*
 * Shows the own tweets of one account that others retweeted. onCreate fixes the reading account
 * and its cache key, and the first onResume shows the cached rows and starts loading new arrivals.
 * Each factory method gives a retweets task with its load mode, and only gap tasks carry a
 * position.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;

import android.os.Bundle;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.TwitterHelper;

/**
 * The tweets of the own account in extra "userRow" that others retweeted.
 */
public class RetweetTimeLineActivity extends TimeLineBaseActivity {
    static final String TAG = RetweetTimeLineActivity.class.getSimpleName();

    @Override
    protected LoadTimeLineBase createSpaceTask(int position) {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 2; // load the gap
        param.position = position;
        return new LoadRetweetsTimeLine(param);
    }

    @Override
    protected LoadTimeLineBase createNewArrivalsTask() {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 0; // load new arrivals
        return new LoadRetweetsTimeLine(param);
    }

    @Override
    protected LoadTimeLineBase createPastTask() {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 1; // load older tweets
        return new LoadRetweetsTimeLine(param);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logDebug(TAG, "onCreate start");
        super.onCreate(savedInstanceState);

        if (!isFinishing()) {
            // No account picker is wired here, so the account stays the one fixed below for the
            // life of the screen.
            setContentView(R.layout.time_line);
            initViews(this);

            UserRow account = (UserRow) getIntent().getSerializableExtra("userRow");
            userId = account.userId;
            // Another user's profile has the row too; only an account's timeline can be read.
            if (!TwitterHelper.isMyAccount(userId)) {
                userId = TwitterHelper.getCurrentAccountId();
            }
            // Account 42 gives "!RETWEETS:42", so each account's rows are cached apart.
            key = "!RETWEETS:" + String.valueOf(userId);
        }
    }

    @Override
    public void onResume() {
        logDebug(TAG, "onResume() start");
        super.onResume();

        // Loads only on the first resume; later resumes keep the list as it stands.
        if (needReload) {
            needReload = false;
            loadTimeLine(key, true);
        }
    }
}
