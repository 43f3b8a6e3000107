/*
 * Loads the home-stream settings XML and attaches NextStartToastListener to the notify-icon
 * switch, following the same pattern as the filter and user-stream fragments. The key must be
 * present in the XML.
 */
package com.veltaren.Twipato.SettingActivity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import com.veltaren.Twipato.R;

public class HomeStreamSettingFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.home_stream_setting_activity);

		TwoStatePreference notifyIcon = (TwoStatePreference) getPreferenceScreen().findPreference("key_home_stream_notify_icon");
		notifyIcon.setOnPreferenceChangeListener(new NextStartToastListener(this));
	}
}
