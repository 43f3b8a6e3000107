/*
 * Click action that opens RetweetTimeLineActivity for the UserRow captured at construction,
 * passing it as the userRow extra. The result comes back to the UserActivity under request code 0,
 * as with the other detail click actions.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TimeLineActivity.RetweetTimeLineActivity;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ClickAction;

class RetweetsClickListener implements ClickAction {
	final UserActivity activity;
	private final UserRow row;

	RetweetsClickListener(UserActivity activity, UserRow userRow) {
		this.activity = activity;
		this.row = userRow;
	}

	@Override
	public void onDetailClicked() {
		Logger.logDebug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.context, RetweetTimeLineActivity.class);
		intent.putExtra("userRow", row);
		activity.startActivityForResult(intent, 0);
	}
}
