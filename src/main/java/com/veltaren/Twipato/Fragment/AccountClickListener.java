/*
 * Click handler for one account button, holding the row it was made for and handing it to the
 * fragment's listener.
 */
package com.veltaren.Twipato.Fragment;

import android.view.View;

import com.veltaren.Twipato.Row.UserRow;

class AccountClickListener implements View.OnClickListener {
	final AccountPickerFragment fragment;
	private final UserRow row;

	AccountClickListener(AccountPickerFragment fragment, UserRow row) {
		this.fragment = fragment;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after the buttons were built is still
		// used.
		fragment.listener.onUserSelected(row);
	}
}
