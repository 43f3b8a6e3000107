/*
 * Updates the font-size title with the label for the chosen value and shows the app_restart toast,
 * because the new size is not applied here.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.Twipato.R;

class FontSizeListener implements Preference.OnPreferenceChangeListener
{
	final SettingFragment	settingFragment;

	FontSizeListener(SettingFragment settingFragment)
	{
		this.settingFragment = settingFragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		settingFragment.fontSizePref.setTitle(settingFragment.getString(R.string.font_size_title,
				settingFragment.fontSizeLabel((String)newValue)));
		Toast.makeText(settingFragment.getActivity(), R.string.app_restart, Toast.LENGTH_SHORT).show();
		// Returning true lets the preference store newValue.
		return true;
	}
}
