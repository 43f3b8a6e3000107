/*
 * Fetches one page of statuses for an own account in the background and turns them into rows for
 * the shared list. doInBackground gets the statuses through the subclass's loadStatuses, builds
 * rows up to the boundary tweet, adds a gap row, and fills in the mini profile image URLs that the
 * mentions need. applyResults then runs on the main thread. It merges the rows, sets the scroll
 * position, the pull mode and the buttons again, and caches the rows.
 */
package com.veltaren.Twipato.TimeLineActivity;

import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserMention;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Loads one page of a timeline of account mParam.userId (its mentions, its retweeted tweets) by
 * the paging and boundary rules of LoadTimeLineBase, and caches the rows under mParam.key.
 */
abstract class LoadAccountTimeLine extends LoadTimeLineBase {
    private final String logTag = LoadAccountTimeLine.class.getSimpleName();

    LoadAccountTimeLine(TimeLineParams param) {
        super(param);
    }

    /**
     * This is the only service call a subclass makes; a TwitterException from it ends the load
     * with no rows and sets loadFailed.
     */
    protected abstract ResponseList<twitter4j.Status> loadStatuses(Twitter twitter, Paging paging)
            throws TwitterException;

    @Override
    protected ArrayList doInBackground(Void... args) {
        Logger.logDebug(logTag, "doInBackground start key=" + mParam.key);

        ArrayList<TweetRow> rows = new ArrayList<TweetRow>();
        // Stays null when the call fails, which skips all row building and returns an empty list.
        ResponseList<twitter4j.Status> statusList = null;
        TweetRow row = null;
        java.util.HashMap userIds = new java.util.HashMap();
        // The client of the reading account, used for both the status call and the image lookup
        // below.
        Twitter twitter = TwitterHelper.getTwitter(mParam.activity, mParam.userId);

        try {
            statusList = loadStatuses(twitter, createPaging());
        } catch (TwitterException e) {
            loadFailed = true;
            app.showError(e);
            e.printStackTrace();
        }

        if (statusList != null && statusList.size() > 0) {
            Logger.logDebug(logTag, "statusList count=" + statusList.size());
            // Rows from new arrivals (mode 0) and from a gap (mode 2) are marked unread; rows from
            // past tweets (mode 1) are not.
            boolean isUnread = mParam.loadMode == 0 || mParam.loadMode == 2;

            for (twitter4j.Status item : statusList) {
                row = new TweetRow(item, mParam.key, mParam.userId, app, isUnread);
                // The boundary tweet is already shown; row stays on it so no gap row follows.
                if (duringSinceId == row.tweetId) {
                    break;
                }
                // Only kept rows get their appended data, and this also gathers the user ids in
                // userIds for the image lookup below.
                row.setAppended(item, app, userIds);
                rows.add(row);
                resultCount++;
            }

            // row is the last row built, or the boundary row when the loop stopped on it; with no
            // statuses this line is never reached.
            appendGapRow(rows, row);

            // A failed image lookup is only printed, and the rows are still returned; a mention
            // whose URL was not found gets null from getMiniProfileImageUrl.
            try {
                app.loadMiniProfileImages(twitter, userIds);
            } catch (TwitterException e) {
                e.printStackTrace();
            }

            for (TweetRow tweetRow : rows) {
                for (UserMention userMention : tweetRow.userMentions) {
                    userMention.userMiniProfileImageUrl = app.getMiniProfileImageUrl(userMention.userId);
                }
            }
        }

        return rows;
    }

    @Override
    protected void applyResults(ArrayList rows) {
        // The adapter is told of the change only after mergeResults and the base class's
        // applyResults have run.
        mergeResults(rows);
        super.applyResults(rows);
        mParam.adapter.resetLoadingMode();
        mParam.adapter.notifyDataSetChanged();
        mParam.pullToRefreshList.onRefreshComplete();
        mParam.actionButtonFragment.setButtonsEnabled(true, true);

        // When new arrivals stay at the top the list is left where it is; otherwise new-arrival
        // and gap loads move it to scrollPosition, and past loads never move it.
        if (!app.isRefreshPositionTop()) {
            switch (mParam.loadMode) {
            case 0:
            case 2:
                mParam.listView.setSelection(scrollPosition);
                break;
            }
        }

        // Pulling up for past tweets is turned on only once the list holds tweets.
        if (mParam.tweets.size() > 0) {
            mParam.pullToRefreshList.setMode(Mode.BOTH);
        }

        cacheTweets(rows);
    }
}
