/*
 * A row that switches between a label and a small spinner; showProgress and setReset toggle which
 * of the two is visible.
 */
package com.veltaren.Twipato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;

/**
 * The gap row of a timeline: a label to click while idle, a spinner while its gap loads.
 */
public class LoadingLinear extends LinearLayout {
	private final ProgressBar progress;
	private final TextView label;

	public LoadingLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		label = new TextView(context);
		label.setText(R.string.load_gap);
		addView(progress);
		addView(label);
		// Called from the constructor so a new row starts idle, with the label shown and the
		// spinner gone.
		setReset(null);
	}

	public void showProgress() {
		// Both children change together, so exactly one of them is visible at any time.
		progress.setVisibility(VISIBLE);
		label.setVisibility(GONE);
	}

	/**
	 * Back to the idle state; row is the gap row shown.
	 */
	public void setReset(TweetRow row) {
		progress.setVisibility(GONE);
		label.setVisibility(VISIBLE);
	}
}
