/*
 * Click handler set on gap rows while no load is running; like LoadClickListener, it forwards its
 * position to loadMoreListener when one is set.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.view.View;

class ResetLoadClickListener implements View.OnClickListener {
    final TimeLineAdapter adapter;
    private final int pos;

    ResetLoadClickListener(TimeLineAdapter timeLineAdapter, int position) {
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
