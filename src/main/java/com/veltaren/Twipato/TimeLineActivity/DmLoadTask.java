/*
 * Loads one page each of received and sent direct messages in the background, with the paging
 * window chosen by the load mode. It merges both pages, sorts them newest first, and turns up to
 * pageSize of them into TweetRow objects. doInBackground delegates to loadDirectMessages.
 * applyResults merges the rows into the adapter's list, refreshes the list and its controls, and
 * caches the rows. Each load also clears the user row's new-DM flag, saves the user data, and
 * cancels the matching notification.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;
import static com.veltaren.Twipato.util.TwitterHelper.getTwitter;

import android.app.NotificationManager;
import android.content.Context;

import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.db.UserData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import twitter4j.DirectMessage;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.TwitterException;

class DmLoadTask extends LoadTimeLineBase {
    final DmActivity activity;
    private final String logTag;

    public DmLoadTask(DmActivity activity, TimeLineParams param) {
        super(param);
        this.activity = activity;
        this.logTag = activity.TAG + "#" + DmLoadTask.class.getSimpleName();
    }

    protected ArrayList loadDirectMessages(Void... params) {
        ArrayList<TweetRow> result = null;
        ResponseList<DirectMessage> sentMessages = null;


        logDebug(this.logTag, "doInBackground start");
        ArrayList<DirectMessage> directMessages = new ArrayList<DirectMessage>();

        // The client is rebuilt on every load for the account in mParam and stored on the
        // activity, replacing whatever client was there.
        activity.twitter = getTwitter(this.mParam.activity, this.mParam.userId);

        Paging paging = new Paging();
        paging.setCount(this.pageSize);
        // Mode 1 asks for ids below the oldest shown message; maxId is inclusive, so the minus one
        // avoids fetching that message again. Mode 0 asks for ids above timeLineMaxId. Mode 2
        // fills the gap between duringSinceId and duringMaxId.
        switch (this.mParam.loadMode) {
            case 1:
                logDebug(this.logTag, "LOAD_PAST");
                paging.setMaxId(this.timeLineMinId - 1);
                break;

            case 0:
                logDebug(this.logTag, "LOAD_NEW_ARRIVALS");
                paging.sinceId(this.timeLineMaxId);
                break;

            case 2:
                logDebug(this.logTag, "LOAD_SPACE");
                paging.sinceId(this.duringSinceId);
                paging.setMaxId(this.duringMaxId - 1);
                break;

            default:
                // result is still null here, so an unknown mode returns null with no request made,
                // not an empty list.
                return result;
        }

        ResponseList<DirectMessage> receivedMessages = null;

        try {
            logDebug(this.logTag, " mTwitter.getDirectMessages  paging=" + paging);

            // Both calls share one Paging. If the first call throws, the second is never made. If
            // only the second throws, the received messages are still used.
            receivedMessages = activity.twitter.getDirectMessages(paging);
            sentMessages = activity.twitter.getSentDirectMessages(paging);
        } catch (TwitterException e) {
            loadFailed = true;
            this.app.showError(e);
            e.printStackTrace();
        }

        if (receivedMessages != null) {
            logDebug(this.logTag, "receivedMessages count=" + receivedMessages.size());
            directMessages.addAll(receivedMessages);
        } else {
            logDebug(this.logTag, "receivedMessages is null");
        }
        if(sentMessages != null) {
            logDebug(this.logTag, "statusSendList count=" + sentMessages.size());
            directMessages.addAll(sentMessages);
        }
        else {
            logDebug(this.logTag, "statusSendList is null");
        }

        // From here result is never null; when both requests failed it is an empty list.
        result = new ArrayList<TweetRow>();

        if (directMessages.size() > 0) {
            // received and sent messages together, newest first
            Comparator dmComparator = new DmIdComparator(this);
            // Received ids 10 and 8 with sent id 9 sort to 10, 9, 8.
            Collections.sort(directMessages, dmComparator);

            // Two pages are merged, so up to twice pageSize messages can be present and only the
            // newest pageSize are kept. For example, pageSize 20 with 20 received and 15 sent
            // gives 35 messages and 20 rows.
            int tweetCount = this.pageSize;
            if (tweetCount > directMessages.size()) {
                tweetCount = directMessages.size();
            }
            // One map is shared by every setAppended call in this load.
            java.util.HashMap userIds = new java.util.HashMap();
            for (int i = 0; i < tweetCount; i++) {
                TweetRow row = new TweetRow(directMessages.get(i), activity.userRow, this.app.shortDateFormat);
                row.setAppended(directMessages.get(i),this.app, userIds);
                result.add(row);

                this.resultCount++;
            }
        }
        // This runs even when the requests failed or returned nothing, so the new-DM flag is
        // cleared on every load.
        activity.userRow.isNeArrivalDM = false;
        UserData ud = activity.userRow.putUserData();
        app.updateUserData(ud);
        // For user data _id 7, the notification cancelled below has id 400000007 and tag
        // activity.key.
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // DM notifications use the user data id offset by 400000000
        nm.cancel(activity.key,400000000+ud._id);

        return result;
    }

    /**
     * Merging first lets super.applyResults and the size check below see the new rows. Both pull
     * directions open only once the list holds something.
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

        // Only this load's rows are passed for caching, not the whole merged list.
        cacheTweets(result);
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadDirectMessages(params);
    }

}
