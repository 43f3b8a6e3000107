/*
 * Shows the app_restart toast when the last-tweet visibility toggle changes and returns true so
 * the new value is stored. The change itself is not applied here.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.Twipato.R;

class VisibleUserLastTweetListener implements Preference.OnPreferenceChangeListener
{
	final SettingFragment	settingFragment;

	VisibleUserLastTweetListener(SettingFragment settingFragment)
	{
		this.settingFragment = settingFragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		Toast.makeText(settingFragment.getActivity(), R.string.app_restart, Toast.LENGTH_SHORT).show();
		return true;
	}
}
