/*
 * Holds one follow relation between an account and a user. It is built either from values for
 * storing or from a Cursor row whose projection carries all five columns. id stays 0 when built
 * from values, since nothing assigns it there.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

/**
 * Account acountUserId follows user followingUserId.
 */
public class FollowingData {
    public int id;
    /**
     * Spelled acountUserId, matching the column name that the Cursor constructor reads.
     */
    public long acountUserId;
    public String acountScreenName;
    public long followingUserId;
    public String followingScreenName;

    public FollowingData(long acountUserId, String acountScreenName, long followingUserId, String followingScreenName) {
        this.acountUserId = acountUserId;
        this.acountScreenName = acountScreenName;
        this.followingUserId = followingUserId;
        this.followingScreenName = followingScreenName;
    }

    public FollowingData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        acountUserId = c.getLong(c.getColumnIndex("acountUserId"));
        acountScreenName = c.getString(c.getColumnIndex("acountScreenName"));
        followingUserId = c.getLong(c.getColumnIndex("followingUserId"));
        followingScreenName = c.getString(c.getColumnIndex("followingScreenName"));
    }

    public String describe() {
        return "id=" + id + ", acountUserId=" + acountUserId + ", acountScreenName=" + acountScreenName
                + ", followingUserId=" + followingUserId + ", followingScreenName=" + followingScreenName;
    }
}
