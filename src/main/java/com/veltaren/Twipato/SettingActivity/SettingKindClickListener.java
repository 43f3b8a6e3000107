/*
 * Starts a new SettingsActivity for the clicked row, with the row's position as the setting kind.
 */
package com.veltaren.Twipato.SettingActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the settings screen at the clicked position.
 */
class SettingKindClickListener implements AdapterView.OnItemClickListener
{
	final SettingsActivity activity;

	SettingKindClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(activity, SettingsActivity.class);
		// position indexes SCREENS and TITLES, because the list is built from TITLES in order.
		intent.putExtra(SettingsActivity.EXTRA_SETTING_KIND, position);
		activity.startActivity(intent);
	}
}
