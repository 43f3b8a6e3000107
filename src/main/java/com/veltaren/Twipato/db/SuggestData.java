/*
 * Holds one used word per stream kind together with the time it was last used. It is built from
 * values for storing or read from a Cursor row.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

/**
 * A word used in a stream; kindKey 1 is the filter stream, 2 the user stream.
 */
public class SuggestData {
    public int id;
    public int kindKey;
    /**
     * Stored in an INTEGER column and read with getLong, so the full long value survives.
     */
    public long latestUsed;
    public String keyWord;

    public SuggestData(int kindKey, long latestUsed, String keyWord) {
        this.kindKey = kindKey;
        this.latestUsed = latestUsed;
        this.keyWord = keyWord;
    }

    public SuggestData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        kindKey = c.getInt(c.getColumnIndex("kindKey"));
        latestUsed = c.getLong(c.getColumnIndex("latestUsed"));
        keyWord = c.getString(c.getColumnIndex("keyWord"));
    }

    public String describe() {
        return "id=" + id + ", kindKey=" + kindKey + ", latestUsed=" + latestUsed + ", keyWord=" + keyWord;
    }
}
