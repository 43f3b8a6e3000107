/*
 * Holds one stream's preference keys and decides per status whether the stream keeps it.
 * FilterStatusListener asks isAccepted before storing anything, and BaseStreamService reads
 * iconKey to decide on the notification.
 */
package com.veltaren.Twipato.service;

import android.content.Context;

import com.veltaren.Twipato.util.Preferences;

import java.util.Locale;

import twitter4j.Status;

/**
 * The preference keys of one stream. The icon key is read when the stream starts; the other four
 * are read for every status that arrives.
 */
class NotifySettings {
    String iconKey;
    String includeRetweetsKey;
    String filterByLanguageKey;
    String filterByLinkKey;
    String filterByImageKey;

    /**
     * Retweets are kept unless switched off; each filter that is on keeps only the statuses in the
     * device's language, with a link or with an image.
     */
    boolean isAccepted(Context context, Status status) {
        if (status.isRetweet() && !Preferences.getBoolean(context, includeRetweetsKey, true)) {
            return false;
        }
        if (Preferences.getBoolean(context, filterByLanguageKey, false)
                && !Locale.getDefault().getLanguage().equals(status.getLang())) {
            return false;
        }
        // The link and image tests count entities: a status with zero URL entities, or zero media
        // entities, fails the filter that is on.
        if (Preferences.getBoolean(context, filterByLinkKey, false) && status.getURLEntities().length == 0) {
            return false;
        }
        if (Preferences.getBoolean(context, filterByImageKey, false) && status.getMediaEntities().length == 0) {
            return false;
        }
        return true;
    }
}
