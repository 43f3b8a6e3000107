/*
 * When the user mark toggle changes, sends a change notification for UserTable.CONTENT_URI so that
 * its observers are told to reload. It then returns true so the new value is stored.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

import com.veltaren.Twipato.db.UserTable;

class UserMarkListener implements Preference.OnPreferenceChangeListener
{

	final NotifySettingFragment	notifySettingFragment;

	UserMarkListener(NotifySettingFragment notifySettingFragment)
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
