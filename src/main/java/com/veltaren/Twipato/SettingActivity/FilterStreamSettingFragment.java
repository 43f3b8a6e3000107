/*
 * Loads the filter-stream settings XML and attaches FilterNotifyChangeListener to its notify-icon
 * switch. The key must exist in that XML, because the findPreference result is cast and used
 * directly.
 */
package com.veltaren.Twipato.SettingActivity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import com.veltaren.Twipato.R;

public class FilterStreamSettingFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.filter_stream_setting_activity);

		TwoStatePreference notifyIcon = (TwoStatePreference) getPreferenceScreen().findPreference("key_filter_stream_notify_icon");
		notifyIcon.setOnPreferenceChangeListener(new FilterNotifyChangeListener(this));
	}
}
