/*
 * Click action that opens UserListListActivity with the activity's accountId, the captured UserRow
 * and mode 0, launched with request code 0. FollowingListClickListener builds the same intent
 * except that it uses mode 1.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class FollowersListClickListener implements ClickAction {
	final UserActivity activity;
	private final UserRow row;

	FollowersListClickListener(UserActivity activity, UserRow userRow) {
		this.activity = activity;
		this.row = userRow;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, UserListListActivity.class);
		// userId is the activity's account, unlike UserListClickListener, which takes it from the
		// row. Mode is 0 here.
		intent.putExtra("userId", activity.accountId);
		intent.putExtra("userRow", row);
		intent.putExtra("mode", 0);
		activity.startActivityForResult(intent, 0);
	}
}
