/*
 * Shows a user's Twitter lists. onCreate reads the extras, binds the shared entries list to the
 * adapter and starts UserListListLoadTask, which appends to entries and notifies the adapter.
 */
package com.veltaren.Twipato.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.UserListEntry;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;

import java.util.ArrayList;

/**
 * Twitter lists of the user in the extra "userRow": the lists the user is a member of (mode 0),
 * subscribes to (mode 1) or owns (mode 2). A list opens its timeline.
 */
public class UserListListActivity extends BaseActivity {
	static final String TAG = UserListListActivity.class.getSimpleName();

	long userId;
	UserRow userRow;
	int mode;
	/**
	 * Filled only by the load task's onPostExecute, and it stays empty after an error.
	 */
	final ArrayList<UserListEntry> entries = new ArrayList<UserListEntry>();
	UserListEntryAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate start");

		// Decides which account makes the requests, and is 0 when the extra is missing. The lists
		// read belong to userRow.userId.
		userId = getIntent().getLongExtra("userId", 0);
		userRow = (UserRow) getIntent().getSerializableExtra("userRow");
		mode = getIntent().getIntExtra("mode", 0);

		setContentView(R.layout.user_list_list);
		adapter = new UserListEntryAdapter(this, entries);
		ListView listView = (ListView) findViewById(R.id.user_list_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserListItemClickListener(this, adapter));

		new UserListListLoadTask(this).execute();
	}
}
