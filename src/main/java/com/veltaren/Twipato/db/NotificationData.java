/*
 * Holds one NotificationData row, either built from a kind key and a time for storing or read back
 * from a Cursor. In the first case id stays 0.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

/**
 * When the last notification for the timeline kindKey was shown (epoch millis).
 */
public class NotificationData {
    public int id;
    public String kindKey;
    public long notifyTime;

    public NotificationData(String kindKey, long notifyTime) {
        this.kindKey = kindKey;
        this.notifyTime = notifyTime;
    }

    public NotificationData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        kindKey = c.getString(c.getColumnIndex("kindKey"));
        // Read with getLong, so the full 64-bit millisecond value survives.
        notifyTime = c.getLong(c.getColumnIndex("notifyTime"));
    }

    public String describe() {
        return "id=" + id + ", kindKey=" + kindKey + ", notifyTime=" + notifyTime;
    }
}
