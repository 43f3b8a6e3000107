/*
 * Filters a user() stream before FilterStatusListener stores it. onStatus drops statuses that do
 * not involve the keyword, while deletion notices and exceptions pass straight through. setKeyword
 * and setUserData can be called while the stream is running.
 */
package com.veltaren.Twipato.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.veltaren.Twipato.db.UserData;

import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.UserMentionEntity;
import twitter4j.UserStreamAdapter;

/**
 * Listener of a user() stream. The home stream keeps every status; the user stream, which has a
 * keyword, keeps only the statuses that involve that screen name: its own, and those that name it
 * (replies to it and mentions). What is kept is stored as the filter stream stores it.
 */
class UserStatusListener extends UserStreamAdapter {
    private final FilterStatusListener statusListener;
    /**
     * Volatile, because setKeyword runs on another thread than the stream's callbacks.
     */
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
        // Read once into a local, so each status is tested against a single keyword even if
        // setKeyword runs meanwhile.
        String screenName = keyword;
        // A null or empty keyword keeps every status, which is how the home stream keeps
        // everything.
        if (screenName != null && !screenName.equals("") && !involves(status, screenName)) {
            return;
        }
        statusListener.onStatus(status);
    }

    private static boolean involves(Status status, String screenName) {
        // Screen names are compared without case. The author is tested first, then each mention in
        // order, and the first match keeps the status.
        if (screenName.equalsIgnoreCase(status.getUser().getScreenName())) {
            return true;
        }
        for (UserMentionEntity mention : status.getUserMentionEntities()) {
            if (screenName.equalsIgnoreCase(mention.getScreenName())) {
                return true;
            }
        }
        return false;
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
