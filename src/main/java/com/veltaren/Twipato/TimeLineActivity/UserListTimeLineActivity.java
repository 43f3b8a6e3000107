/*
 * Timeline screen for one user list. Its three factory methods each build a LoadUserListTimeLine
 * task for a gap, new-arrival or older load, with fresh TimeLineParams carrying the list id.
 * onCreate lays out the screen and closes it when no list data is present; otherwise it sets key
 * to "!LIST:" plus the list id and fills the list header. onResume reloads through loadTimeLine
 * when needReload is set, clearing the flag first.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;

import android.os.Bundle;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Fragment.TimeLineCallback;

public class UserListTimeLineActivity extends TimeLineBaseActivity implements TimeLineCallback {
    private final String TAG = UserListTimeLineActivity.class.getSimpleName();

    @Override
    protected LoadTimeLineBase createSpaceTask(int position) {
        // Params are built fresh for each task because they copy the activity's current fields;
        // userListData must be non-null here.
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 2; // load the gap
        param.listId = userListData.listId;
        // Only gap loads carry a position, which names the gap row being filled.
        param.position = position;
        return new LoadUserListTimeLine(param);
    }

    @Override
    protected LoadTimeLineBase createNewArrivalsTask() {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 0; // load new arrivals
        param.listId = userListData.listId;
        return new LoadUserListTimeLine(param);
    }

    @Override
    protected LoadTimeLineBase createPastTask() {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 1; // load older tweets
        param.listId = userListData.listId;
        return new LoadUserListTimeLine(param);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logDebug(TAG, "onCreate start");
        super.onCreate(savedInstanceState);

        // super.onCreate may already have finished the activity, in which case no layout is set
        // up.
        if (!isFinishing()) {
            setContentView(R.layout.time_line);
            initViews(this);

            if (userListData == null) {
                finish();
            } else {
                // This prefix matches none of those checked in TimeLineParams, so isHome, isUser
                // and isGroup stay false for list timelines.
                key = "!LIST:" + userListData.listId;
                logDebug(TAG, "mExtraUserListData.listName=" + userListData.listName);
                logDebug(TAG, "mExtraUserListData.listOwnerProfileImage=" + userListData.listOwnerProfileImage);

                listHeader.setListInfo(userListData.listName, userListData.listOwnerProfileImage);
            }
        }
    }

    @Override
    public void onResume() {
        logDebug(TAG, "onResume() start");
        super.onResume();

        if (needReload) {
            // The flag is cleared before loading so the same reload does not run again on the next
            // resume.
            needReload = false;
            loadTimeLine(key, true);
        }
    }
}
