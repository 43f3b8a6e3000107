/*
 * Handles a choice in DmActivity's account picker. When the chosen account differs, it points the
 * activity's userId, userRow and Twitter client at that account. It then empties the list and
 * loads the new account's messages under that account's own key.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;
import static com.veltaren.Twipato.util.TwitterHelper.getTwitter;

import com.veltaren.Twipato.Fragment.OnUserSelectListener;
import com.veltaren.Twipato.Row.UserRow;

/**
 * Switches the DM conversation to the selected user. Selecting the user already shown does
 * nothing.
 */
class DmUserSelectListener implements OnUserSelectListener {
    final DmActivity activity;

    DmUserSelectListener(DmActivity dmActivity) {
        activity = dmActivity;
    }

    @Override
    public void onUserSelected(UserRow account) {
        logDebug(activity.TAG, "onSelect() start select=" + account.screenName);
        if (activity.userId != account.userId) {
            activity.userId = account.userId;
            activity.userRow = account;
            // The client is replaced before the load so the load reads with the new account.
            activity.twitter = getTwitter(activity.app, activity.userId);

            // The old conversation is emptied and redrawn before the new load, so its rows never
            // mix with the new user's.
            activity.tweets.clear();
            activity.adapter.refresh();

            // Uses the same "!DM:" and account id form that DmActivity.onCreate uses.
            activity.key = "!DM:" + String.valueOf(activity.userId);
            activity.loadTimeLine(activity.key, false);
        }
    }
}
