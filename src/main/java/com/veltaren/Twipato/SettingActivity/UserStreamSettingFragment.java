/*
 * Loads the user-stream settings XML, attaches a toast listener to the notify-icon switch, and
 * shows the chosen range in the range list's title. UserStreamRangeChangeListener keeps that title
 * current afterwards by calling back into getRangeLabel and rangePreference.
 */
package com.veltaren.Twipato.SettingActivity;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import com.veltaren.Twipato.R;

public class UserStreamSettingFragment extends PreferenceFragment {
	/**
	 * Package-private so UserStreamRangeChangeListener can retitle it; it is assigned in onCreate.
	 */
	ListPreference rangePreference;

	/**
	 * Matches the value by position against the user_stream_range_values array; only the first
	 * three entries have labels, so any other value gives an empty string. A null value throws on
	 * equals.
	 */
	final String getRangeLabel(String value) {
		final String[] values = getResources().getStringArray(R.array.user_stream_range_values);
		String label = ""; 
		if (value.equals(values[0])) {
			label = getString(R.string.user_stream_range_1);
		} else if (value.equals(values[1])) {
			label = getString(R.string.user_stream_range_2);
		} else if (value.equals(values[2])) {
			label = getString(R.string.user_stream_range_3);
		}
		return label;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.user_stream_setting_activity);
		
		TwoStatePreference notifyIcon = (TwoStatePreference) getPreferenceScreen().findPreference("key_user_stream_notify_icon");
		notifyIcon.setOnPreferenceChangeListener(new UserStreamNotifyChangeListener(this));
		
		rangePreference = (ListPreference) getPreferenceScreen().findPreference("key_user_stream_range");
		// The title is set once here from the stored value, because the listener only updates it
		// on later changes; the list therefore needs a stored or default value.
		String rangeLabel = getRangeLabel(rangePreference.getValue());
		rangePreference.setTitle(getString(R.string.user_stream_range_title, rangeLabel));
		rangePreference.setOnPreferenceChangeListener(new UserStreamRangeChangeListener(this));
	}
}
