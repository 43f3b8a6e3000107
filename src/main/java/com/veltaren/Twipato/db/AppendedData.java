/*
 * A plain row for one appended item of a stored tweet. It is read from a database cursor by column
 * name and can be printed for logs. Each field mirrors the column of the same name in
 * AppendedTable.COLUMNS, and id is taken from _id.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

/**
 * One mention, URL, hash tag or image of a tweet, keyed by kindKey and tweetId. Which fields are
 * set depends on kind ("user", "web_url", "hash_tag", "image_url").
 */
public class AppendedData {
    public int id;
    public String kindKey;
    public long tweetId;
    public String kind;
    public int sequence;
    public long userId;
    public String profileName;
    public String screenName;
    public String profileImageUrl;
    public String expandedUrl;
    public String thumbnailUrl;
    public String largeImageUrl;
    public String directUrl;
    public String hashtag;

    /**
     * An empty row whose fields are set one by one, with numbers at 0 and strings at null until
     * then.
     */
    public AppendedData() {
    }

    /**
     * The cursor must be on a row and hold every column read here; getColumnIndex gives -1 for a
     * name it lacks.
     */
    public AppendedData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        kindKey = c.getString(c.getColumnIndex("kindKey"));
        tweetId = c.getLong(c.getColumnIndex("tweetId"));
        kind = c.getString(c.getColumnIndex("kind"));
        sequence = c.getInt(c.getColumnIndex("sequence"));
        userId = c.getLong(c.getColumnIndex("userId"));
        profileName = c.getString(c.getColumnIndex("profileName"));
        screenName = c.getString(c.getColumnIndex("screenName"));
        profileImageUrl = c.getString(c.getColumnIndex("profileImageUrl"));
        expandedUrl = c.getString(c.getColumnIndex("expandedUrl"));
        thumbnailUrl = c.getString(c.getColumnIndex("thumbnailUrl"));
        largeImageUrl = c.getString(c.getColumnIndex("largeImageUrl"));
        directUrl = c.getString(c.getColumnIndex("directUrl"));
        hashtag = c.getString(c.getColumnIndex("hashtag"));
    }

    /**
     * Gives one line with every field, for debug logs; null strings print as "null".
     */
    public String describe() {
        return "id=" + id + ", kindKey=" + kindKey + ", tweetId=" + tweetId + ", kind=" + kind + ", sequence=" + sequence
                + ", userId=" + userId + ", profileName=" + profileName + ", screenName=" + screenName
                + ", profileImageUrl=" + profileImageUrl + ", expandedUrl=" + expandedUrl + ", thumbnailUrl="
                + thumbnailUrl + ", largeImageUrl=" + largeImageUrl + ", directUrl=" + directUrl + ", hashtag=" + hashtag;
    }
}
