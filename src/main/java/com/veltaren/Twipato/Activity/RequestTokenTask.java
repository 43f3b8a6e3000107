/*
 * Starts the OAuth sign-in behind a spinner that cannot be cancelled. It clears the client's
 * access token, shuts down the streaming client, then fetches a request token for callbackUrl and
 * stores it on the activity, where AccessTokenTask later reads it. On success the authorization
 * URL opens through an ACTION_VIEW intent; on a TwitterException the error text is shown as a
 * toast and no page opens.
 */
package com.veltaren.Twipato.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.TwitterException;

class RequestTokenTask extends AsyncTask<Void, String, String> {
	final TwitterOAuthActivity activity;
	ProgressDialog progressDialog;

	RequestTokenTask(TwitterOAuthActivity activity) {
		this.activity = activity;
	}

	protected String getAuthorizationUrl(Void... params) {
		Logger.logDebug(activity.tag, "doInBackground start");
		String authorizationUrl = null;
		try {
			// twitter4j refuses to fetch a request token while an access token is set, so the
			// token is cleared first.
			activity.twitter.setOAuthAccessToken(null);
			Logger.logDebug(activity.tag, "shutdown start");
			TwitterHelper.getTwitterStream(activity.context)
					.shutdown();
			Logger.logDebug(activity.tag, "shutdown end");
			activity.requestToken = activity.twitter.getOAuthRequestToken(activity.callbackUrl);
			Logger.logDebug(activity.tag, "getOAuthRequestToken done");
			authorizationUrl = activity.requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			// The error reaches the UI as a toast through onProgressUpdate, and authorizationUrl stays null.
			publishProgress(activity.app.showError(e));
			e.printStackTrace();
		}
		return authorizationUrl;
	}

	protected void onRequestFinished(String authorizationUrl) {
		Logger.logDebug(activity.tag, "onPostExecute start");
		// dismiss is wrapped because it can throw once the activity's window is gone, and any
		// failure is only logged.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A null URL means the request failed and the toast has already been shown, so nothing is
		// opened.
		if (authorizationUrl != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizationUrl));
			activity.startActivity(intent);
		}
	}

	/**
	 * Only the first message is shown; any further values are ignored.
	 */
	protected void showToast(String... message) {
		Toast.makeText(activity.context, message[0], Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return getAuthorizationUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onRequestFinished(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage(activity.context.getString(R.string.server_access));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		showToast(values);
	}
}
