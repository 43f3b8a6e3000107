/*
 * Button listener that starts the OAuth flow on its TwitterOAuthActivity each time the attached
 * view is clicked.
 */
package com.veltaren.Twipato.Activity;

import android.view.View;

class OAuthClickListener implements View.OnClickListener {
	final TwitterOAuthActivity activity;

	OAuthClickListener(TwitterOAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startOAuth();
	}
}
