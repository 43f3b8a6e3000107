/*
 * Gives every screen a context field pointing at the screen itself, a one-button alert and a toast
 * that goes through TwipatoApp.
 */
package com.veltaren.Twipato.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoApp;

/**
 * Base of the app's screens: a support FragmentActivity with its context, an alert dialog and a
 * toast message.
 */
public class BaseActivity extends FragmentActivity {
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only here, so subclasses can use it after their own super.onCreate. Listeners and
		// anonymous classes use it as the screen's Context.
		context = this;
	}

	/**
	 * Shows the message in a dialog with an OK button.
	 */
	void makeAlertDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * Shows the message as a toast.
	 */
	public void showMessage(String message) {
		((TwipatoApp) getApplication()).showMessage(message);
	}
}
