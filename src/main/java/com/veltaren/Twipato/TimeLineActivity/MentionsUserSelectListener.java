/*
 * Switches the mentions screen to another account when one is picked; picking the current account
 * does nothing. Otherwise the shown tweets are cleared, the account's Twitter instance and a key
 * built from its id are set, and the timeline reloads under that key.
 */
package com.veltaren.Twipato.TimeLineActivity;

import com.veltaren.Twipato.Fragment.OnUserSelectListener;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

class MentionsUserSelectListener implements OnUserSelectListener {
	
	MentionsUserSelectListener(MentionsTimeLineActivity activity) {
		this.activity = activity;
	}
	
	final MentionsTimeLineActivity activity;

	@Override
	public void onUserSelected(UserRow account) {
		Logger.logDebug(MentionsTimeLineActivity.TAG, "onSelect() start select=" + account.screenName);
		if (activity.userId != account.userId) {
			activity.tweets.clear();
			activity.adapter.refresh();
			
			activity.userId = account.userId;
			activity.twitter = TwitterHelper.getTwitter(activity.app, activity.userId);
			activity.key = "!MENTIONS:" + String.valueOf(activity.userId);
			activity.loadTimeLine(activity.key, false);
		}
	}
}
