/*
 * Keeps the LED preference title in step with the chosen colour by formatting ledColorLabel for
 * the new value.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.ListPreference;
import android.preference.Preference;

import com.veltaren.Twipato.R;

class LedColorListener implements Preference.OnPreferenceChangeListener
{
	/**
	 * Held directly so the title can be set without looking the preference up again.
	 */
	private final ListPreference	ledPref;
	final NotifySettingFragment		notifySettingFragment;

	LedColorListener(NotifySettingFragment settingFragment, ListPreference pref)
	{
		this.notifySettingFragment = settingFragment;
		this.ledPref = pref;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		ledPref.setTitle(notifySettingFragment.getString(R.string.new_arrival_led_title,
				notifySettingFragment.ledColorLabel((String)newValue)));
		return true;
	}
}
