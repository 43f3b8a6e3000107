/*
 * Creates a twitter4j stream with its own configuration, built from the given consumer strings
 * and, when present, an access token. Each call builds a separate instance, unlike the factory's
 * shared singleton.
 */
package com.veltaren.Twipato.util;

import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Builds a new stream that is not connected yet. The builder starts from twitter4j's default
 * configuration, so its system properties apply.
 */
public class TwitterStreamCreator {
	private static final String TAG = TwitterStreamCreator.class.getSimpleName();

	/**
	 * Without a token the stream has no access token, and connecting it fails with
	 * IllegalStateException.
	 */
	public static TwitterStream createStream(String consumerKey, String consumerSecret, AccessToken accessToken) {
		Logger.logDebug(TAG, "createStream hasAccessToken=" + (accessToken != null));
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(consumerKey);
		builder.setOAuthConsumerSecret(consumerSecret);
		if (accessToken != null) {
			// The configuration holds the token and its secret as two separate strings, so the
			// AccessToken is split here.
			builder.setOAuthAccessToken(accessToken.getToken());
			builder.setOAuthAccessTokenSecret(accessToken.getTokenSecret());
		}
		return new TwitterStreamFactory(builder.build()).getInstance();
	}
}
