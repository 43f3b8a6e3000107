/*
 * Browses directories from a start path and stores the one chosen. showDirectory rebuilds
 * directoryNames, the list the adapter shares, and then notifies the adapter. Row taps come back
 * through openDirectory and the choose button through saveDirectory. Both work from
 * currentDirectory, the only state they share. The result is a preference, not an intent extra.
 */
package com.veltaren.Twipato.Activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Chooses the folder images are saved in. It starts in the extra "fileName" and lists its
 * sub-directories, with ".." first for the parent; a tap opens one. The choose button saves the
 * folder shown as key_image_save_path, which the caller reads back.
 */
public class ChoiceDirectory extends BaseActivity {
	static final String TAG = ChoiceDirectory.class.getSimpleName();
	static final String PARENT = "..";

	File currentDirectory;
	private final ArrayList<String> directoryNames = new ArrayList<String>();
	private DirectoryAdapter adapter;
	private TextView pathView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate start");

		setContentView(R.layout.choice_directory);
		pathView = (TextView) findViewById(R.id.directory_path);
		adapter = new DirectoryAdapter(this, this, R.layout.directory_row, directoryNames);
		ListView listView = (ListView) findViewById(R.id.directory_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DirectoryClickListener(this, adapter));
		findViewById(R.id.choose_directory).setOnClickListener(new ChooseDirectoryClickListener(this));

		showDirectory(new File(getIntent().getStringExtra("fileName")));
	}

	/**
	 * Opens a name of the list: a sub-directory of the one shown, or PARENT.
	 */
	void openDirectory(String name) {
		if (PARENT.equals(name)) {
			// This branch runs only when PARENT is listed. showDirectory lists it only for a
			// directory with a parent, so getParentFile is not null here.
			showDirectory(currentDirectory.getParentFile());
		} else {
			showDirectory(new File(currentDirectory, name));
		}
	}

	private void showDirectory(File directory) {
		Logger.logDebug(TAG, "showDirectory path=" + directory.getPath());
		currentDirectory = directory;
		pathView.setText(directory.getPath());

		directoryNames.clear();
		// listFiles is null when the directory cannot be read; the list then holds only PARENT.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					directoryNames.add(file.getName());
				}
			}
		}
		// Sorting happens before PARENT is inserted, so ".." always stays first. For example,
		// /sdcard holding Pictures and DCIM gives .., DCIM, Pictures. The root has no parent and
		// gets no ".." row.
		Collections.sort(directoryNames);
		if (directory.getParentFile() != null) {
			directoryNames.add(0, PARENT);
		}
		adapter.notifyDataSetChanged();
	}

	void saveDirectory() {
		Logger.logDebug(TAG, "saveDirectory path=" + currentDirectory.getPath());
		Preferences.putString(context, "key_image_save_path", currentDirectory.getPath());
		// The result carries no data; the caller reads the path back from the preference.
		setResult(RESULT_OK);
		finish();
	}
}
