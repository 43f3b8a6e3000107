/*
 * Inflates the action_button layout, keeps its two buttons and handles their clicks itself,
 * forwarding them to the callback as loadNewArrivals or loadPast. setButtonsEnabled only works
 * after onCreateView, since the button fields are set only there. The callback must be set before
 * the first click.
 */
package com.veltaren.Twipato.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;

/**
 * Two buttons under a timeline: newer loads new arrivals, older loads past tweets. A load disables
 * both, and the task re-enables them when it ends.
 */
public class ActionButtonFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = ActionButtonFragment.class.getSimpleName();

	/** Set by the host, which runs the loads. */
	public TimeLineCallback callback;

	private Button newerButton;
	private Button olderButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.action_button, container, false);
		newerButton = (Button) view.findViewById(R.id.newer_button);
		olderButton = (Button) view.findViewById(R.id.older_button);
		newerButton.setOnClickListener(this);
		olderButton.setOnClickListener(this);
		return view;
	}

	/**
	 * Each button is set on its own, so one direction can stay enabled while the other is off.
	 */
	public void setButtonsEnabled(boolean newerEnabled, boolean olderEnabled) {
		Logger.logDebug(TAG, "setButtonsEnabled newer=" + newerEnabled + ", older=" + olderEnabled);
		newerButton.setEnabled(newerEnabled);
		olderButton.setEnabled(olderEnabled);
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the stored buttons; a click from any other view does nothing.
		if (v == newerButton) {
			callback.loadNewArrivals();
		} else if (v == olderButton) {
			callback.loadPast();
		}
	}
}
