/*
 * Stores one image of a tweet for the PhotoData table. It is either copied from a TweetRow and one
 * of its AppendedImage values, or read back from a Cursor. One tweet can have several rows, told
 * apart by sequence. A new image starts with favorite "false", and id stays 0 until the row is
 * read back with its stored _id.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

import com.veltaren.Twipato.Row.AppendedImage;
import com.veltaren.Twipato.Row.TweetRow;

/**
 * One image of a tweet, keyed by userId, tweetId and sequence. favorite is stored as the text
 * "true" or "false".
 */
public class PhotoData {
    public int id;
    public long tweetId;
    public long userId;
    public String screenName;
    public int sequence;
    public String thumbnailUrl;
    public String largeImageUrl;
    public String directUrl;
    public String favorite = "false";

    /**
     * sequence is the image's index within the tweet.
     */
    public PhotoData(TweetRow row, int sequence, AppendedImage image) {
        // Only the tweet's ids and screen name come from the row; all three urls come from the
        // image.
        this.tweetId = row.tweetId;
        this.userId = row.userId;
        this.screenName = row.screenName;
        this.sequence = sequence;
        this.thumbnailUrl = image.thumbnailUrl;
        this.largeImageUrl = image.largeImageUrl;
        this.directUrl = image.directUrl;
    }

    public PhotoData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        tweetId = c.getLong(c.getColumnIndex("tweetId"));
        userId = c.getLong(c.getColumnIndex("userId"));
        screenName = c.getString(c.getColumnIndex("screenName"));
        sequence = c.getInt(c.getColumnIndex("sequence"));
        thumbnailUrl = c.getString(c.getColumnIndex("thumbnailUrl"));
        largeImageUrl = c.getString(c.getColumnIndex("largeImageUrl"));
        directUrl = c.getString(c.getColumnIndex("directUrl"));
        // Read as text, so a NULL column leaves favorite null rather than "false".
        favorite = c.getString(c.getColumnIndex("favorite"));
    }

    public String describe() {
        return "id=" + id + ", tweetId=" + tweetId + ", userId=" + userId + ", screenName=" + screenName + ", sequence="
                + sequence + ", thumbnailUrl=" + thumbnailUrl + ", largeImageUrl=" + largeImageUrl + ", directUrl="
                + directUrl + ", favorite=" + favorite;
    }
}
