/*
 * Loads one page of the favorites of mParam.targetUserId in the background and builds a TweetRow
 * for each of up to pageSize statuses. Rows are marked unread for new-arrival and gap loads.
 * Loading stops at the tweet whose id is duringSinceId, and a gap row is added when the page ends
 * short of it. Mini profile images are then loaded for the users gathered in userIds, and each
 * mention's image URL is filled in. applyResults merges the rows into the adapter's list and
 * refreshes the list and buttons.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;
import static com.veltaren.Twipato.util.TwitterHelper.getTwitter;

import com.veltaren.Twipato.ItemInfo;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserMention;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import twitter4j.Paging;
import twitter4j.TwitterException;

class FavoriteLoadTask extends LoadTimeLineBase {
    final FavoriteTimeLineActivity activity;
    private final String logTag;

    public FavoriteLoadTask(FavoriteTimeLineActivity favoriteTimeLineActivity, TimeLineParams param) {
        super(param);
        activity = favoriteTimeLineActivity;
        this.logTag = activity.TAG + "#" + FavoriteLoadTask.class.getSimpleName();
    }

    protected ArrayList loadFavorites(Void... params) {

        // row keeps the last row built, which the gap check after the loop reads; it stays null
        // when no statuses came back.
        TweetRow row = null;
        logDebug(this.logTag, "doInBackground start");
        List<twitter4j.Status> statuses = new ArrayList();
        Paging paging = createPaging();
        List<twitter4j.Status> statusList = null;
        // Each load replaces the activity's client with one built for the signed-in account in
        // mParam.
        activity.twitter = getTwitter(this.mParam.activity, this.mParam.userId);
        try {
            logDebug(this.logTag, " mTwitter.getFavorites start mKey=" + activity.key + ", paging=" + paging);
            // The favorites fetched belong to targetUserId, which can differ from the signed-in
            // userId.
            statusList = activity.twitter.getFavorites(this.mParam.targetUserId, paging);
        } catch (TwitterException e) {
            // statusList stays null on failure, so the method returns an empty list after the
            // error is reported.
            loadFailed = true;
            ArrayList<ItemInfo> reasons = new ArrayList();
            ItemInfo itemInfo = new ItemInfo();
            // 401: the account is protected
            itemInfo.type = 401;
            itemInfo.name = activity.getString(R.string.is_protected, "@" + activity.key);
            reasons.add(itemInfo);
            this.app.handleError(e, reasons);
            e.printStackTrace();
        }
        if (statusList != null) {
            logDebug(this.logTag, "statusList count=" + statusList.size());
            statuses.addAll(statusList);
        } else {
            logDebug(this.logTag, "statusList is null");
        }
        ArrayList<TweetRow> result = new ArrayList();
        if (statuses.size() > 0) {
            int tweetCount = this.pageSize;
            if (tweetCount > statuses.size()) {
                tweetCount = statuses.size();
            }
            java.util.HashMap userIds = new java.util.HashMap();
            for (int i = 0; i < tweetCount; i++) {
                boolean isUnread;
                // Modes 0 (new arrivals) and 2 (gap) mark rows unread; mode 1 (older tweets) does
                // not.
                if (mParam.loadMode == 0 || mParam.loadMode == 2) {
                    isUnread = true;
                } else {
                    isUnread = false;
                }
                twitter4j.Status status = statuses.get(i);
                row = new TweetRow(status, "", this.mParam.userId, this.app, isUnread);
                // Reaching the already loaded tweet ends the loop without adding it. row then
                // holds that tweet, whose id equals duringSinceId, so no gap row is added below.
                if (this.duringSinceId == row.tweetId) {
                    break;
                }
                row.setAppended(status, this.app, userIds);
                result.add(row);

                this.resultCount++;
            }

            // a gap remains before the already loaded tweets
            if (row != null && row.tweetId > this.duringSinceId) {
                // The adapter draws this as a loading row and compares its tweetId with
                // loadingTweetId to decide whether to show progress.
                TweetRow gapRow = new TweetRow();
                gapRow.tweetId = row.tweetId;
                gapRow.isDuringLine = true;
                result.add(gapRow);
            }
            try {
                // Images are loaded for every user gathered in userIds before mentions read
                // their URLs below. A failure here is only logged, and the rows are still
                // returned.
                this.app.loadMiniProfileImages(activity.twitter, userIds);
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            // This runs over every row in result, including an appended gap row.
            Iterator rowIterator = result.iterator();
            while (rowIterator.hasNext()) {
                TweetRow tweetRow = (TweetRow) rowIterator.next();
                Iterator mentionIterator = tweetRow.userMentions.iterator();
                while (mentionIterator.hasNext()) {
                    UserMention mention = (UserMention) mentionIterator.next();
                    // The URL is looked up by the mentioned user's id, using the images loaded
                    // just above.
                    mention.userMiniProfileImageUrl = this.app.getMiniProfileImageUrl(mention.userId);
                }
            }
        }
        return result;
    }

    /**
     * Merges the rows into the adapter's list first, then clears the loading row, refreshes the
     * list and re-enables both buttons. Both pull directions open once the list is non-empty.
     */
    @Override
    protected void applyResults(ArrayList result) {
        mergeResults(result); // on the main thread: the list is the adapter's
        super.applyResults(result);

        activity.adapter.resetLoadingMode();
        activity.adapter.notifyDataSetChanged();
        activity.pullToRefreshList.onRefreshComplete();
        activity.actionButtonFragment.setButtonsEnabled(true, true);
        if (activity.tweets.size() > 0) {
            activity.pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadFavorites(params);
    }

}
