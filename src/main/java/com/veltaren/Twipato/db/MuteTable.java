/*
 * Supplies the MuteData uri and projection. COLUMNS holds exactly the names MuteData(Cursor)
 * reads.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for muted users.
 */
public class MuteTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.MuteData");

    public static final String[] COLUMNS = {BaseColumns._ID, "userId", "tweet", "retweet"};
}
