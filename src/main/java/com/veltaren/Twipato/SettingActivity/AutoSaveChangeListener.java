/*
 * Retitles the fragment's auto-save list with the label for the newly chosen value, and disables
 * the own-account auto-save switch when that value is "6". Returning true lets the new value be
 * saved.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

import com.veltaren.Twipato.R;

class AutoSaveChangeListener implements Preference.OnPreferenceChangeListener {
	final CollectionSettingFragment owner;

	AutoSaveChangeListener(CollectionSettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		owner.autoSavePreference.setTitle(owner.getString(R.string.image_auto_save_title, owner.getAutoSaveLabel((String) newValue)));
		boolean enabled = !"6".equals(newValue);
		owner.setMyAccountAutoSaveEnabled(enabled);
		return true;
	}
}
