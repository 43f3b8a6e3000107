/*
 * Base of the timeline screens. It owns the list, its adapter and the pull-to-refresh wiring, and
 * it starts the load tasks that subclasses build. A subclass sets its content view, calls
 * initViews, sets key and userId, and on resume calls loadTimeLine. loadTimeLine shows the cached
 * rows and starts a new-arrivals task. Every task gets this activity through TimeLineParams, and
 * with it the tweets list that the adapter shows.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.veltaren.Twipato.Activity.BaseActivity;
import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.Fragment.ActionButtonFragment;
import com.veltaren.Twipato.Fragment.TimeLineCallback;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.ListHeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import twitter4j.Twitter;

/**
 * A timeline screen. tweets, newest first, is shared with the adapter and every load task, so it
 * is only changed in place. Pulling down or the newer button loads new arrivals; pulling up or the
 * older button loads past tweets; a gap row loads its gap.
 */
public abstract class TimeLineBaseActivity extends BaseActivity implements TimeLineCallback {
    private final String logTag = TimeLineBaseActivity.class.getSimpleName();

    /**
     * Assigned in onCreate, so it is null until then.
     */
    TwipatoApp app;
    Twitter twitter;
    /**
     * Being final, this is always the list the adapter got in initViews; reloads clear and refill
     * it rather than replace it.
     */
    final ArrayList<TweetRow> tweets = new ArrayList<TweetRow>();
    /**
     * The cache key of the shown timeline; the subclass sets it, and loadTimeLine sets it again.
     */
    String key;
    /** The own account that reads the timeline. */
    long userId;
    TimeLineAdapter adapter;
    PullToRefreshListView pullToRefreshList;
    ListView listView;
    ActionButtonFragment actionButtonFragment;
    UserListData userListData;
    ListHeaderView listHeader;
    /** The first resume loads the timeline. */
    boolean needReload = true;

    /**
     * AsyncTask runs only once, so each call must return a new task, and the position says which
     * gap row to fill.
     */
    protected abstract LoadTimeLineBase createSpaceTask(int position);

    protected abstract LoadTimeLineBase createNewArrivalsTask();

    protected abstract LoadTimeLineBase createPastTask();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logDebug(logTag, "onCreate start");
        super.onCreate(savedInstanceState);
        app = (TwipatoApp) getApplication();

        // A list's timeline is read with the account the list was stored for.
        userListData = (UserListData) getIntent().getSerializableExtra("userListData");
        // Subclasses that read "userRow" assign userId after super.onCreate, which replaces this
        // value.
        if (userListData != null) {
            userId = userListData.listOwnerAcountUserId;
        }
    }

    /**
     * Wires the list of R.layout.time_line to tweets, the pull in both directions and the action
     * buttons, which call back on callback.
     */
    protected void initViews(TimeLineCallback callback) {
        // Must run after setContentView, because every view and fragment is looked up in the
        // current layout.
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
        listView = pullToRefreshList.getRefreshableView();
        adapter = new TimeLineAdapter(this, R.layout.time_line_row, tweets);
        // Gap rows call back through GapLoadListener into the subclass's createSpaceTask.
        adapter.setLoadMoreListener(new GapLoadListener(this));
        pullToRefreshList.setAdapter(adapter);
        // Only down until there are tweets; the load tasks then allow both ways.
        pullToRefreshList.setMode(Mode.PULL_FROM_START);
        pullToRefreshList.setOnRefreshListener(new TimeLineRefreshListener(this));

        actionButtonFragment = (ActionButtonFragment) getSupportFragmentManager().findFragmentById(
                R.id.action_button_fragment);
        // The newer and older buttons call loadNewArrivals and loadPast on this callback.
        actionButtonFragment.callback = callback;
        listHeader = (ListHeaderView) findViewById(R.id.list_header);
    }

    /**
     * Shows the timeline of key. With fromCache the rows stored under key are shown first; without
     * it they are dropped, as the whole page is loaded and stored again. Then the new arrivals are
     * loaded.
     */
    public void loadTimeLine(String key, boolean fromCache) {
        Logger.logDebug(logTag, "loadTimeLine start key=" + key + ", fromCache=" + fromCache);
        this.key = key;

        if (fromCache) {
            // Cleared in place, since the adapter holds this very list.
            tweets.clear();
            ArrayList<TweetData> tweetDatas = AppDatabase.selectTweetDatasByKindKey(this, key);
            for (TweetData tweetData : tweetDatas) {
                tweets.add(new TweetRow(tweetData));
            }
            adapter.refresh();
            if (tweets.size() > 0) {
                pullToRefreshList.setMode(Mode.BOTH);
            }
        } else {
            // Only the stored rows go here; tweets is left as it is.
            AppDatabase.deleteTweetsByKindKey(this, key);
        }

        // Runs in both cases, after any cached rows are on screen.
        loadNewArrivals();
    }

    @Override
    public void loadNewArrivals() {
        // Both buttons stay off until the load's result turns them on again, as
        // LoadAccountTimeLine.applyResults does, so no second load starts from them in the
        // meantime.
        actionButtonFragment.setButtonsEnabled(false, false);
        // Run on the thread pool so that this load can run alongside a gap load.
        createNewArrivalsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadPast() {
        actionButtonFragment.setButtonsEnabled(false, false);
        createPastTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The adapter draws no changes while the window has no focus, so loads that ended
        // meanwhile are drawn now.
        if (hasFocus) {
            adapter.refresh();
        }
    }
}
