/*
 * Builds the AlertDialog from the argument bundle each time the dialog is made. Arguments survive
 * fragment recreation, so the texts come back after a configuration change.
 */
package com.veltaren.Twipato.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with one button that closes it. Arguments: "title" and "message" (String),
 * "positiveId" (string resource of the button label).
 */
public class ConfirmDialogFragment extends DialogFragment {
	public static final String TAG = ConfirmDialogFragment.class.getSimpleName();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(args.getString("title"));
		builder.setMessage(args.getString("message"));
		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton(args.getInt("positiveId"), null);
		return builder.create();
	}
}
