package com.veltaren.Twipato.Activity;

import android.view.View;

/**
 * Saves the directory ChoiceDirectory shows.
 */
class ChooseDirectoryClickListener implements View.OnClickListener {
	final ChoiceDirectory directory;

	ChooseDirectoryClickListener(ChoiceDirectory directory) {
		this.directory = directory;
	}

	@Override
	public void onClick(View view) {
		directory.saveDirectory();
	}
}
