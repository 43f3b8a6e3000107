/*
 * Handles a click on the import-history preference by showing a confirm dialog. OK hands off to
 * ImportHistoryConfirmListener, which starts the import; Cancel just closes the dialog.
 */
package com.veltaren.Twipato.SettingActivity;

import android.app.AlertDialog;
import android.preference.Preference;

import com.veltaren.Twipato.R;

class ImportHistoryClickListener implements Preference.OnPreferenceClickListener
{
	final SearchSettingFragment	searchSettingFragment;

	ImportHistoryClickListener(SearchSettingFragment searchSettingFragment)
	{
		this.searchSettingFragment = searchSettingFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(searchSettingFragment.getActivity());
		alert.setTitle(searchSettingFragment.getString(R.string.confirm));
		alert.setMessage(searchSettingFragment.getString(R.string.import_history_summary));
		alert.setPositiveButton(searchSettingFragment.getString(R.string.ok), new ImportHistoryConfirmListener(this));
		alert.setNegativeButton(searchSettingFragment.getString(R.string.cancel), null);
		alert.create().show();
		// Returns false, so the click is reported as not consumed; the import only starts from the
		// dialog.
		return false;
	}
}
