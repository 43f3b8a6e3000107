/*
 * Maps each pull-to-refresh state and pull direction to a label string and shows it, hiding the
 * label in every other state.
 */
package com.veltaren.Twipato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltaren.Twipato.R;

/**
 * Shows the pull state of the profile screen as a label: pull, release, refreshing. It is hidden
 * again when the pull resets. A pull from the end uses the library's "from bottom" labels.
 */
public class PullIndicatorView extends TextView {

	public PullIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPullEvent(PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Any mode other than PULL_FROM_END, including a pull from the start, gets the ordinary
		// labels.
		boolean fromEnd = (direction == PullToRefreshBase.Mode.PULL_FROM_END);
		switch (state) {
		case PULL_TO_REFRESH:
			setText(fromEnd ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
			setVisibility(VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			setText(fromEnd ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_release_label);
			setVisibility(VISIBLE);
			break;
		case REFRESHING:
		// A refresh started from code shows the same label as one started by pulling.
		case MANUAL_REFRESHING:
			setText(fromEnd ? R.string.pull_to_refresh_from_bottom_refreshing_label : R.string.pull_to_refresh_refreshing_label);
			setVisibility(VISIBLE);
			break;
		// Every state not matched above falls through to here and hides the label.
		default:
			// RESET and OVERSCROLLING
			setVisibility(GONE);
			break;
		}
	}
}
