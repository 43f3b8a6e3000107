/*
 * Reads one GroupData row from a Cursor by column name, so the query's projection must include all
 * seven columns.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

/**
 * One row of a user group. The row with userId 0 holds the group itself (its name); the others are
 * its members.
 */
public class GroupData {
    public int id;
    /**
     * Appears on the group's own row and on its member rows alike, which is what ties members to
     * their group.
     */
    public int groupId;
    public String groupName;
    public long userId;
    public String profileName;
    public String screenName;
    public String profileImageUrl;

    /**
     * This is the only constructor, so every GroupData comes from a stored row.
     */
    public GroupData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        groupId = c.getInt(c.getColumnIndex("groupId"));
        groupName = c.getString(c.getColumnIndex("groupName"));
        userId = c.getLong(c.getColumnIndex("userId"));
        profileName = c.getString(c.getColumnIndex("profileName"));
        screenName = c.getString(c.getColumnIndex("screenName"));
        profileImageUrl = c.getString(c.getColumnIndex("profileImageUrl"));
    }

    public String describe() {
        return "id=" + id + ", groupId=" + groupId + ", groupName=" + groupName + ", userId=" + userId
                + ", profileName=" + profileName + ", screenName=" + screenName + ", profileImageUrl=" + profileImageUrl;
    }
}
