/*
 * Passes each pull-to-refresh state change, with its pull direction, to the UserActivity's
 * pullIndicator; the refreshing view itself is not used.
 */
package com.veltaren.Twipato.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullEventListener implements PullToRefreshBase.OnPullEventListener {
	final UserActivity activity;

	PullEventListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		activity.pullIndicator.onPullEvent(state, direction);
	}
}
