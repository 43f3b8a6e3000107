/*
 * Runs UserStreamService's user stream on its own thread. An IllegalStateException from user() is
 * printed, and the service's stream is stopped.
 */
package com.veltaren.Twipato.service;

import com.veltaren.Twipato.util.Logger;

class UserStreamThread extends StreamThread {
    /**
     * The same object as the base field, typed as UserStreamService so that twitterStream can be
     * reached.
     */
    final UserStreamService service;

    UserStreamThread(UserStreamService service) {
        super(service);
        this.service = service;
    }

    @Override
    public void run() {
        Logger.logDebug(UserStreamService.TAG, "StreamThread#run start");
        try {
            // The user stream of the account that follows the screen name; UserStatusListener keeps
            // only that user's statuses.
            Logger.logDebug(UserStreamService.TAG, "twitterStream.user() start");
            this.service.twitterStream.user();
            Logger.logDebug(UserStreamService.TAG, "twitterStream.user() end");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopStream();
        }
    }
}
