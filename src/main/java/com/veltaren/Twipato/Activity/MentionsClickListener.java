/*
 * Click action that opens the mentions timeline for the activity's userRow, read at click time
 * rather than captured at construction, and launches it with request code 0.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class MentionsClickListener implements ClickAction {
	final UserActivity activity;

	MentionsClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, MentionsTimeLineActivity.class);
		intent.putExtra("userRow", activity.userRow);
		activity.startActivityForResult(intent, 0);
	}
}
