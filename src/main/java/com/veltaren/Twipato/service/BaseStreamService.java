/*
 * Runs a streaming connection as a started service and keeps track of every TwitterStream it owns.
 * The subclasses fill in the title, URIs, notification id and settings after onCreate. They then
 * handle start kind 1, building a StreamThread and passing it to startThread. startThread shuts
 * down the streams a previous thread made, starts the new thread and shows a notification whose
 * tap stops the stream. stopStream and onDestroy both go through release, which shuts down every
 * stream, cancels the notification and tells startUri's observers.
 */
package com.veltaren.Twipato.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import twitter4j.TwitterStream;

/**
 * Base of the three stream services. Extra "startKind": 1 start (each subclass), 2 stop, 3 restart;
 * a start with no kind (the system restarting the sticky service) starts again as well.
 */
public abstract class BaseStreamService extends Service {
    private static final String TAG = BaseStreamService.class.getSimpleName();

    // Set by the subclasses after super.onCreate().
    String title;
    int kind;
    Uri startUri;
    /** The "service" value StreamStopAlarmReceiver maps back to the subclass. */
    int mode;
    int notificationId;
    String kindKey;
    Uri streamUri;
    NotifySettings notifySettings;
    long accountId;
    /** Empty until a start sets it, so that UserStreamService.onCreate can query with it. */
    String keyword = "";
    String label;

    Context context;
    /**
     * Bound to the main looper, so that StreamConnectionListener's toasts show on the UI thread
     * even when twitter4j calls it from its own threads.
     */
    Handler handler;
    /** Every stream the service owns. HomeStreamThread adds to it from its own thread. */
    List<TwitterStream> streams;
    /** The streams made in onCreate, known from the first start on; each thread connects them again. */
    private List<TwitterStream> createdStreams = null;

    @Override
    public void onCreate() {
        Logger.logDebug(TAG, "BaseStreamService#onCreate() start");
        super.onCreate();
        context = this;
        handler = new Handler(Looper.getMainLooper());
        // Synchronized because stream threads add to it while the main thread copies and clears
        // it.
        streams = Collections.synchronizedList(new ArrayList<TwitterStream>());
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "BaseStreamService#onDestroy() start");
        release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as in a sticky restart, leaves the kind at 0 and so takes the start path.
        int startKind = 0;
        if (intent != null) {
            startKind = intent.getIntExtra("startKind", 0);
        }
        Logger.logDebug(TAG, "BaseStreamService#onStartCommand() startKind=" + startKind);

        switch (startKind) {
        case 2:
            stopStream();
            // Returned as not sticky, so the system does not bring the service back after this
            // stop.
            return START_NOT_STICKY;
        case 0:
        case 3:
            // Started again as kind 1, which the subclass handles; startThread ends the previous
            // connections first.
            Intent startIntent = (intent == null) ? new Intent() : new Intent(intent);
            startIntent.putExtra("startKind", 1);
            // The call is virtual, so the subclass's onStartCommand sees kind 1; for example, kind
            // 3 comes back here once as 1. A kind the subclass does not handle falls to default.
            return onStartCommand(startIntent, flags, startId);
        default:
            return START_NOT_STICKY;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts the thread that connects, after ending what a previous thread connected, and shows
     * the ongoing notification when the stream's icon setting is on. Tapping it stops the stream.
     */
    void startThread(StreamThread thread) {
        Logger.logDebug(TAG, "startThread() start");
        if (createdStreams == null) {
            // The first start records the streams onCreate made, since no thread has added any
            // yet.
            createdStreams = new ArrayList<TwitterStream>(streams);
        } else {
            // The streams made in onCreate are disconnected by their own next connection; those a
            // previous thread made are shut down and dropped.
            ArrayList<TwitterStream> threadStreams = new ArrayList<TwitterStream>(streams);
            // For example, with [A] made in onCreate and B added by the last thread, streams is
            // [A, B], so only B is removed and shut down, while A is connected again.
            threadStreams.removeAll(createdStreams);
            streams.removeAll(threadStreams);
            shutdownStreams(threadStreams);
        }
        thread.start();

        // The icon setting defaults to on, so a missing preference still shows the notification.
        if (Preferences.getBoolean(context, notifySettings.iconKey, true)) {
            Intent stopIntent = new Intent(context, StreamStopAlarmReceiver.class);
            stopIntent.putExtra("service", mode);
            // The request code keeps the three services' intents apart, as extras do not.
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context, mode, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = TwipatoService.createNotificationBuilder(context)
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setContentTitle(title)
                    .setContentText(getString(R.string.stream_running, label))
                    .setOngoing(true)
                    .setContentIntent(stopPendingIntent)
                    .build();
            getNotificationManager().notify(notificationId, notification);
        }
        // Tells observers of startUri that the stream is now running.
        getContentResolver().notifyChange(startUri, null);
    }

    /**
     * Ends the streaming and the service. It may run on a stream thread.
     */
    void stopStream() {
        Logger.logDebug(TAG, "stopStream() start");
        // onDestroy calls release again after stopSelf, but streams is empty by then, so nothing
        // is shut down twice.
        release();
        stopSelf();
    }

    private void release() {
        // The streams are copied before the list is cleared, so that shutdown runs on a fixed list
        // while other threads may still add to streams.
        ArrayList<TwitterStream> targets = new ArrayList<TwitterStream>(streams);
        streams.clear();
        shutdownStreams(targets);
        getNotificationManager().cancel(notificationId);
        getContentResolver().notifyChange(startUri, null);
    }

    /**
     * Closing a stream closes its connection, so it is done off the calling thread.
     */
    private void shutdownStreams(final List<TwitterStream> targets) {
        if (targets.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The streams are shut down one after another on this one thread, in the order
                // they were taken.
                for (TwitterStream twitterStream : targets) {
                    twitterStream.shutdown();
                }
            }
        }).start();
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
