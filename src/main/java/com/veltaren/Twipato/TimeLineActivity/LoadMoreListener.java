/*
 * Callback that receives the list position of a gap row to load.
 */
package com.veltaren.Twipato.TimeLineActivity;

import java.util.EventListener;

public interface LoadMoreListener extends EventListener {
    void loadMore(int position);
}
