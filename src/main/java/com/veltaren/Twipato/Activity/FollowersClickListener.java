/*
 * Click action that opens UserListActivity for the captured UserRow with mode 0.
 * FollowingClickListener opens the same screen with mode 1, so the two differ only in the mode
 * extra, and both return results under request code 0.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class FollowersClickListener implements ClickAction {
	final UserActivity activity;
	private final UserRow row;

	FollowersClickListener(UserActivity activity, UserRow userRow) {
		this.activity = activity;
		this.row = userRow;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, UserListActivity.class);
		intent.putExtra("userRow", row);
		intent.putExtra("mode", 0);
		activity.startActivityForResult(intent, 0);
	}
}
