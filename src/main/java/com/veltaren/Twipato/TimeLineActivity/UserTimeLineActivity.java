/*
 * Shows the merged timeline of a set of users, either one user or the members of a stored group.
 * onCreate fills items from the extras and sets the key and title. Every factory method passes
 * that same items list and a load mode to a LoadTimeLineWeb task. The first resume shows cached
 * rows and starts loading new arrivals, but only when there is at least one user.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;

import android.os.Bundle;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.db.GroupData;

import java.util.ArrayList;

/**
 * The timeline of one user (extra "userRow") or of a group's members merged (extras "groupId",
 * int, and "groupName").
 */
public class UserTimeLineActivity extends TimeLineBaseActivity {
    static final String TAG = UserTimeLineActivity.class.getSimpleName();

    /** The users whose tweets are read: the user, or the group's members. */
    final ArrayList<UserRow> items = new ArrayList<UserRow>();

    /**
     * Every task gets this very items list, not a copy of it, so all tasks read the users that
     * onCreate filled in.
     */
    private TimeLineParams createParams(int loadMode) {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = loadMode;
        param.items = items;
        return param;
    }

    @Override
    protected LoadTimeLineBase createSpaceTask(int position) {
        TimeLineParams param = createParams(2); // load the gap
        param.position = position;
        return new LoadTimeLineWeb(param);
    }

    @Override
    protected LoadTimeLineBase createNewArrivalsTask() {
        return new LoadTimeLineWeb(createParams(0)); // load new arrivals
    }

    @Override
    protected LoadTimeLineBase createPastTask() {
        return new LoadTimeLineWeb(createParams(1)); // load older tweets
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logDebug(TAG, "onCreate start");
        super.onCreate(savedInstanceState);

        if (!isFinishing()) {
            setContentView(R.layout.time_line);
            initViews(this);

            UserRow user = (UserRow) getIntent().getSerializableExtra("userRow");
            // A "userRow" extra wins; the group extras are read only when it is missing.
            if (user != null) {
                items.add(user);
                // User 42 gives key "!USER:42", so a user's timeline is cached apart from any
                // group.
                key = "!USER:" + String.valueOf(user.userId);
                setTitle("@" + user.screenName);
            } else {
                // A missing "groupId" extra reads as 0, and the stored members are then looked up
                // under group 0.
                int groupId = getIntent().getIntExtra("groupId", 0);
                ArrayList<GroupData> members = AppDatabase.selectGroupDatas(this, groupId);
                for (GroupData member : members) {
                    // Only the id, screen name, profile name and image URL come from the stored
                    // member; the other fields of the row keep their defaults.
                    UserRow row = new UserRow();
                    row.userId = member.userId;
                    row.screenName = member.screenName;
                    row.profileName = member.profileName;
                    row.profileImageUrl = member.profileImageUrl;
                    items.add(row);
                }
                // Group 7 gives key "!GROUP:7".
                key = "!GROUP:" + String.valueOf(groupId);
                setTitle(getIntent().getStringExtra("groupName"));
            }
        }
    }

    @Override
    public void onResume() {
        logDebug(TAG, "onResume() start");
        super.onResume();

        // A group without members has no timeline to read.
        if (needReload && items.size() > 0) {
            needReload = false;
            loadTimeLine(key, true);
        }
    }
}
