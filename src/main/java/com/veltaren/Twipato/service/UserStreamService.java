/*
 * Streams one followed user, identified by screen name. onCreate fills the base class's fields and
 * finds the account that follows the latest kind-2 suggestion, passing the current account id. It
 * builds one TwitterStream with that account's token and a UserStatusListener that starts without
 * user data. On startKind 1 it re-reads the suggestion as the keyword and saves it with the
 * current time. It then points the stream's token and the listener's user data and keyword at the
 * following account and starts a UserStreamThread. Every other startKind goes to the base class.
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

public class UserStreamService extends BaseStreamService {
    static final String TAG = UserStreamService.class.getSimpleName();
    private String consumerKey;
    private String consumerSecret;
    /**
     * Built once in onCreate. Each startKind 1 only swaps its access token, so the same listeners
     * stay attached.
     */
    TwitterStream twitterStream = null;
    private UserStatusListener userListener;
    @Override
    public void onCreate() {
        Logger.logDebug(TAG, "UserStreamService#onCreate() start");
        super.onCreate();

        title = getString(R.string.user_stream);
        kind = 2;
        startUri = TwipatoApp.userStartUri;
        // StreamStopAlarmReceiver maps mode 1 to this service.
        mode = 1;
        notificationId = 10;
        kindKey = "!STREAM_USER:";
        streamUri = TwipatoApp.userStreamUri;

        notifySettings = new NotifySettings();
        notifySettings.iconKey = "key_user_stream_notify_icon";
        notifySettings.includeRetweetsKey = "key_user_stream_include_retweets";
        notifySettings.filterByLanguageKey = "key_user_stream_filter_by_language";
        notifySettings.filterByLinkKey = "key_user_stream_filter_by_link";
        notifySettings.filterByImageKey = "key_user_stream_filter_by_image";

        // The screen name the stream page has just saved, which case 1 of onStartCommand reads too.
        String screenName = AppDatabase.selectLatestSuggestion(this, 2);

        accountId = AppDatabase.findFollowingAccountIdByScreenName(this, screenName, TwitterHelper.getCurrentAccountId());

        consumerKey = TwitterHelper.getConsumerKey(context);
        consumerSecret = TwitterHelper.getConsumerSecret(context);
        AccessToken accessToken = TwitterHelper.getAccessToken(accountId);
        twitterStream = TwitterStreamCreator.createStream(consumerKey, consumerSecret, accessToken);

        // User data starts as null. setUserData fills it in onStartCommand before the thread
        // starts.
        userListener = new UserStatusListener(this, context, handler, null, kindKey, streamUri);
        twitterStream.addListener(userListener);
        twitterStream.addConnectionLifeCycleListener(new StreamConnectionListener(this, context, true));
        streams.add(twitterStream);
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "UserStreamService#onDestroy() start");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, "UserStreamService#onStartCommand() start");
        int ret = START_STICKY;
        int startKind = 0;
        if (intent != null) {
            startKind = intent.getIntExtra("startKind", 0);
        }

        switch (startKind) {
            case 1:
                keyword = AppDatabase.selectLatestSuggestion(this, 2);
                // Prefixes the screen name with @; for example, keyword alice gives the label
                // @alice.
                label = '@'+keyword;
                AppDatabase.saveSuggest(this, new SuggestData(2, Calendar.getInstance().getTimeInMillis(), keyword));
                // Every start streams through the account that follows the keyword, and reads its
                // user data again.
                accountId = AppDatabase.findFollowingAccountIdByScreenName(this, keyword, TwitterHelper.getCurrentAccountId());
                // The token is swapped before startThread so that the thread's stream runs as the
                // account found just above.
                twitterStream.setOAuthAccessToken(TwitterHelper.getAccessToken(accountId));
                UserData userData = AppDatabase.selectUserData(this.context, accountId);
                userListener.setUserData(userData);
                // setUserData and setKeyword both run before startThread, so the listener already
                // holds the new user data and keyword when the thread starts.
                userListener.setKeyword(keyword);
                startThread(new UserStreamThread(this));
                break;
            default:
                ret = super.onStartCommand(intent, flags, startId);
        }

        return ret;
    }
}
