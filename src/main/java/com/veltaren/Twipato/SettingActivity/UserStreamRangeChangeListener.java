/*
 * Keeps the user-stream range title in step with the chosen value by calling the fragment's
 * getRangeLabel and returns true so the value is saved.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

import com.veltaren.Twipato.R;

class UserStreamRangeChangeListener implements Preference.OnPreferenceChangeListener {
	final UserStreamSettingFragment owner;

	UserStreamRangeChangeListener(UserStreamSettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String rangeLabel = owner.getRangeLabel((String) newValue);
		owner.rangePreference.setTitle(owner.getString(R.string.user_stream_range_title, rangeLabel));
		return true;
	}
}
