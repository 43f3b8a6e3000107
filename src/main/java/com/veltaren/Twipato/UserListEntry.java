/*
 * Pairs a user list with its members; only the first constructor fills users, querying AppDatabase
 * by listId when loadMembers is true.
 */
package com.veltaren.Twipato;

import android.content.Context;

import com.veltaren.Twipato.db.UserListData;

import java.util.ArrayList;

public class UserListEntry {
    public UserListData userList;
    public ArrayList users = new ArrayList();
    
    public UserListEntry(Context context, UserListData userList, boolean loadMembers) {
        this.userList = userList;
        // userList must be non-null here, because its listId is read.
        if (loadMembers) {
            ArrayList list = AppDatabase.selectUserListMembers(context, this.userList.listId);
            this.users.addAll(list);
        }
    }
    
    public UserListEntry() {
        this.userList = new UserListData();
    }
    
    public UserListEntry(UserListData userList) {
        this.userList = userList;
    }
}
