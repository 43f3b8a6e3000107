/*
 * Carries one saved key word between the KeyWordData table and callers, using AppDatabase's Base64
 * helpers to convert between stored text and plain text. A new key word is always encoded. A row
 * read back keeps whatever its base64Format column says, so getKeyWordText works for rows stored
 * in either form.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

import com.veltaren.Twipato.AppDatabase;

/**
 * A saved search key word. The flags are stored as the text "true" or "false". With base64Format
 * set, keyWord holds the Base64 form (as selectKeyWord compares it) and getKeyWordText decodes it.
 * An id of -1 marks a key word not stored yet.
 */
public class KeyWordData {
    /**
     * Only the Cursor constructor replaces this with a stored _id.
     */
    public int id = -1;
    public String keyWord;
    /**
     * A new key word includes retweets until changed.
     */
    public String includeRetweet = "true";
    public String selectLang = "";
    public long acountUserId;
    public String notify = "false";
    public String newArrivalTweet = "false";
    public String base64Format = "false";

    /**
     * A new key word of the account, stored in Base64.
     */
    public KeyWordData(String keyWordText, long acountUserId) {
        this.keyWord = AppDatabase.encodeBase64(keyWordText);
        this.base64Format = "true";
        this.acountUserId = acountUserId;
    }

    public KeyWordData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        // The column is "KeyWord" with a capital K, unlike the field, and this string must match
        // KeyWordTable.COLUMNS exactly.
        keyWord = c.getString(c.getColumnIndex("KeyWord"));
        includeRetweet = c.getString(c.getColumnIndex("includeRetweet"));
        selectLang = c.getString(c.getColumnIndex("selectLang"));
        acountUserId = c.getLong(c.getColumnIndex("acountUserId"));
        notify = c.getString(c.getColumnIndex("notify"));
        newArrivalTweet = c.getString(c.getColumnIndex("newArrivalTweet"));
        base64Format = c.getString(c.getColumnIndex("base64Format"));
    }

    public String getKeyWordText() {
        // When base64Format is "true" in any case, the stored text is decoded. Any other value,
        // including null, returns keyWord as stored.
        return Boolean.parseBoolean(base64Format) ? AppDatabase.decodeBase64(keyWord) : keyWord;
    }

    /**
     * Sets or clears the new-arrival mark of the key word's search results.
     */
    public void setNewArrivalTweet(boolean flag) {
        newArrivalTweet = String.valueOf(flag);
    }

    public String describe() {
        return "id=" + id + ", keyWord=" + keyWord + ", includeRetweet=" + includeRetweet + ", selectLang=" + selectLang
                + ", acountUserId=" + acountUserId + ", notify=" + notify + ", newArrivalTweet=" + newArrivalTweet
                + ", base64Format=" + base64Format;
    }
}
