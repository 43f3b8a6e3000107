/*
 * Settings screen for image collection and auto-save. onCreate loads the preference XML, fills
 * titles and summaries from string resources and current values, and attaches listener objects
 * from this package that call back into this fragment's package-private members. Enabling is
 * layered: the collection switch enables the auto-save list and the Wi-Fi option, the auto-save
 * value "6" disables the own-account auto-save switch, and when new-arrival checking is off every
 * collection control is disabled and onResume shows an explanatory dialog. onActivityResult
 * refreshes the save-path summary after the directory chooser started by SavePathClickListener
 * returns.
 */
package com.veltaren.Twipato.SettingActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.BitmapUtil;
import com.veltaren.Twipato.util.Preferences;

public class CollectionSettingFragment extends PreferenceFragment {
	/**
	 * Package-private so AutoSaveChangeListener can retitle it when the value changes; it is
	 * assigned in onCreate.
	 */
	ListPreference autoSavePreference;
	private PreferenceScreen savePathPreference;
	/**
	 * Read once in onCreate; onResume uses this snapshot, so a change made elsewhere is not seen
	 * until the fragment is created again.
	 */
	private Boolean newArrivalCheckEnabled;

	/**
	 * Matches the value by position against the image_auto_save_values array; only the first four
	 * entries have labels, so any other value yields an empty string. A null value throws on
	 * equals.
	 */
	String getAutoSaveLabel(String value) {
		final String[] values = getResources().getStringArray(R.array.image_auto_save_values);
		String label = ""; 
		if (value.equals(values[0])) {
			label = getString(R.string.image_auto_save_rating_0);
		} else if (value.equals(values[1])) {
			label = getString(R.string.image_auto_save_rating_1);
		} else if (value.equals(values[2])) {
			label = getString(R.string.image_auto_save_rating_2);
		} else if (value.equals(values[3])) {
			label = getString(R.string.image_auto_save_rating_3);
		}
		return label;
	}

	/**
	 * The message embeds the new-arrival menu name and the interval dialog title, and the OK
	 * button's listener does nothing, so the dialog only informs the user.
	 */
	private void showConfirmDialog() {
		String menu = getString(R.string.menu_new_arrival);
		String interval = getString(R.string.key_new_arrival_check_interval_dialog_title);
		String msg =  getString(R.string.image_auto_save_comfirm, menu, interval);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.confirm);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, new NoOpDialogClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Turns on or off everything that depends on the collection switch, including the own-account
	 * auto-save switch. Each key must exist in the loaded XML, because each findPreference result
	 * is used directly.
	 */
	void setAutoSaveEnabled(boolean enabled) {
		PreferenceScreen root = getPreferenceScreen();
		Preference autoSavePref = root.findPreference("key_image_auto_save");
		autoSavePref.setEnabled(enabled);

		Preference imageCollectionWhenWifiPreference = root.findPreference("key_image_collection_when_wifi");
		imageCollectionWhenWifiPreference.setEnabled(enabled);

		setMyAccountAutoSaveEnabled(enabled);
	}
	
	final void setMyAccountAutoSaveEnabled(boolean enabled) {
		PreferenceScreen root = getPreferenceScreen();
		Preference myAccountAutoSavePref = root.findPreference("key_my_acount_auto_save");
		myAccountAutoSavePref.setEnabled(enabled);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String defaultPath = BitmapUtil.getImagePath(getActivity());
		String currentPath = Preferences.getString(getActivity(), "key_image_save_path", defaultPath);
		savePathPreference.setSummary(getString(R.string.image_file_save_path_summary, currentPath));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated before any findPreference call below.
		addPreferencesFromResource(R.xml.collection_setting_activity);

		newArrivalCheckEnabled = Preferences.isNewArrivalCheckEnabled(getActivity());

		String interval = String.valueOf(Preferences.getNewArrivalCheckInterval(getActivity()));
		String intervalLabel = Preferences.getNewArrivalIntervalLabel(getActivity(), interval);

		TwoStatePreference imageCollectionPref = (TwoStatePreference) getPreferenceScreen().findPreference("key_image_collection");
		String text = getString(R.string.image_collection_summary, getString(R.string.menu_new_arrival),
				getString(R.string.key_new_arrival_check_interval_dialog_title), intervalLabel);

		// The free version appends an extra notice to the collection summary.
		if (!AppDatabase.isProVersion()) {
			text += getString(R.string.image_collection_summary_free);
		}

		imageCollectionPref.setSummary(text);

		// The initial enabled state of the dependent controls follows the stored switch value.
		boolean enabled = imageCollectionPref.isChecked();
		setAutoSaveEnabled(enabled);

		imageCollectionPref.setOnPreferenceChangeListener(new ImageCollectionChangeListener(this));

		autoSavePreference = (ListPreference) getPreferenceScreen().findPreference("key_image_auto_save");
		autoSavePreference.setTitle(getString(R.string.image_auto_save_title, getAutoSaveLabel(autoSavePreference.getValue())));

		String autoSaveText = getString(R.string.image_auto_save_summary, getString(R.string.menu_new_arrival),
				getString(R.string.key_new_arrival_check_interval_dialog_title), intervalLabel);

		autoSavePreference.setSummary(autoSaveText);

		// "6" is the same value that AutoSaveChangeListener checks. getValue must not be null
		// here, so the list needs a stored or default value.
		if (autoSavePreference.getValue().equals("6")) {
			setMyAccountAutoSaveEnabled(false);
		}

		autoSavePreference.setOnPreferenceChangeListener(new AutoSaveChangeListener(this));

		PreferenceScreen deleteImageDataPref = (PreferenceScreen) findPreference("key_delete_image_data");
		deleteImageDataPref.setOnPreferenceClickListener(new DeleteImageClickListener(this));

		savePathPreference = (PreferenceScreen) findPreference("key_image_save_path");

		String defaultPath = BitmapUtil.getImagePath(getActivity());
		String currentPath = Preferences.getString(getActivity(), "key_image_save_path", defaultPath);

		savePathPreference.setSummary(getString(R.string.image_file_save_path_summary, currentPath));

		// The listener captures the path as it is now; after a new folder is chosen only the
		// summary is refreshed, so the chooser is still handed this path until the fragment is
		// created again.
		savePathPreference.setOnPreferenceClickListener(new SavePathClickListener(this, currentPath));

		// This runs after setAutoSaveEnabled, so it overrides whatever the collection switch
		// enabled.
		if (!newArrivalCheckEnabled) {
			PreferenceScreen root = getPreferenceScreen();

			Preference imageCollectionWhenWifiPreference = root.findPreference("key_image_collection_when_wifi");
			imageCollectionWhenWifiPreference.setEnabled(false);

			imageCollectionPref.setEnabled(false);

			autoSavePreference.setEnabled(false);

			TwoStatePreference myAccountAutoSavePref = (TwoStatePreference) root.findPreference("key_my_acount_auto_save");
			myAccountAutoSavePref.setEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog is shown on every resume while the snapshot is false, not just once.
		if (!newArrivalCheckEnabled) {
			showConfirmDialog();
		}
	}
}
