/*
 * Supplies the KeyWordData uri and projection. Note the column spelled "KeyWord", which
 * KeyWordData(Cursor) reads by that exact name.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for saved search key words.
 */
public class KeyWordTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.KeyWordData");

    public static final String[] COLUMNS = {BaseColumns._ID, "KeyWord", "includeRetweet", "selectLang",
            "acountUserId", "notify", "newArrivalTweet", "base64Format"};
}
