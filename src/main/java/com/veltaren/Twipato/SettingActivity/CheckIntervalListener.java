/*
 * Reacts to a new check-interval choice in NotifySettingFragment. It retitles checkIntervalPref,
 * enables or disables the dependent arrival items, and starts TwipatoService with a startKind
 * extra so the service learns of the change.
 */
package com.veltaren.Twipato.SettingActivity;

import android.content.Intent;
import android.preference.Preference;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.service.TwipatoService;

class CheckIntervalListener implements Preference.OnPreferenceChangeListener
{
	final NotifySettingFragment	notifySettingFragment;

	CheckIntervalListener(NotifySettingFragment notifySettingFragment)
	{
		this.notifySettingFragment = notifySettingFragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// Uses newValue because the preference still holds the old value until this method returns
		// true.
		notifySettingFragment.checkIntervalPref
				.setTitle(notifySettingFragment.getString(R.string.key_new_arrival_check_interval_title, Preferences
						.getNewArrivalIntervalLabel(notifySettingFragment.getActivity(), (String)newValue)));
		// A value of "0" turns the dependent items off, and any other value turns them on.
		final boolean isEnabled = "0".equals(newValue) ? false : true;
		notifySettingFragment.setArrivalItemsEnabled(isEnabled);
		final Intent serviceIntent = new Intent(notifySettingFragment.getActivity(), TwipatoService.class);
		serviceIntent.putExtra("startKind", 11);
		notifySettingFragment.getActivity().startService(serviceIntent);
		return true;
	}
}
