/*
 * Click action that opens the favorites timeline for the UserRow captured at construction, passing
 * it as the userRow extra with request code 0. The row sent is the one supplied when the listener
 * was built, not whatever activity.userRow holds at click time.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TimeLineActivity.FavoriteTimeLineActivity;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class FavoritesClickListener implements ClickAction {
	final UserActivity activity;
	private final UserRow row;

	FavoritesClickListener(UserActivity activity, UserRow userRow) {
		this.activity = activity;
		this.row = userRow;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, FavoriteTimeLineActivity.class);
		intent.putExtra("userRow", row);
		activity.startActivityForResult(intent, 0);
	}
}
