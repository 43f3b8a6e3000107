/*
 * Retitles SettingFragment's color-theme preference with the label for the new value and shows the
 * app_restart toast. Returning true lets the new value be saved.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.Twipato.R;

class ColorThemeChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingFragment owner;

	ColorThemeChangeListener(SettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String label = owner.colorThemeLabel((String) newValue);
		owner.colorThemePref.setTitle(owner.getString(R.string.color_theme_title, label));
		Toast.makeText(owner.getActivity(), R.string.app_restart, Toast.LENGTH_SHORT).show();
		return true;
	}
}
