/*
 * Opens one user stream per account in the service's accountIds, in list order. For each account
 * it loads the stored user data and builds a TwitterStream with that account's token. It attaches
 * a UserStatusListener and a StreamConnectionListener, calls user(), and adds the stream to the
 * service's streams. A missing user row or an IllegalStateException calls stopStream and ends the
 * loop. Streams added for earlier accounts stay in the list.
 */
package com.veltaren.Twipato.service;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;
import com.veltaren.Twipato.util.TwitterStreamCreator;

import twitter4j.TwitterStream;
import twitter4j.auth.AccessToken;

class HomeStreamThread extends StreamThread {
    final HomeStreamService service;

    HomeStreamThread(HomeStreamService service) {
        super(service);
        this.service = service;
    }

    @Override
    public void run() {
        Logger.logDebug(HomeStreamService.TAG, "StreamThread#run start");
        String consumerKey = TwitterHelper.getConsumerKey(this.service.context);
        String consumerSecret = TwitterHelper.getConsumerSecret(this.service.context);

        // An empty accountIds makes get(size()-1) throw IndexOutOfBoundsException before any
        // stream opens.
        long lastAccountId = this.service.accountIds.get(this.service.accountIds.size()-1);

        for (long accountId : this.service.accountIds) {
            UserData userData = AppDatabase.selectUserData(service.context, accountId);
            // The first account without stored user data stops the whole run, and later accounts
            // are never tried.
            if (userData == null) {
                stopStream();
                return;
            }

            AccessToken accessToken = TwitterHelper.getAccessToken(accountId);
            TwitterStream twitterStream = TwitterStreamCreator.createStream(consumerKey, consumerSecret, accessToken);
            try {
                Logger.logDebug(HomeStreamService.TAG, "mKindKey=" + this.service.kindKey);

                twitterStream.addListener(new UserStatusListener(this.service, this.service.context, this.service.handler, userData, this.service.kindKey, this.service.streamUri));
                boolean isLastAccount = false;
                // Ids are compared by value. With ids [10, 20, 10], both entries for 10 get a
                // listener flagged as last, and 20 does not.
                if (lastAccountId == accountId) {
                    isLastAccount = true;
                }

                twitterStream.addConnectionLifeCycleListener(new StreamConnectionListener(this.service, this.service.context, isLastAccount));
                Logger.logDebug(HomeStreamService.TAG, "twitterStream.user() start");
                twitterStream.user();
                Logger.logDebug(HomeStreamService.TAG, "twitterStream.user() end");
                // The stream is added only after user() returns, so a stream that throws is never
                // kept.
                this.service.streams.add(twitterStream);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                this.stopStream();
                return;
            }
        }

        Logger.logDebug(HomeStreamService.TAG, "StreamThread#run end");
    }
}
