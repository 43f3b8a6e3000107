/*
 * Click handler for a gap row that is not the one loading; it hands its position to the adapter's
 * loadMoreListener, if one is set.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.view.View;

class LoadClickListener implements View.OnClickListener {
    final TimeLineAdapter adapter;
    private final int pos;

    LoadClickListener(TimeLineAdapter timeLineAdapter, int position) {
        adapter = timeLineAdapter;
        pos = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.loadMore(pos);
        }
    }
}
