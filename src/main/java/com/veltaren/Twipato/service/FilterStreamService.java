/*
 * Runs a keyword-filter stream as one BaseStreamService variant. onCreate fills the base class's
 * shared fields and notification preference keys. It also builds a single TwitterStream for the
 * current account and attaches a FilterStatusListener and a StreamConnectionListener to it. On
 * startKind 1, onStartCommand reads the latest kind-1 suggestion as the keyword and saves it again
 * with the current time. It then starts a FilterStreamThread, which reads keyword and
 * twitterStream from this service. Every other startKind goes to the base class.
 */
package com.veltaren.Twipato.service;

import android.content.Intent;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.SuggestData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;
import com.veltaren.Twipato.util.TwitterStreamCreator;

import java.util.Calendar;

import twitter4j.TwitterStream;
import twitter4j.auth.AccessToken;

public class FilterStreamService extends BaseStreamService {
    static final String TAG = FilterStreamService.class.getSimpleName();
    /**
     * Built once in onCreate and reused on every start. FilterStreamThread calls filter on this
     * field, so it must be set before any thread starts.
     */
    TwitterStream twitterStream = null;

    private String consumerKey;
    private String consumerSecret;
    @Override
    public void onCreate() {
        Logger.logDebug(TAG, "FilterStreamService#onCreate() start");
        super.onCreate();
        title = getString(R.string.filter_stream);
        // kind 3 and mode 2 set this stream apart from home (1, 0) and user (2, 1).
        // StreamStopAlarmReceiver maps mode 2 to this service.
        kind = 3;
        startUri = TwipatoApp.filterStartUri;
        mode = 2;
        notificationId = 9;
        kindKey = "!STREAM_FILTER:";
        streamUri = TwipatoApp.filterStreamUri;

        notifySettings = new NotifySettings();
        notifySettings.iconKey = "key_filter_stream_notify_icon";
        notifySettings.includeRetweetsKey = "key_filter_stream_include_retweets";
        notifySettings.filterByLanguageKey = "key_filter_stream_filter_by_language";
        notifySettings.filterByLinkKey = "key_filter_stream_filter_by_link";
        notifySettings.filterByImageKey = "key_filter_stream_filter_by_image";

        // The stream is bound to whichever account is current when the service is created.
        // onStartCommand never rebuilds it for another account.
        accountId = TwitterHelper.getCurrentAccountId();

        consumerKey = TwitterHelper.getConsumerKey(context);
        consumerSecret = TwitterHelper.getConsumerSecret(context);
        AccessToken accessToken = TwitterHelper.getAccessToken(accountId);
        twitterStream = TwitterStreamCreator.createStream(consumerKey, consumerSecret, accessToken);

        UserData userData = AppDatabase.selectUserData(context, accountId);
        twitterStream.addListener(new FilterStatusListener(this, context, handler, userData, kindKey, streamUri));
        twitterStream.addConnectionLifeCycleListener(new StreamConnectionListener(this, context, true));
        streams.add(twitterStream);
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "FilterStreamService#onDestroy() start");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, "FilterStreamService#onStartCommand() start");
        int ret = START_STICKY;
        int startKind = 0;
        // A null intent, which a sticky restart can deliver, counts as startKind 0 and goes to the
        // base class.
        if (intent != null) {
            startKind = intent.getIntExtra("startKind", 0);
        }

        switch (startKind) {
            case 1:
                keyword = AppDatabase.selectLatestSuggestion(this, 1);
                // Wraps the keyword in double quotes for display; for example, keyword cats gives
                // the label "cats".
                label = '\"' + keyword + '\"';
                // Saves the same keyword back as a kind-1 suggestion, stamped with the current
                // time in milliseconds.
                AppDatabase.saveSuggest(this, new SuggestData(1, Calendar.getInstance().getTimeInMillis(), keyword));
                startThread(new FilterStreamThread(this));
                break;
            default:
                ret = super.onStartCommand(intent, flags, startId);
        }

        return ret;
    }
}
