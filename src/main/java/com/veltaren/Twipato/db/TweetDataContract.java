/*
 * Declares the content URI and the column order for stored tweets: author, text, dates, images,
 * location, retweet details, per-line flags and the owning account id.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class TweetDataContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.TweetData");

    /**
     * Entries keep array order, so _ID is always at index 0. Inserting or moving a name shifts the
     * index of every later column. Spellings such as acountUserId are the column names as written.
     */
    public static final String[] COLUMNS = {BaseColumns._ID, "kindKey", "tweetId", "userId", "profileName", "screenName",
            "protect", "tweetDate", "tweetDateFormat", "source", "clientDeveloper", "tweet", "profileImageURL",
            "biggerProfileImageURL", "originalProfileImageURL", "retweet", "geoEnabled", "latitude",
            "longitude", "placeFullName", "inReplyToStatusId", "retweetCount", "retweetTweetId",
            "retweetUserId", "retweetProfileName", "retweetScreenName", "retweetProfileImageURL",
            "duringLine", "dmLine", "favorited", "currentUserRetweetId", "retweetedByMe", "sendMe",
            "acountUserId", "lang"};

}
