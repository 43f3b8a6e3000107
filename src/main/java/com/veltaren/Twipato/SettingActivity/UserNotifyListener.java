/*
 * Keeps the user-notify title in step with the chosen rating. It calls userNotifyLabel on newValue
 * because the preference still holds the old value until true is returned.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

import com.veltaren.Twipato.R;

class UserNotifyListener implements Preference.OnPreferenceChangeListener
{
	final NotifySettingFragment	notifySettingFragment;

	UserNotifyListener(NotifySettingFragment notifySettingFragment)
	{
		this.notifySettingFragment = notifySettingFragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		notifySettingFragment.userNotifyPref
				.setTitle(notifySettingFragment.getString(R.string.new_arrival_user_notify_title, notifySettingFragment
						.userNotifyLabel((String)newValue)));
		return true;
	}
}
