/*
 * Positive-button handler for the dialog built by DeleteImageClickListener. It reaches the
 * fragment through owner.owner, deletes all stored photos through AppDatabase and shows a short
 * toast; the dialog and button arguments are not used.
 */
package com.veltaren.Twipato.SettingActivity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;

class DeleteConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final DeleteImageClickListener owner;

	DeleteConfirmClickListener(DeleteImageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface aDialog, int aWhich) {
		AppDatabase.deleteAllPhotos(owner.owner.getActivity());
		Toast.makeText(owner.owner.getActivity(), R.string.image_data_deleted, Toast.LENGTH_SHORT).show();
	}
}
