/*
 * Shows the next_start toast for a HomeStreamSettingFragment preference and changes nothing else.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.Twipato.R;

class NextStartToastListener implements Preference.OnPreferenceChangeListener
{
	final HomeStreamSettingFragment	homeStreamSettingFragment;

	NextStartToastListener(HomeStreamSettingFragment homeStreamSettingFragment)
	{
		this.homeStreamSettingFragment = homeStreamSettingFragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		Toast.makeText(homeStreamSettingFragment.getActivity(), R.string.next_start, Toast.LENGTH_SHORT).show();
		// True lets the preference persist newValue.
		return true;
	}

}
