/*
 * Trades the stored request token and a verifier for an OAuth access token off the UI thread, then
 * on the UI thread either passes the token to the owning activity or shows an authentication-error
 * dialog. It reads twitter and requestToken from the activity, so both must be set before
 * execute() is called with the verifier as its first argument.
 */
package com.veltaren.Twipato.Activity;

import android.os.AsyncTask;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;

import twitter4j.auth.AccessToken;

class AccessTokenTask extends AsyncTask<String, Void, AccessToken> {
	final TwitterOAuthActivity activity;

	AccessTokenTask(TwitterOAuthActivity activity) {
		this.activity = activity;
	}

	protected AccessToken requestAccessToken(String... params) {
		AccessToken accessToken = null;
		try {
			Logger.logDebug(activity.tag, "getOAuthAccessToken call");
			accessToken = activity.twitter
					.getOAuthAccessToken(activity.requestToken, params[0]);
		} catch (Exception e) {
			// Any failure leaves accessToken null, which onAccessTokenReceived turns into the
			// error dialog.
			e.printStackTrace();
		}
		return accessToken;
	}

	protected void onAccessTokenReceived(AccessToken accessToken) {
		Logger.logDebug(activity.tag, "onPostExecute start hasAccessToken=" + (accessToken != null));
		if (accessToken != null) {
			activity.setAccessTokenInfo(accessToken);
		} else {
			activity.makeAlertDialog(activity.context.getText(R.string.authentication_error)
					.toString());
		}

	}

	@Override
	protected AccessToken doInBackground(String... params) {
		return requestAccessToken(params);
	}

	@Override
	protected void onPostExecute(AccessToken result) {
		onAccessTokenReceived(result);
	}
}
