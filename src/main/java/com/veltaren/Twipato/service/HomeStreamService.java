/*
 * Runs home-timeline streams for all of the user's own accounts. onCreate only fills the base
 * class's fields and notification keys and sets label to the title. Unlike the filter and user
 * variants, it builds no stream there. On startKind 1 it loads the account ids and starts a
 * HomeStreamThread, which opens one stream per account. Every other startKind goes to the base
 * class.
 */
package com.veltaren.Twipato.service;

import android.content.Intent;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import java.util.ArrayList;

public class HomeStreamService extends BaseStreamService {
    static final String TAG = HomeStreamService.class.getSimpleName();

    /**
     * The accounts whose home timelines are streamed. It stays null until startKind 1 arrives.
     */
    ArrayList<Long> accountIds = null;

    @Override
    public void onCreate() {
        Logger.logDebug(TAG, "HomeStreamService#onCreate() start");
        super.onCreate();

        title = getString(R.string.home_stream);
        kind = 1;
        startUri = TwipatoApp.homeStartUri;
        // StreamStopAlarmReceiver maps mode 0 to this service.
        mode = 0;
        notificationId = 8;
        kindKey = "!STREAM_HOME:";
        streamUri = TwipatoApp.homeStreamUri;

        notifySettings = new NotifySettings();
        notifySettings.iconKey = "key_home_stream_notify_icon";
        notifySettings.includeRetweetsKey = "key_home_stream_include_retweets";
        notifySettings.filterByLanguageKey = "key_home_stream_filter_by_language";
        notifySettings.filterByLinkKey = "key_home_stream_filter_by_link";
        notifySettings.filterByImageKey = "key_home_stream_filter_by_image";

        // The label is fixed to the title because no keyword is involved in the home stream.
        label = title;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "HomeStreamService#onDestroy() start");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, "HomeStreamService#onStartCommand() start");
        int ret = START_STICKY;
        int startKind = 0;
        if (intent != null) {
            startKind = intent.getIntExtra("startKind", 0);
        }

        switch (startKind) {
            case 1:
                // Read again on each start and before the thread is created, because
                // HomeStreamThread reads this field as soon as it runs.
                accountIds = TwitterHelper.getMyUserIds();
                startThread(new HomeStreamThread(this));
                break;
            default:
                ret = super.onStartCommand(intent, flags, startId);
        }

        return ret;
    }
}
