package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;
import static com.veltaren.Twipato.util.TwitterHelper.getTwitter;

import com.veltaren.Twipato.Fragment.OnUserSelectListener;
import com.veltaren.Twipato.Row.UserRow;

/**
 * Switches the DM conversation to the selected user. Selecting the user already shown does
 * nothing.
 */
class UserSelectListener implements OnUserSelectListener {
    final DmActivity activity;

    UserSelectListener(DmActivity dmActivity) {
        activity = dmActivity;
    }

    @Override
    public void onUserSelected(UserRow select) {
        logDebug(activity.TAG, "onSelect() start select=" + select.screenName);
        if (activity.userId != select.userId) {
            activity.userId = select.userId;
            activity.userRow = select;
            activity.twitter = getTwitter(activity.app, activity.userId);

            // The old conversation is emptied and redrawn before the new load, so its rows never
            // mix with the new user's.
            activity.tweets.clear();
            activity.adapter.refresh();

            activity.key = "!DM:" + String.valueOf(activity.userId);
            activity.loadTimeLine(activity.key, false);
        }
    }
}
