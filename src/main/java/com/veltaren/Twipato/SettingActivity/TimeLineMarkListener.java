/*
 * When the timeline mark toggle changes, notifies observers of UserTable.CONTENT_URI so that
 * anything watching that URI is told to reload. It then returns true so the new value is stored.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

import com.veltaren.Twipato.db.UserTable;

class TimeLineMarkListener implements Preference.OnPreferenceChangeListener
{
	final NotifySettingFragment	notifySettingFragment;

	TimeLineMarkListener(NotifySettingFragment notifySettingFragment)
	{
		this.notifySettingFragment = notifySettingFragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		notifySettingFragment.getActivity().getContentResolver().notifyChange(UserTable.CONTENT_URI, null);
		return true;
	}
}
