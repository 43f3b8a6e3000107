/*
 * Maps a tapped row position to its name through the shared adapter and lets ChoiceDirectory open
 * it. Opening redraws the same list in place.
 */
package com.veltaren.Twipato.Activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the directory tapped in ChoiceDirectory.
 */
class DirectoryClickListener implements AdapterView.OnItemClickListener {
	final ChoiceDirectory activity;
	private final DirectoryAdapter adapter;

	DirectoryClickListener(ChoiceDirectory activity, DirectoryAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openDirectory(adapter.getDirectoryName(position));
	}
}
