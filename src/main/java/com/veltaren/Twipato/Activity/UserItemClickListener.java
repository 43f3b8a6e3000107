/*
 * Opens UserActivity with the tapped user's row, taken from the adapter by position.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltaren.Twipato.util.Logger;

/**
 * Opens the profile of the user tapped in UserListActivity.
 */
class UserItemClickListener implements AdapterView.OnItemClickListener {
	final UserListActivity activity;
	private final UserRowAdapter adapter;

	UserItemClickListener(UserListActivity activity, UserRowAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.logDebug(UserListActivity.TAG, "onItemClick start position=" + position);

		Intent intent = new Intent(activity.context, UserActivity.class);
		// A row without createDate makes UserActivity read the user again when it opens.
		intent.putExtra("userRow", adapter.getItem(position));
		activity.startActivity(intent);
	}
}
