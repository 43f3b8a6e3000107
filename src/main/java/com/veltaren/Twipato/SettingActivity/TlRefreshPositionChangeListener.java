/*
 * Retitles SettingFragment's timeline refresh-position preference with the label the fragment
 * gives for the new value, then returns true so the new value is saved.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

import com.veltaren.Twipato.R;

class TlRefreshPositionChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingFragment owner;

	TlRefreshPositionChangeListener(SettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String label = owner.tlRefreshPositionLabel((String) newValue);
		owner.tlRefreshPositionPref.setTitle(owner.getString(R.string.tl_refresh_position_title, label));
		return true;
	}
}
