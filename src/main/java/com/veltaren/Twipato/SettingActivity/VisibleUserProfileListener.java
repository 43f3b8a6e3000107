/*
 * Shows the app_restart toast when the profile visibility toggle changes and returns true so the
 * new value is stored. Nothing else acts on the change here.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.Twipato.R;

class VisibleUserProfileListener implements Preference.OnPreferenceChangeListener
{
	final SettingFragment	settingFragment;

	VisibleUserProfileListener(SettingFragment settingFragment)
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
