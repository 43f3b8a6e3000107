/*
 * COLUMNS holds every column that AppendedData reads from a cursor, in the order of its fields,
 * with _id from BaseColumns first.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for one mention, URL, hash tag or image of a stored tweet.
 */
public class AppendedTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.AppendedData");

    public static final String[] COLUMNS = {BaseColumns._ID, "kindKey", "tweetId", "kind", "sequence", "userId",
            "profileName", "screenName", "profileImageUrl", "expandedUrl", "thumbnailUrl", "largeImageUrl",
            "directUrl", "hashtag"};
}
