/*
 * Signs an account in by OAuth in three steps. The button starts RequestTokenTask, and the
 * callback intent starts AccessTokenTask with the verifier. setAccessTokenInfo then stores the
 * token and starts InitialDataTask. The twitter instance carries the consumer key and secret from
 * onCreate onward.
 */
package com.veltaren.Twipato.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.TwitterAcount;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Sign-in screen. The button asks for a request token and opens the authorization page; the page
 * comes back to this single-task screen through callbackUrl with the verifier.
 */
public class TwitterOAuthActivity extends BaseActivity {
	String tag = TwitterOAuthActivity.class.getSimpleName();

	Twitter twitter;
	RequestToken requestToken;
	// The manifest's intent filter of this screen matches it.
	String callbackUrl = "twipato://oauth";
	TwipatoApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(tag, "onCreate start");
		app = (TwipatoApp) getApplication();
		// A new instance with no access token; only the consumer credentials are set here.
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(TwitterHelper.getConsumerKey(this), TwitterHelper.getConsumerSecret(this));

		setContentView(R.layout.twitter_oauth);
		findViewById(R.id.oauth_button).setOnClickListener(new OAuthClickListener(this));
	}

	void startOAuth() {
		// Runs off the main thread, since asking for a request token is a network call.
		new RequestTokenTask(this).execute();
	}

	/**
	 * A callback without a verifier (the user refused) leaves the screen as it is.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		Logger.logDebug(tag, "onNewIntent uri=" + uri);
		// Matched by prefix, because the callback arrives with the OAuth token and verifier as
		// query parameters after callbackUrl.
		if (uri != null && uri.toString().startsWith(callbackUrl)) {
			String verifier = uri.getQueryParameter("oauth_verifier");
			if (verifier != null) {
				new AccessTokenTask(this).execute(verifier);
			}
		}
	}

	/**
	 * Stores the account, then loads its data; InitialDataTask opens the main screen.
	 */
	void setAccessTokenInfo(AccessToken accessToken) {
		Logger.logDebug(tag, "setAccessTokenInfo userId=" + accessToken.getUserId());
		// The account is stored before InitialDataTask starts, so it already exists when that task
		// loads the account's data.
		new TwitterAcount(getApplicationContext()).addAccessToken(accessToken);
		new InitialDataTask(this, context).execute(accessToken.getUserId());
	}
}
