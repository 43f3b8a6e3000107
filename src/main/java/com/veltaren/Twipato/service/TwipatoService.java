/*
 * Handles each start intent in turn on the IntentService worker thread, where onHandleIntent
 * dispatches on the startKind extra. setAlarm registers an elapsed-time repeating alarm whose
 * broadcast goes to AlarmReceiver with startKind 1, which brings a later intent back here to
 * checkNewArrivals. That check walks every own account. For each one it stores new home tweets and
 * direct messages through AppDatabase, and posts notifications through notify and
 * createNotificationBuilder. A failed home or DM request for one account is logged and does not
 * stop the other check or the remaining accounts.
 */
package com.veltaren.Twipato.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserMention;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.util.TwitterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import twitter4j.DirectMessage;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * New-arrival check. Extra "startKind": 1 (from AlarmReceiver) checks every account's home
 * timeline and direct messages; none (boot, package replaced) or 11 (interval changed) arms the
 * repeating alarm, or cancels it when the interval is 0.
 */
public class TwipatoService extends IntentService {
    private static final String TAG = TwipatoService.class.getSimpleName();
    private static final String CHANNEL_ID = "twipato";
    /**
     * Tweets asked for per request. A home response of exactly this many that never reaches the
     * stored newest tweet is taken to leave a gap.
     */
    private static final int PAGE_SIZE = 60;

    public TwipatoService() {
        // The name given to IntentService names its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent counts as startKind 0 and so re-arms the alarm.
        int startKind = 0;
        if (intent != null) {
            startKind = intent.getIntExtra("startKind", 0);
        }
        Logger.logDebug(TAG, "onHandleIntent() startKind=" + startKind);

        // Any kind other than 1, known or not, falls through to setAlarm.
        switch (startKind) {
        case 1:
            checkNewArrivals();
            break;
        default:
            setAlarm();
            break;
        }
    }

    /**
     * Builds notifications on the app's channel, which API 26 and later need.
     */
    static Notification.Builder createNotificationBuilder(Context context) {
        // Creating the channel with the same id on every call keeps a single channel. Below API 26
        // there are no channels, so the plain builder is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            return new Notification.Builder(context, CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }

    /**
     * The interval is in minutes.
     */
    private void setAlarm() {
        int interval = Preferences.getNewArrivalCheckInterval(this);
        Logger.logDebug(TAG, "setAlarm() interval=" + interval);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent is built the same way whether the alarm is armed or cancelled. This
        // lets cancel match the one setRepeating registered, and request code 0 with
        // FLAG_UPDATE_CURRENT keeps a single alarm intent.
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmIntent.putExtra("startKind", 1);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (interval == 0) {
            alarmManager.cancel(pendingIntent);
            return;
        }
        // For example, interval 15 gives 15 × 60 × 1000 = 900000 ms. The long literals make the
        // product a long, so large intervals do not overflow int.
        long intervalMillis = interval * 60L * 1000L;
        // The clock counts from boot, sleep included, and the alarm wakes the device. The first
        // check comes one interval from now, and registering again with an equal PendingIntent
        // replaces the earlier alarm.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMillis,
                intervalMillis, pendingIntent);
    }

    private void checkNewArrivals() {
        TwipatoApp app = (TwipatoApp) getApplication();
        // Read once before the loop, so every account compares against the same point, even after
        // an earlier account has stored newer tweets.
        TweetData latestHome = AppDatabase.selectLatestTweetData(this, "!HOME:");
        for (Long accountId : TwitterHelper.getMyUserIds()) {
            UserData userData = AppDatabase.selectUserData(this, accountId);
            // Accounts with no stored UserData are skipped, so neither of their checks runs.
            if (userData == null) {
                continue;
            }
            Twitter twitter = TwitterHelper.getTwitter(this, accountId);
            try {
                checkHomeTimeLine(app, twitter, userData, latestHome);
            } catch (TwitterException e) {
                Logger.logWarnWithThrowable(TAG, "checkHomeTimeLine() failed userId=" + accountId, e);
            }
            try {
                checkDirectMessages(app, twitter, userData);
            } catch (TwitterException e) {
                Logger.logWarnWithThrowable(TAG, "checkDirectMessages() failed userId=" + accountId, e);
            }
        }
    }

