/*
 * Lists a user's followers or friends, depending on the extra mode. Each page is appended to
 * users, which the adapter shares. loadUsers hides the more button and starts UserListLoadTask
 * with nextCursor, first from onCreate and then from MoreUsersClickListener.
 */
package com.veltaren.Twipato.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;

import java.util.ArrayList;

import twitter4j.CursorSupport;

/**
 * Followers (mode 0) or friends (mode 1) of the user in the extra "userRow", a page at a time by
 * cursor. The "more" button reads the next page while there is one; a user opens UserActivity.
 */
public class UserListActivity extends BaseActivity {
	static final String TAG = UserListActivity.class.getSimpleName();

	UserRow userRow;
	/**
	 * Set to 0 when the extra is missing, so followers is the default.
	 */
	int mode;
	// START asks for the first page; 0 means the last page has been read.
	long nextCursor = CursorSupport.START;
	/**
	 * Grows page by page and is never replaced, because the adapter holds this same list.
	 */
	final ArrayList<UserRow> users = new ArrayList<UserRow>();
	UserRowAdapter adapter;
	Button moreButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate start");

		userRow = (UserRow) getIntent().getSerializableExtra("userRow");
		mode = getIntent().getIntExtra("mode", 0);

		setContentView(R.layout.user_list);
		adapter = new UserRowAdapter(this, users);
		ListView listView = (ListView) findViewById(R.id.user_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserItemClickListener(this, adapter));
		moreButton = (Button) findViewById(R.id.more_button);
		moreButton.setOnClickListener(new MoreUsersClickListener(this));

		loadUsers();
	}

	void loadUsers() {
		Logger.logDebug(TAG, "loadUsers start mode=" + mode + " nextCursor=" + nextCursor);
		// Hidden before the task starts, so a second tap cannot read the same cursor twice.
		moreButton.setVisibility(View.GONE);
		new UserListLoadTask(this).execute(nextCursor);
	}
}
