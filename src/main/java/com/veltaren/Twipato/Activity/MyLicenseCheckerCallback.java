/*
 * Receives the three results of a license check for TwipatoActivity, and ignores each one once the
 * activity is finishing. With debug logging on, results appear as alert dialogs. Otherwise only a
 * denial whose reason is not 291 has an effect, and it calls onNotLicensed.
 */
package com.veltaren.Twipato.Activity;

import com.veltaren.Twipato.util.Logger;

class MyLicenseCheckerCallback implements com.google.android.vending.licensing.l {
	final TwipatoActivity activity;

	MyLicenseCheckerCallback(TwipatoActivity activity) {
		this.activity = activity;
	}

	// allow
	@Override
	public void a(int policyReason, String lastResponse) {
		if (activity.isFinishing()) {
			return;
		}

		Logger.logDebug(TwipatoActivity.TAG, "MyLicenseCheckerCallback() allow lastResponse="
				+ lastResponse);
		if (lastResponse != null && lastResponse.equals("LICENSED")) {
			if (Logger.isDebugLogging()) {
				activity.makeAlertDialog("認証OK");
			}
		}
	}

	// dontAllow
	@Override
	public void a(int policyReason) {
		if (activity.isFinishing()) {
			return;
		}

		Logger.logInfo(TwipatoActivity.TAG, "MyLicenseCheckerCallback() dontAllow policyReason=" + policyReason);
		if (Logger.isDebugLogging()) { // alert dialog
			activity.makeAlertDialog("dontAllow policyReason = " + policyReason);
		}
		// 291: Policy.RETRY
		if (policyReason != 291) {
			// With debug logging on, a denial is only shown, so onNotLicensed is not reached in
			// that mode; a reason of 291 never reaches it either.
			if (Logger.isDebugLogging()) {
				activity.makeAlertDialog("認証NG");
			} else {
				activity.onNotLicensed();
			}
		}

	}

	// applicationError
	@Override
	public void b(int errorCode) {
		if (activity.isFinishing()) {
			return;
		}

		Logger.logInfo(TwipatoActivity.TAG,
				"MyLicenseCheckerCallback() applicationError errorCode="
						+ errorCode);
		if (Logger.isDebugLogging()) { // alert dialog
			activity.makeAlertDialog("認証エラー：" + errorCode);
		}
	}
}
