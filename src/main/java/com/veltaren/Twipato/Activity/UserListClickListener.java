/*
 * Click action that opens UserListListActivity in mode 2, taking both userId and the userRow extra
 * from the captured row rather than from the activity's account, with request code 0.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class UserListClickListener implements ClickAction {
	final UserActivity activity;
	private final UserRow row;

	UserListClickListener(UserActivity activity, UserRow userRow) {
		this.activity = activity;
		this.row = userRow;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, UserListListActivity.class);
		intent.putExtra("userId", row.userId);
		intent.putExtra("userRow", row);
		intent.putExtra("mode", 2);
		activity.startActivityForResult(intent, 0);
	}
}
