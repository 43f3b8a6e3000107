/*
 * Supplies the FollowingData uri and projection. The names in COLUMNS must match the strings
 * FollowingData(Cursor) reads, including the spelling acountUserId.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for which account follows which user.
 */
public class FollowingTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.FollowingData");

    public static final String[] COLUMNS = {BaseColumns._ID, "acountUserId", "acountScreenName", "followingUserId",
            "followingScreenName"};
}
