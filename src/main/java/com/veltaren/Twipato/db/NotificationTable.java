/*
 * Supplies the NotificationData uri and the projection matching the names NotificationData(Cursor)
 * reads.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for the last notification time of each timeline.
 */
public class NotificationTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.NotificationData");

    public static final String[] COLUMNS = {BaseColumns._ID, "kindKey", "notifyTime"};
}
