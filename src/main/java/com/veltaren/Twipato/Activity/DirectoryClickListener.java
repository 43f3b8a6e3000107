package com.veltaren.Twipato.Activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the directory tapped in ChoiceDirectory.
 */
class DirectoryClickListener implements AdapterView.OnItemClickListener {
	final ChoiceDirectory directory;
	private final DirectoryAdapter adapter;

	DirectoryClickListener(ChoiceDirectory directory, DirectoryAdapter adapter) {
		this.directory = directory;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		directory.openDirectory(adapter.getDirectoryName(position));
	}
}
