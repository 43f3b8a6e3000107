/*
 * A TimeLineBaseActivity for direct messages. It takes the own account from the intent, falling
 * back to the current account, and sets key to "!DM:" and that account id. The three create
 * methods hand DmLoadTask a load mode: 0 for new arrivals, 1 for older messages, 2 for a gap at a
 * position. onResume loads only while needReload is set, and DmUserSelectListener reloads when
 * another account is picked.
 */
package com.veltaren.Twipato.TimeLineActivity;

import static com.veltaren.Twipato.util.Logger.logDebug;

import android.os.Bundle;

import com.veltaren.Twipato.Fragment.AccountPickerFragment;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.TwitterHelper;

/**
 * Direct messages, received and sent, of the own account in extra "userId" (long). The account
 * picker switches to another account.
 */
public class DmActivity extends TimeLineBaseActivity {
    static final String TAG = DmActivity.class.getSimpleName();

    /**
     * The account whose messages are shown; DmUserSelectListener keeps it in step with userId.
     */
    UserRow userRow;

    @Override
    protected LoadTimeLineBase createSpaceTask(int position) {
        // Each task gets its own TimeLineParams; only loadMode and, for a gap, position are set
        // here.
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 2; // load the gap
        param.position = position;
        return new DmLoadTask(this, param);
    }

    @Override
    protected LoadTimeLineBase createNewArrivalsTask() {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 0; // load new arrivals
        return new DmLoadTask(this, param);
    }

    @Override
    protected LoadTimeLineBase createPastTask() {
        TimeLineParams param = new TimeLineParams(this);
        param.loadMode = 1; // load older messages
        return new DmLoadTask(this, param);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logDebug(TAG, "onCreate start");
        super.onCreate(savedInstanceState);

        // Nothing is set up when the activity is already finishing after the base onCreate.
        if (!isFinishing()) {
            setContentView(R.layout.account_time_line);
            initViews(this);

            // A missing extra gives 0, which goes through the same account check below.
            userId = getIntent().getLongExtra("userId", 0);
            // Another user's profile has the row too; only an account's messages can be read.
            if (!TwitterHelper.isMyAccount(userId)) {
                userId = TwitterHelper.getCurrentAccountId();
            }
            userRow = app.getUserRow(userId);
            // Example: account 12345 gives key "!DM:12345".
            key = "!DM:" + String.valueOf(userId);

            // The picker is part of account_time_line, so it is looked up after setContentView.
            AccountPickerFragment picker = (AccountPickerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.account_picker);
            picker.setOnUserSelectListener(new DmUserSelectListener(this));
        }
    }

    @Override
    public void onResume() {
        logDebug(TAG, "onResume() start");
        super.onResume();

        // needReload is cleared before loading, so a resume during the load does not start another
        // one.
        if (needReload) {
            needReload = false;
            loadTimeLine(key, true);
        }
    }
}
