/*
 * Configures the stream page for a single user's stream by setting the StreamPageFragment fields
 * for key prefix, URI, service, suggestion kind and hint; it adds no behaviour of its own.
 */
package com.veltaren.Twipato.ui;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.service.UserStreamService;

/**
 * The stream of one user, named by screen name (kind 5).
 */
public class UserStreamPageFragment extends StreamPageFragment {
	public UserStreamPageFragment() {
		kindKey = "!STREAM_USER:";
		streamUri = TwipatoApp.userStreamUri;
		serviceClass = UserStreamService.class;
		suggestKind = 2;
		wordHintId = R.string.user_word_hint;
	}
}
