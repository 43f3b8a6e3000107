/*
 * Holds one user list so that it can be stored as a row, read back and passed between screens. It
 * is filled either from a twitter4j UserList fetched for an account or from a cursor row whose
 * columns are those of UserListTable.COLUMNS. The two constructors set the same fields, except id,
 * which only a stored row has.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

import com.veltaren.Twipato.util.TwitterHelper;

import java.io.Serializable;

import twitter4j.UserList;

/**
 * A user list as stored for the account listOwnerAcountUserId, which fetched it; listOwner* is the
 * list's owner. isPublic is stored as the text "true" or "false". Serializable so that it can go
 * to the list timeline as an intent extra.
 */
public class UserListData implements Serializable {
    /**
     * Fixed, so that an instance put into an intent reads back into this same class.
     */
    private static final long serialVersionUID = 6023914485817094273L;

    /**
     * The _id row key; it stays 0 for instances built from a UserList until they are read back
     * from the table.
     */
    public int id;
    public long listId;
    public String listName;
    public String listFullName;
    public String listDescription;
    public long listOwnerUserId;
    public String listOwnerProfileName;
    public String listOwnerScreenName;
    public String listOwnerProfileImage;
    public String slug;
    public int listMemberCount;
    public int listSubscriberCount;
    public String isPublic;
    public long listOwnerAcountUserId;
    public String listOwnerAcountScreenName;

    public UserListData() {
    }

    /**
     * Copies the list and its owner's profile from one fetched UserList, and ties the row to the
     * account that fetched it.
     */
    public UserListData(UserList list, long listOwnerAcountUserId) {
        listId = list.getId();
        listName = list.getName();
        listFullName = list.getFullName();
        listDescription = list.getDescription();
        listOwnerUserId = list.getUser().getId();
        listOwnerProfileName = list.getUser().getName();
        listOwnerScreenName = list.getUser().getScreenName();
        listOwnerProfileImage = list.getUser().getProfileImageURL();
        slug = list.getSlug();
        listMemberCount = list.getMemberCount();
        listSubscriberCount = list.getSubscriberCount();
        isPublic = String.valueOf(list.isPublic());
        this.listOwnerAcountUserId = listOwnerAcountUserId;
        // The account's screen name is looked up once here and stored, so that reading the row
        // needs no lookup.
        listOwnerAcountScreenName = TwitterHelper.getScreenName(listOwnerAcountUserId);
    }

    /**
     * The cursor must carry every column read here, under these exact names, as
     * UserListTable.COLUMNS lists them.
     */
    public UserListData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        listId = c.getLong(c.getColumnIndex("listId"));
        listName = c.getString(c.getColumnIndex("listName"));
        listFullName = c.getString(c.getColumnIndex("listFullName"));
        listDescription = c.getString(c.getColumnIndex("listDescription"));
        listOwnerUserId = c.getLong(c.getColumnIndex("listOwnerUserId"));
        listOwnerProfileName = c.getString(c.getColumnIndex("listOwnerProfileName"));
        listOwnerScreenName = c.getString(c.getColumnIndex("listOwnerScreenName"));
        listOwnerProfileImage = c.getString(c.getColumnIndex("listOwnerProfileImage"));
        slug = c.getString(c.getColumnIndex("slug"));
        listMemberCount = c.getInt(c.getColumnIndex("listMemberCount"));
        listSubscriberCount = c.getInt(c.getColumnIndex("listSubscriberCount"));
        isPublic = c.getString(c.getColumnIndex("isPublic"));
        listOwnerAcountUserId = c.getLong(c.getColumnIndex("listOwnerAcountUserId"));
        listOwnerAcountScreenName = c.getString(c.getColumnIndex("listOwnerAcountScreenName"));
    }

    /**
     * Builds a one-line key=value text of the row, leaving out the owner's profile name and image.
     */
    public String describe() {
        return "id=" + id + ", listId=" + listId + ", listName=" + listName + ", listFullName=" + listFullName
                + ", listDescription=" + listDescription + ", listOwnerUserId=" + listOwnerUserId
                + ", listOwnerScreenName=" + listOwnerScreenName + ", slug=" + slug + ", listMemberCount="
                + listMemberCount + ", listSubscriberCount=" + listSubscriberCount + ", isPublic=" + isPublic
                + ", listOwnerAcountUserId=" + listOwnerAcountUserId + ", listOwnerAcountScreenName="
                + listOwnerAcountScreenName;
    }
}
