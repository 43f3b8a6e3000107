/*
 * Binds UserRow items to the platform's two-line list item. The list passed in is the adapter's
 * backing list, so rows added to it appear once notifyDataSetChanged is called, as
 * UserListLoadTask does.
 */
package com.veltaren.Twipato.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltaren.Twipato.Row.UserRow;

import java.util.ArrayList;

/**
 * One user a row: the name, then "@" and the screen name.
 */
class UserRowAdapter extends ArrayAdapter<UserRow> {
	private final LayoutInflater inflater;

	UserRowAdapter(Context context, ArrayList<UserRow> users) {
		super(context, android.R.layout.simple_list_item_2, users);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; both texts are set on every call, so no text from its
		// earlier user stays.
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		UserRow user = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(user.profileName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText("@" + user.screenName);
		return convertView;
	}
}
