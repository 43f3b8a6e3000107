/*
 * Click action that opens UserListActivity for the UserRow captured at construction with mode 1,
 * the counterpart of FollowersClickListener's mode 0. The result comes back to the UserActivity
 * under request code 0.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class FollowingClickListener implements ClickAction {
	final UserActivity activity;
	private final UserRow row;

	FollowingClickListener(UserActivity activity, UserRow userRow) {
		this.activity = activity;
		this.row = userRow;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, UserListActivity.class);
		intent.putExtra("userRow", row);
		intent.putExtra("mode", 1);
		activity.startActivityForResult(intent, 0);
	}
}
