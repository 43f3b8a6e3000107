/*
 * Sends the more button's click to loadUsers, which hides the button and reads from nextCursor.
 */
package com.veltaren.Twipato.Activity;

import android.view.View;

/**
 * Reads the next page of users in UserListActivity.
 */
class MoreUsersClickListener implements View.OnClickListener {
	final UserListActivity activity;

	MoreUsersClickListener(UserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadUsers();
	}
}
