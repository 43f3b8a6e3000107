/*
 * Forwards the adapter's request to fill a gap at a list position to the activity, which builds a
 * fresh gap task (load mode 2) for that position; the task starts at once, so each request runs
 * its own load.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.os.AsyncTask;
import android.os.Build;

class GapLoadListener implements LoadMoreListener {
    final TimeLineBaseActivity activity;

    GapLoadListener(TimeLineBaseActivity timeLineBaseActivity) {
        activity = timeLineBaseActivity;
    }

    @Override
    public void loadMore(int position) {
        // From API 11, plain execute runs tasks one at a time, and executeOnExecutor does not
        // exist below 11. The thread pool lets a gap load run alongside other loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.createSpaceTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            activity.createSpaceTask(position).execute();
        }
    }
}
