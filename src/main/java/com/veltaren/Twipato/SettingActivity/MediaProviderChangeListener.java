/*
 * Retitles SettingFragment's media-provider preference with the label the fragment gives for the
 * new value, then returns true so the change is saved.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

import com.veltaren.Twipato.R;

class MediaProviderChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingFragment owner;

	MediaProviderChangeListener(SettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String label = owner.mediaProviderLabel((String) newValue);
		owner.mediaProviderPref.setTitle(owner.getString(R.string.media_provider_title, label));
		return true;
	}
}