    /**
     * Stores the home tweets newer than latest, the newest stored before this check, under "!HOME:",
     * the key of the home page whose load cancels these notifications by the account's id; a tweet
     * another account stored is counted, not stored again. Like the timeline, it asks from one
     * below latest: when a full page comes back without it, a gap row marks what lies between.
     */
    private void checkHomeTimeLine(TwipatoApp app, Twitter twitter, UserData userData, TweetData latest)
            throws TwitterException {
        String key = "!HOME:";
        Paging paging = new Paging(1, PAGE_SIZE);
        if (latest != null) {
            // For example, latest 500 gives sinceId 499, so a response 520…500 ends on 500 and
            // proves no gap is left.
            paging.sinceId(latest.tweetId - 1);
        }
        ResponseList<Status> statuses = twitter.getHomeTimeline(paging);
        Logger.logDebug(TAG, "checkHomeTimeLine() key=" + key + ", count=" + statuses.size());

        ArrayList<TweetRow> rows = new ArrayList<TweetRow>();
        HashMap<Long, String> userIds = new HashMap<Long, String>();
        // With nothing stored there is nothing to leave a gap to, so the gap check starts out
        // satisfied.
        boolean reachedStored = (latest == null);
        int tweetCount = 0;
        int replyCount = 0;
        // After the loop this holds the last row built, which is the oldest new tweet; the gap row
        // goes just below it.
        TweetRow row = null;
        for (Status status : statuses) {
            // The home timeline comes newest first, so the first status at or below latest ends
            // the new ones.
            if (latest != null && status.getId() <= latest.tweetId) {
                reachedStored = true;
                break;
            }
            // A row is built even for a tweet already stored, because the counts below read
            // isSendMe from it.
            row = new TweetRow(status, key, userData.userId, app, true);
            if (!AppDatabase.isTweetExist(this, key, row.tweetId)) {
                // userIds is handed to setAppended and then to loadMiniProfileImages below.
                row.setAppended(status, app, userIds);
                rows.add(row);
            }
            // The account's own tweets are not new arrivals to it.
            if (status.getUser().getId() != userData.userId) {
                tweetCount++;
                // sent to the account: a reply to it or a mention of it
                if (row.isSendMe) {
                    replyCount++;
                }
            }
        }
        // Example: 60 statuses, all newer than latest, with the oldest being 700, give a gap row
        // with tweetId 699. row is non-null here, because a full page that never reached the
        // stored tweet built at least one row.
        if (!reachedStored && statuses.size() == PAGE_SIZE) {
            TweetRow gapRow = new TweetRow();
            gapRow.tweetId = row.tweetId - 1;
            gapRow.isDuringLine = true;
            rows.add(gapRow);
        }

        try {
            // As the timeline does; without the images the rows are stored all the same.
            app.loadMiniProfileImages(twitter, userIds);
        } catch (TwitterException e) {
            Logger.logWarnWithThrowable(TAG, "loadMiniProfileImages() failed", e);
        }
        // Runs after the image load, so each mention takes the URL the app holds for its user at
        // that point.
        for (TweetRow tweetRow : rows) {
            for (UserMention userMention : tweetRow.userMentions) {
                userMention.userMiniProfileImageUrl = app.getMiniProfileImageUrl(userMention.userId);
            }
        }
        AppDatabase.storeTweetRows(this, rows, key);

        if (tweetCount > 0 && Preferences.isTimeLineNotifyEnabled(this)) {
            // Ids are offset by kind: 100000000 for tweets, 200000000 for replies and 400000000
            // for DMs. For example, _id 3 gives 100000003, so each account has one notification
            // per kind, and the next check replaces it.
            notify(key, 100000000 + userData._id, userData, getString(R.string.new_arrival_tweets, tweetCount));
        }
        if (replyCount > 0 && Preferences.isInReplyNotifyEnabled(this)) {
            notify(key, 200000000 + userData._id, userData, getString(R.string.new_arrival_replies, replyCount));
        }
    }

    /**
     * Stores the received and sent messages newer than the stored ones under "!DM:" + account id,
     * newest first as the DM timeline keeps them. New received ones set the account's DM flag.
     */
    private void checkDirectMessages(TwipatoApp app, Twitter twitter, UserData userData) throws TwitterException {
        String key = "!DM:" + userData.userId;
        TweetData latest = AppDatabase.selectLatestTweetData(this, key);
        Paging paging = new Paging(1, PAGE_SIZE);
        if (latest != null) {
            // Unlike the home check, sinceId is latest itself, so only strictly newer messages
            // come back. The same paging serves both the received and the sent request.
            paging.sinceId(latest.tweetId);
        }
        ResponseList<DirectMessage> received = twitter.getDirectMessages(paging);
        ResponseList<DirectMessage> sent = twitter.getSentDirectMessages(paging);
        Logger.logDebug(TAG, "checkDirectMessages() key=" + key + ", received=" + received.size() + ", sent="
                + sent.size());

        ArrayList<DirectMessage> directMessages = new ArrayList<DirectMessage>();
        directMessages.addAll(received);
        directMessages.addAll(sent);
        // With nothing new there is no store, no flag and no notification.
        if (directMessages.isEmpty()) {
            return;
        }
        // Received and sent messages are merged into one list by id. Passing rhs first to
        // Long.compare orders them descending, so 90, 75 and 80 become 90, 80, 75.
        Collections.sort(directMessages, new Comparator<DirectMessage>() {
            @Override
            public int compare(DirectMessage lhs, DirectMessage rhs) {
                return Long.compare(rhs.getId(), lhs.getId());
            }
        });

        UserRow account = new UserRow(userData);
        HashMap<Long, String> userIds = new HashMap<Long, String>();
        ArrayList<TweetRow> rows = new ArrayList<TweetRow>();
        for (DirectMessage directMessage : directMessages) {
            TweetRow row = new TweetRow(directMessage, account, app.shortDateFormat);
            row.setAppended(directMessage, app, userIds);
            rows.add(row);
        }
        AppDatabase.storeTweetRows(this, rows, key);

        // Only received messages set the flag and notify. A check that finds only sent messages
        // just stores them.
        if (received.size() > 0) {
            userData.setNewArrivalDM(true);
            app.updateUserData(userData);
            if (Preferences.isDmNotifyEnabled(this)) {
                notify(key, 400000000 + userData._id, userData, getString(R.string.new_arrival_dms, received.size()));
            }
        }
    }

    /**
     * Tag and id are those the timelines cancel with when they are read.
     */
    private void notify(String tag, int id, UserData userData, String text) {
        Logger.logDebug(TAG, "notify() tag=" + tag + ", id=" + id);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one content
        // intent, which opens TwipatoActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, TwipatoActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = createNotificationBuilder(this)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle("@" + userData.screenName)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A later notify with the same tag and id replaces the notification instead of adding
        // another.
        manager.notify(tag, id, notification);
    }
}
