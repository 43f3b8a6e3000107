/*
 * Guards a Pro-only switch. Without the Pro version it shows the pro_upgrade6 toast and returns
 * false, so the change is rejected. With Pro it flips the checked state of SettingFragment's
 * autoTranslatorPref before returning true.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;

class ProToggleChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingFragment owner;

	ProToggleChangeListener(SettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Pro設定
		if (!AppDatabase.isProVersion()) {
			Toast.makeText(owner.getActivity(), R.string.pro_upgrade6, 
					Toast.LENGTH_LONG).show();
			return false;
			
		} else {
			owner.autoTranslatorPref.setChecked(!owner.autoTranslatorPref.isChecked());
		}
		
		return true;
	}
}
