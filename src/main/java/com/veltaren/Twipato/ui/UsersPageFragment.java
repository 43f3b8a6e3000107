/*
 * Lists the stored users, then one row per group, in a plain text list, and opens the matching
 * screen on a tap. Three parallel lists back the rows: labels feeds the adapter, while users and
 * groups map a row position back to its data, so all three must be rebuilt together. reload
 * rebuilds them from the database. A content observer on the user table reruns it; the observer is
 * registered when the view is made and removed when the view is destroyed.
 */
package com.veltaren.Twipato.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltaren.Twipato.Activity.UserActivity;
import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TimeLineActivity.UserTimeLineActivity;
import com.veltaren.Twipato.db.GroupData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.db.UserTable;
import com.veltaren.Twipato.util.Logger;

import java.util.ArrayList;

/**
 * The stored users, own accounts first, then the groups. A user or a group opens its timeline; a
 * long press on a user opens the profile. The list is read again whenever the users change.
 */
public class UsersPageFragment extends PageFragment {
	private static final String TAG = UsersPageFragment.class.getSimpleName();

	/** The rows are the users, then one row per group. */
	private final ArrayList<UserRow> users = new ArrayList<UserRow>();
	private final ArrayList<GroupData> groups = new ArrayList<GroupData>();
	private final ArrayList<String> labels = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ContentObserver userObserver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logDebug(TAG, "onCreateView start");
		ListView listView = (ListView) inflater.inflate(R.layout.page_users, container, false);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, UserTimeLineActivity.class);
				// Positions below users.size() are users and the rest index into groups; for
				// example, with 2 users, position 3 is groups.get(1).
				if (position < users.size()) {
					intent.putExtra("userRow", users.get(position));
				} else {
					GroupData group = groups.get(position - users.size());
					intent.putExtra("groupId", group.groupId);
					intent.putExtra("groupName", group.groupName);
				}
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Group rows have no profile, so returning false leaves the long press unhandled.
				if (position >= users.size()) {
					return false;
				}
				Intent intent = new Intent(activity, UserActivity.class);
				intent.putExtra("userRow", users.get(position));
				startActivity(intent);
				return true;
			}
		});

		// A Handler made here binds to the main thread's looper, so onChange, and reload with it,
		// runs on the UI thread.
		userObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				reload();
			}
		};
		// notifyForDescendants set to true also reports changes to URIs below the table's URI,
		// such as single rows.
		activity.getContentResolver().registerContentObserver(UserTable.CONTENT_URI, true, userObserver);

		// The adapter must exist before this first reload, since reload ends by notifying it.
		reload();
		return listView;
	}

	@Override
	public void onDestroyView() {
		activity.getContentResolver().unregisterContentObserver(userObserver);
		super.onDestroyView();
	}

	/**
	 * Clearing before reading makes a repeated call replace the rows rather than append to them.
	 */
	void reload() {
		users.clear();
		groups.clear();
		labels.clear();

		ArrayList<UserData> userDatas = AppDatabase.selectUserDatas(activity);
		for (UserData userData : userDatas) {
			UserRow row = new UserRow(userData);
			users.add(row);
			labels.add(row.profileName + " @" + row.screenName);
		}

		// Members come ordered by group, so a group starts where the group id changes.
		ArrayList<GroupData> members = AppDatabase.selectGroups(activity);
		for (GroupData member : members) {
			// Only the first member of each run is kept; for example, group ids 7, 7, 9 give
			// groups 7 and 9, and a group id repeated after another group would get a second row.
			if (groups.size() == 0 || groups.get(groups.size() - 1).groupId != member.groupId) {
				groups.add(member);
				labels.add(member.groupName);
			}
		}
		Logger.logDebug(TAG, "reload users=" + users.size() + ", groups=" + groups.size());
		adapter.notifyDataSetChanged();
	}
}
