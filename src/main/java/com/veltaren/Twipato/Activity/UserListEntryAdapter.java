/*
 * Binds UserListEntry items to the platform's two-line row. A row is inflated only when the list
 * has none to reuse.
 */
package com.veltaren.Twipato.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.UserListEntry;

import java.util.ArrayList;

/**
 * One Twitter list a row: its name, then its owner and member count.
 */
class UserListEntryAdapter extends ArrayAdapter<UserListEntry> {
	private final LayoutInflater inflater;

	UserListEntryAdapter(Context context, ArrayList<UserListEntry> entries) {
		// The resource passed to super is not used by this getView, which inflates its own row.
		super(context, android.R.layout.simple_list_item_2, entries);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row already has both text views, so only their text is set below.
		if (convertView == null) {
			// Passing parent with attach set to false gives the row the list's layout params
			// without adding it to the list here.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		UserListEntry entry = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entry.userList.listName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(getContext().getString(
				R.string.user_list_owner, entry.userList.listOwnerScreenName, entry.userList.listMemberCount));
		return convertView;
	}
}
