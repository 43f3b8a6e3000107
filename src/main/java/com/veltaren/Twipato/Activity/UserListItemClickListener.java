/*
 * Opens UserListTimeLineActivity for the tapped list, passing only the entry's userList as
 * "userListData".
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltaren.Twipato.TimeLineActivity.UserListTimeLineActivity;
import com.veltaren.Twipato.util.Logger;

/**
 * Opens the timeline of the list tapped in UserListListActivity.
 */
class UserListItemClickListener implements AdapterView.OnItemClickListener {
	final UserListListActivity activity;
	private final UserListEntryAdapter adapter;

	UserListItemClickListener(UserListListActivity activity, UserListEntryAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.logDebug(UserListListActivity.TAG, "onItemClick start position=" + position);

		// activity.context is the list screen itself, set in BaseActivity.
		Intent intent = new Intent(activity.context, UserListTimeLineActivity.class);
		// This is the UserListData that UserListListLoadTask built from the list and the account
		// that read it.
		intent.putExtra("userListData", adapter.getItem(position).userList);
		activity.startActivity(intent);
	}
}
