/*
 * Bundles what a timeline load task needs: the activity, its tweet list, adapter, list views,
 * action buttons, key and account id. It also holds per-request fields (loadMode, listId,
 * targetUserId, position) that callers set after construction. The two constructors copy these
 * from a timeline activity or from a TimeLineState. Both derive the key-type flags from key, and
 * isFromActivity records which source was used.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.app.Activity;
import android.widget.ListView;

import com.veltaren.Twipato.Fragment.ActionButtonFragment;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.db.KeyWordData;
import com.veltaren.Twipato.ui.TimeLineState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class TimeLineParams {

    public Activity activity;
    public boolean isHome = false;
    public boolean isUser = false;
    public boolean isGroup = false;
    public boolean isFromActivity = true;
    public ArrayList<TweetRow> tweets;
    public ArrayList items;
    public KeyWordData keyWord;
    public ActionButtonFragment actionButtonFragment;
    public String key;
    public long userId;
    public long targetUserId;
    public long listId;
    public TimeLineAdapter adapter;
    public PullToRefreshListView pullToRefreshList;
    public ListView listView;
    /**
     * The load tasks treat 0 as new arrivals, 1 as older tweets and 2 as a gap; DmLoadTask returns
     * null for any other value.
     */
    public int loadMode;
    public int position;

    public TimeLineParams(TimeLineBaseActivity baseActivity) {
        this.activity = baseActivity;
        this.tweets = baseActivity.tweets;
        this.key = baseActivity.key;
        this.userId = baseActivity.userId;
        this.adapter = baseActivity.adapter;
        this.pullToRefreshList = baseActivity.pullToRefreshList;
        this.listView = baseActivity.listView;
        this.actionButtonFragment = baseActivity.actionButtonFragment;
        // This must run after key is copied, since the flags are derived from it.
        parseKeyType();
        this.isFromActivity = true;
    }

    public TimeLineParams(TimeLineState state) {
        this.activity = state.activity;
        this.tweets = state.tweets;
        this.key = state.key;
        this.userId = state.userId;
        this.adapter = state.adapter;
        this.pullToRefreshList = state.pullToRefreshList;
        this.listView = state.listView;
        // The action buttons come from the state's activity rather than from the state itself.
        this.actionButtonFragment = state.activity.actionButtonFragment;
        parseKeyType();
        this.isFromActivity = false;
    }

    private void parseKeyType() {
        // A null key leaves all three flags false, and so does a key such as "!LIST:42" that
        // matches none of the prefixes.
        if (this.key != null) {
            this.isHome = this.key.startsWith("!HOME:");
            this.isUser = this.key.startsWith("!USER:");
            this.isGroup = this.key.startsWith("!GROUP:");
        }
    }
}
