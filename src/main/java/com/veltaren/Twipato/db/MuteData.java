/*
 * Maps one MuteData row, read from a Cursor by column name, to public fields. The two flags stay
 * as text, and this class has no boolean accessors for them.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

/**
 * Mutes a user's tweets and/or retweets; both flags are stored as the text "true" or "false".
 */
public class MuteData {
    public int id;
    public long userId;
    public String tweet;
    public String retweet;

    public MuteData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        userId = c.getLong(c.getColumnIndex("userId"));
        tweet = c.getString(c.getColumnIndex("tweet"));
        retweet = c.getString(c.getColumnIndex("retweet"));
    }

    public String describe() {
        return "id=" + id + ", userId=" + userId + ", tweet=" + tweet + ", retweet=" + retweet;
    }
}
