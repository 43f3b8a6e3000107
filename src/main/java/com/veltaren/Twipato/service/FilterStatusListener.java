/*
 * Receives a stream's statuses on twitter4j's threads. It drops those the stream's NotifySettings
 * reject and stores the others once under kindKey, for the receiving account. After each insert or
 * deletion it tells the observers of streamUri. The service object is the lock shared by all
 * listeners of one service.
 */
package com.veltaren.Twipato.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import twitter4j.Status;
import twitter4j.StatusAdapter;
import twitter4j.StatusDeletionNotice;

/**
 * Stores the statuses a stream delivers under kindKey and tells streamUri's observers. It runs on
 * twitter4j's threads and posts nothing to the handler it is given.
 */
class FilterStatusListener extends StatusAdapter {
    private static final String TAG = FilterStatusListener.class.getSimpleName();
    final BaseStreamService service;
    final Context context;
    final String kindKey;
    final Uri streamUri;
    /**
     * The receiving account; null when the account has no stored user, and the service's
     * accountId stands in.
     */
    volatile UserData userData;

    FilterStatusListener(BaseStreamService service, Context context, Handler handler, UserData userData,
            String kindKey, Uri streamUri) {
        this.service = service;
        this.context = context;
        this.userData = userData;
        this.kindKey = kindKey;
        this.streamUri = streamUri;
    }

    @Override
    public void onStatus(Status status) {
        Logger.logDebug(TAG, "onStatus() start id=" + status.getId());
        // Filtering comes first, so a rejected status never reaches the database.
        if (!service.notifySettings.isAccepted(context, status)) {
            return;
        }

        TwipatoApp app = (TwipatoApp) service.getApplication();
        UserData account = userData;
        // Uses the stored user's id when one exists, and otherwise the service's accountId.
        long accountUserId = (account != null) ? account.userId : service.accountId;
        // The home stream has one listener per account on the same kindKey, so the check and the
        // insert are done under one lock and a status two accounts receive is stored once.
        synchronized (service) {
            if (AppDatabase.isTweetExist(context, kindKey, status.getId())) {
                Logger.logDebug(TAG, "onStatus() already stored");
                return;
            }
            TweetRow row = new TweetRow(status, kindKey, accountUserId, app, true);
            // An empty map is passed, so the row is appended with nothing cached.
            row.setAppended(status, app, new HashMap<Long, String>());
            ArrayList<TweetRow> rows = new ArrayList<TweetRow>();
            rows.add(row);
            AppDatabase.storeTweetRows(context, rows, kindKey);
        }
        // Observers are told outside the lock, and only after a new row was stored; duplicates
        // return before this point.
        context.getContentResolver().notifyChange(streamUri, null);
    }

    @Override
    public void onDeletionNotice(StatusDeletionNotice statusDeletionNotice) {
        Logger.logDebug(TAG, "onDeletionNotice() id=" + statusDeletionNotice.getStatusId());
        // Deletions skip the filters and the existence check, so a status that was never stored
        // deletes nothing.
        AppDatabase.deleteTweetsByKindKeyAndId(context, kindKey, statusDeletionNotice.getStatusId());
        context.getContentResolver().notifyChange(streamUri, null);
    }

    @Override
    public void onException(Exception ex) {
        Logger.logWarnWithThrowable(TAG, "onException()", ex);
    }
}
