/*
 * In the Pro version only, opens the ChoiceDirectory activity to pick the image save folder,
 * passing the path captured at construction as the "fileName" extra; otherwise it shows
 * pro_upgrade7. The result comes back to the fragment's onActivityResult under request code 0,
 * where only the summary is refreshed. Returning false reports the click as not handled.
 */
package com.veltaren.Twipato.SettingActivity;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.Twipato.Activity.ChoiceDirectory;
import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;

class SavePathClickListener implements Preference.OnPreferenceClickListener {
	final CollectionSettingFragment owner;
	private final String savePath;

	SavePathClickListener(CollectionSettingFragment owner, String currentPath) {
		this.owner = owner;
		this.savePath = currentPath;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (!AppDatabase.isProVersion()) {
			Toast.makeText(owner.getActivity(), R.string.pro_upgrade7, Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(owner.getActivity(), ChoiceDirectory.class);
			intent.putExtra("fileName", savePath);
			owner.startActivityForResult(intent, 0);
		}

		return false;
	}
}
