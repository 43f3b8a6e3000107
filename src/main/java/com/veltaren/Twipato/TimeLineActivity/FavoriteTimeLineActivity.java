/*
 * A TimeLineBaseActivity for favorites. targetUserId is whose favorites are read, userId is the
 * own account that reads them, and key holds the target's screen name. All three load tasks go
 * through createParams, which puts the load mode and targetUserId into new params. onResume loads
 * only while needReload is set, and clears it first.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;

import android.os.Bundle;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.TwitterHelper;

/**
 * Favorites of the user in extra "userRow", read with that user when it is an own account, else
 * with the own account that follows them. Favorites are not cached.
 */
public class FavoriteTimeLineActivity extends TimeLineBaseActivity {
    static final String TAG = FavoriteTimeLineActivity.class.getSimpleName();

    /**
     * Whose favorites are shown; it can differ from userId, the own account used to read them.
     */
    long targetUserId;

    /**
     * Load modes are 0 for new arrivals, 1 for older tweets and 2 for a gap, whose position the
     * caller sets.
     */
    private TimeLineParams createParams(int loadMode) {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = loadMode;
        param.targetUserId = targetUserId;
        return param;
    }

    @Override
    protected LoadTimeLineBase createSpaceTask(int position) {
        TimeLineParams param = createParams(2); // load the gap
        param.position = position;
        return new FavoriteLoadTask(this, param);
    }

    @Override
    protected LoadTimeLineBase createNewArrivalsTask() {
        return new FavoriteLoadTask(this, createParams(0)); // load new arrivals
    }

    @Override
    protected LoadTimeLineBase createPastTask() {
        return new FavoriteLoadTask(this, createParams(1)); // load older tweets
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logDebug(TAG, "onCreate start");
        super.onCreate(savedInstanceState);

        if (!isFinishing()) {
            setContentView(R.layout.time_line);
            initViews(this);

            // The intent must carry a UserRow, since its userId is read right away.
            UserRow target = (UserRow) getIntent().getSerializableExtra("userRow");
            targetUserId = target.userId;
            // FavoriteLoadTask names a protected user "@" + key.
            key = target.screenName;
            if (TwitterHelper.isMyAccount(target.userId)) {
                userId = target.userId;
            } else {
                // For another user's favorites, the reading account is looked up in the database,
                // with the current account and the target's screen name passed along.
                userId = AppDatabase.findFollowingAccountId(this, target.userId,
                        TwitterHelper.getCurrentAccountId(), target.screenName);
            }
        }
    }

    @Override
    public void onResume() {
        logDebug(TAG, "onResume() start");
        super.onResume();

        // needReload is cleared before loading, so a resume during the load does not start another
        // one.
        if (needReload) {
            needReload = false;
            loadTimeLine(key, false);
        }
    }
}
