package com.veltaren.Twipato.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.veltaren.Twipato.db.UserData;

import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.UserStreamAdapter;

/**
 * Listener of a user() stream. The home stream keeps every status; the user stream, which has a
 * keyword, keeps only the statuses of that screen name. What is kept is stored as the filter
 * stream stores it.
 */
class UserStatusListener extends UserStreamAdapter {
	private final FilterStatusListener statusListener;
	private volatile String keyword;

	UserStatusListener(BaseStreamService service, Context context, Handler handler, UserData userData,
			String kindKey, Uri streamUri) {
		statusListener = new FilterStatusListener(service, context, handler, userData, kindKey, streamUri);
	}

	void setUserData(UserData userData) {
		statusListener.userData = userData;
	}

	void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onStatus(Status status) {
		String screenName = keyword;
		if (screenName != null && !screenName.equals("")
				&& !screenName.equalsIgnoreCase(status.getUser().getScreenName())) {
			return;
		}
		statusListener.onStatus(status);
	}

	@Override
	public void onDeletionNotice(StatusDeletionNotice statusDeletionNotice) {
		statusListener.onDeletionNotice(statusDeletionNotice);
	}

	@Override
	public void onException(Exception ex) {
		statusListener.onException(ex);
	}
}
