/*
 * On each pull-to-refresh, starts a UserRefreshTask for the id and screen name of the activity's
 * current userRow.
 */
package com.veltaren.Twipato.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.Twipato.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final UserActivity activity;

	UserRefreshListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		Logger.logDebug(UserActivity.TAG, "onRefresh start extraScreenName=" + activity.userRow.screenName);
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets this
		// refresh run alongside other AsyncTasks; older versions take plain execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new UserRefreshTask(activity,
					activity.context,
					activity.userRow.userId,
					activity.userRow.screenName)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new UserRefreshTask(activity,
					activity.context,
					activity.userRow.userId,
					activity.userRow.screenName)
					.execute();
		}
	}
}
