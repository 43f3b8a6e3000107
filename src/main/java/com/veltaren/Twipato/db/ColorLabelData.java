/*
 * Reads one row from a cursor by column name: its _id, the user it belongs to and a colour id.
 * describe gives that row as one log line.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

/**
 * A colour label given to a user.
 */
public class ColorLabelData {
    public int id;
    public long userId;
    public int colorId;

    public ColorLabelData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        userId = c.getLong(c.getColumnIndex("userId"));
        colorId = c.getInt(c.getColumnIndex("colorId"));
    }

    public String describe() {
        return "id=" + id + ", userId=" + userId + ", colorId=" + colorId;
    }
}
