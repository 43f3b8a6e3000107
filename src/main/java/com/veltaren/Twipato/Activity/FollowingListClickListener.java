/*
 * Click action that opens UserListListActivity in mode 1 and takes userId from the activity's
 * accountId rather than from the captured row. UserListClickListener does the reverse and uses
 * row.userId with mode 2.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class FollowingListClickListener implements ClickAction {
	final UserActivity activity;
	private final UserRow row;

	FollowingListClickListener(UserActivity activity, UserRow userRow) {
		this.activity = activity;
		this.row = userRow;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, UserListListActivity.class);
		intent.putExtra("userId", activity.accountId);
		intent.putExtra("userRow", row);
		intent.putExtra("mode", 1);
		activity.startActivityForResult(intent, 0);
	}
}
