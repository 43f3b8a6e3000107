/*
 * Loads the search settings screen and attaches click listeners to its delete-history and
 * import-history entries, each of which asks for confirmation before acting.
 */
package com.veltaren.Twipato.SettingActivity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.veltaren.Twipato.R;

public class SearchSettingFragment extends PreferenceFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.search_setting_activity);
		// Both entries are cast to PreferenceScreen, so the XML must declare them as that type.
		PreferenceScreen pref = (PreferenceScreen)findPreference("key_delete_history");
		pref.setOnPreferenceClickListener(new DeleteHistoryClickListener(this));
		pref = (PreferenceScreen)findPreference("key_import_history");
		pref.setOnPreferenceClickListener(new ImportHistoryClickListener(this));
	}
}
