/*
 * Passes the new on/off value of the image collection preference to
 * CollectionSettingFragment.setAutoSaveEnabled. It expects newValue to be a Boolean and always
 * returns true, so the preference keeps the new value.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

class ImageCollectionChangeListener implements Preference.OnPreferenceChangeListener {
	final CollectionSettingFragment owner;

	ImageCollectionChangeListener(CollectionSettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean enabled = ((Boolean)newValue).booleanValue();
		owner.setAutoSaveEnabled(enabled);
		return true;
	}
}
