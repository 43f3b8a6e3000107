/*
 * Dialog button listener whose click does nothing, leaving Android to close the dialog as it does
 * by default for these buttons.
 */
package com.veltaren.Twipato.SettingActivity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final CollectionSettingFragment owner;

	NoOpDialogClickListener(CollectionSettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing.
	}
}
