/*
 * Forwards the choose button's click to saveDirectory, which stores the path and closes the
 * screen.
 */
package com.veltaren.Twipato.Activity;

import android.view.View;

/**
 * Saves the directory ChoiceDirectory shows.
 */
class ChooseDirectoryClickListener implements View.OnClickListener {
	final ChoiceDirectory activity;

	ChooseDirectoryClickListener(ChoiceDirectory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveDirectory();
	}
}
