/*
 * Builds the new-arrival notification settings screen from R.xml.notify_setting_activity and wires
 * its preferences to listener classes in this package. List titles show the current choice through
 * the label helpers, and the listeners call back into those helpers and fields when a value
 * changes. The check interval governs the other items: a value of "0" disables them through
 * setArrivalItemsEnabled, both at creation and when CheckIntervalListener sees a new value.
 */
package com.veltaren.Twipato.SettingActivity;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Preferences;

public class NotifySettingFragment extends PreferenceFragment
{
	/**
	 * Package-private because CheckIntervalListener and UserNotifyListener retitle these directly.
	 * Both are assigned in onCreate and are null before it.
	 */
	ListPreference		checkIntervalPref;
	ListPreference		userNotifyPref;

	/**
	 * Maps a stored LED value to its label by its position in R.array.new_arrival_led_values,
	 * where position i gives R.string.led_color_i. A key that matches none of the seven gives an
	 * empty label. key must not be null.
	 */
	String ledColorLabel(String key)
	{
		String label = "";
		final String[] LEDCOLORS = getResources().getStringArray(R.array.new_arrival_led_values);
		if (key.equals(LEDCOLORS[0])) label = getString(R.string.led_color_0);
		else if (key.equals(LEDCOLORS[1])) label = getString(R.string.led_color_1);
		else if (key.equals(LEDCOLORS[2])) label = getString(R.string.led_color_2);
		else if (key.equals(LEDCOLORS[3])) label = getString(R.string.led_color_3);
		else if (key.equals(LEDCOLORS[4])) label = getString(R.string.led_color_4);
		else if (key.equals(LEDCOLORS[5])) label = getString(R.string.led_color_5);
		else if (key.equals(LEDCOLORS[6])) label = getString(R.string.led_color_6);
		return label;
	}

	/**
	 * Sets the enabled state of the nine items tied to arrival checking. Each key must exist in
	 * the loaded XML, because findPreference returns null for a missing one.
	 */
	void setArrivalItemsEnabled(final boolean isEnabled)
	{
		getPreferenceScreen().findPreference("key_new_arrival_vibration").setEnabled(isEnabled);
		getPreferenceScreen().findPreference("key_new_arrival_led").setEnabled(isEnabled);
		getPreferenceScreen().findPreference("key_new_arrival_time_line_notify").setEnabled(isEnabled);
		getPreferenceScreen().findPreference("key_new_arrival_time_line_mark").setEnabled(isEnabled);
		getPreferenceScreen().findPreference("key_new_arrival_user_notify").setEnabled(isEnabled);
		getPreferenceScreen().findPreference("key_new_arrival_user_mark").setEnabled(isEnabled);
		getPreferenceScreen().findPreference("key_new_arrival_inrepry_notify").setEnabled(isEnabled);
		getPreferenceScreen().findPreference("key_new_arrival_dm_notify").setEnabled(isEnabled);
		getPreferenceScreen().findPreference("key_trend_update").setEnabled(isEnabled);
	}

	/**
	 * Uses the same positional mapping as ledColorLabel over
	 * R.array.new_arrival_user_notify_values and its four ratings, with an empty label when
	 * nothing matches.
	 */
	final String userNotifyLabel(String key)
	{
		String label = "";
		final String[] USERATES = getResources().getStringArray(R.array.new_arrival_user_notify_values);
		if (key.equals(USERATES[0])) label = getString(R.string.user_notify_rating_0);
		else if (key.equals(USERATES[1])) label = getString(R.string.user_notify_rating_1);
		else if (key.equals(USERATES[2])) label = getString(R.string.user_notify_rating_2);
		else if (key.equals(USERATES[3])) label = getString(R.string.user_notify_rating_3);
		return label;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The XML must be added before any of the findPreference calls below.
		addPreferencesFromResource(R.xml.notify_setting_activity);
		checkIntervalPref = (ListPreference)getPreferenceScreen().findPreference("key_new_arrival_check_interval");
		checkIntervalPref.setTitle(getString(R.string.key_new_arrival_check_interval_title,
				Preferences.getNewArrivalIntervalLabel(getActivity(), checkIntervalPref.getValue())));
		// Only the disabled case is applied here; for other values the items keep the enabled
		// state from the XML.
		if ("0".equals(checkIntervalPref.getValue())) setArrivalItemsEnabled(false);
		checkIntervalPref.setOnPreferenceChangeListener(new CheckIntervalListener(this));
		ListPreference ledPref = (ListPreference)getPreferenceScreen().findPreference("key_new_arrival_led");
		ledPref.setTitle(getString(R.string.new_arrival_led_title, ledColorLabel(ledPref.getValue())));
		ledPref.setOnPreferenceChangeListener(new LedColorListener(this, ledPref));
		userNotifyPref = (ListPreference)getPreferenceScreen().findPreference("key_new_arrival_user_notify");
		userNotifyPref.setTitle(getString(R.string.new_arrival_user_notify_title, userNotifyLabel(userNotifyPref.getValue())));
		userNotifyPref.setOnPreferenceChangeListener(new UserNotifyListener(this));
		TwoStatePreference tlMarkPref = (TwoStatePreference)getPreferenceScreen()
				.findPreference("key_new_arrival_time_line_mark");
		tlMarkPref.setOnPreferenceChangeListener(new TimeLineMarkListener(this));
		TwoStatePreference userMarkPref = (TwoStatePreference)getPreferenceScreen().findPreference("key_new_arrival_user_mark");
		userMarkPref.setOnPreferenceChangeListener(new UserMarkListener(this));
	}
}
