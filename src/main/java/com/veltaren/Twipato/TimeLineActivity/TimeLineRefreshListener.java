/*
 * Routes the list's two pull gestures to the activity. Which gestures can fire depends on the
 * list's mode: at first only the pull from the start, and both once there are tweets.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down loads new arrivals, pulling up loads past tweets.
 */
class TimeLineRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TimeLineBaseActivity activity;

    TimeLineRefreshListener(TimeLineBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadNewArrivals();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadPast();
    }
}
