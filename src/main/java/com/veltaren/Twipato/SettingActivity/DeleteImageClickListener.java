/*
 * Opens a confirmation dialog when the delete-image-data entry is clicked. Only OK, through
 * DeleteConfirmClickListener, deletes anything; Cancel has no listener, so it just closes the
 * dialog. Returning false reports the click as not handled.
 */
package com.veltaren.Twipato.SettingActivity;

import android.app.AlertDialog;
import android.preference.Preference;

import com.veltaren.Twipato.R;

class DeleteImageClickListener implements Preference.OnPreferenceClickListener {
	final CollectionSettingFragment owner;

	DeleteImageClickListener(CollectionSettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
		builder.setTitle(owner.getString(R.string.confirm));
		builder.setMessage(owner.getString(R.string.delete_image_data_comfirm));
		builder.setPositiveButton(owner.getString(R.string.ok), new DeleteConfirmClickListener(this));
		builder.setNegativeButton(owner.getString(R.string.cancel), null);
		builder.create().show();

		return false;
	}
}
