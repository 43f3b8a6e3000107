/*
 * Supplies the GroupData uri and projection. COLUMNS lists every name GroupData(Cursor) reads, so
 * rows queried with it can be mapped by that constructor.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for user groups and their members.
 */
public class GroupTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.GroupData");

    public static final String[] COLUMNS = {BaseColumns._ID, "groupId", "groupName", "userId", "profileName",
            "screenName", "profileImageUrl"};
}
