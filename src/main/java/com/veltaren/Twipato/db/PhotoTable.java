/*
 * Supplies the PhotoData uri and projection. COLUMNS matches the names PhotoData(Cursor) reads, so
 * each queried row can be mapped.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for images of tweets.
 */
public class PhotoTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.PhotoData");

    public static final String[] COLUMNS = {BaseColumns._ID, "tweetId", "userId", "screenName", "sequence",
            "thumbnailUrl", "largeImageUrl", "directUrl", "favorite"};
}
