/*
 * Opens the direct-message screen for the user currently shown in a UserActivity, passing that
 * user's id as the userId extra and launching it with request code 0.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.TimeLineActivity.DmActivity;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class DirectMessageClickListener implements ClickAction {
	final UserActivity activity;

	DirectMessageClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, DmActivity.class);
		intent.putExtra("userId", activity.userRow.userId);
		activity.startActivityForResult(intent, 0);
	}
}
