/*
 * Shows the next_start toast whenever the user-stream notify-icon switch changes, without looking
 * at the value, and returns true so it is saved.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.Twipato.R;

class UserStreamNotifyChangeListener implements Preference.OnPreferenceChangeListener {
	final UserStreamSettingFragment owner;

	UserStreamNotifyChangeListener(UserStreamSettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Toast.makeText(owner.getActivity(), R.string.next_start, Toast.LENGTH_SHORT).show();
		return true;
	}
}
