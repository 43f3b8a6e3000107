/*
 * Builds the list on a TimeLineState shared with the LoadTimeLineWeb tasks. createParams wraps
 * that state with a load mode and the account rows, and every load runs on the thread pool,
 * whether it comes from a pull, a button, a gap row or homeUpdateUri. onCreateView fills the state
 * from the "!HOME:" cache, registers the observer and starts a new-arrivals load, and
 * onDestroyView unregisters the observer. Loads of new arrivals and past tweets first disable the
 * action buttons.
 */
package com.veltaren.Twipato.ui;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.Fragment.TimeLineCallback;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.TimeLineActivity.LoadMoreListener;
import com.veltaren.Twipato.TimeLineActivity.LoadTimeLineWeb;
import com.veltaren.Twipato.TimeLineActivity.TimeLineAdapter;
import com.veltaren.Twipato.TimeLineActivity.TimeLineParams;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import java.util.ArrayList;

/**
 * The home timelines of all accounts merged (kind 4). The rows cached under "!HOME:" are shown
 * first, then the new arrivals are loaded. Pulling down or the newer button loads new arrivals,
 * pulling up or the older button past tweets, a gap row its gap. A home load made by another
 * screen (homeUpdateUri) loads the new arrivals here too.
 */
public class HomePageFragment extends PageFragment implements TimeLineCallback {
	private static final String TAG = HomePageFragment.class.getSimpleName();

	static final String KEY = "!HOME:";

	/**
	 * Lives as long as the fragment, not the view, and holds what a load needs: the views,
	 * adapter, rows, key and account.
	 */
	final TimeLineState state = new TimeLineState();
	private ContentObserver updateObserver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logDebug(TAG, "onCreateView start");
		View view = inflater.inflate(R.layout.page_time_line, container, false);

		state.activity = activity;
		state.key = KEY;
		// The account current when the view is created.
		state.userId = TwitterHelper.getCurrentAccountId();
		state.pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.page_list);
		state.listView = state.pullToRefreshList.getRefreshableView();
		state.adapter = new TimeLineAdapter(activity, R.layout.time_line_row, state.tweets);
		state.adapter.setLoadMoreListener(new LoadMoreListener() {
			@Override
			public void loadMore(int position) {
				// Mode 2 fills a gap row, and position tells the task which row.
				TimeLineParams param = createParams(2); // load the gap
				param.position = position;
				new LoadTimeLineWeb(param).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		state.pullToRefreshList.setAdapter(state.adapter);
		// Only down until there are tweets; the load task then allows both ways.
		state.pullToRefreshList.setMode(Mode.PULL_FROM_START);
		state.pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNewArrivals();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPast();
			}
		});

		// Cleared first because state outlives the view: when the view is recreated, the cached
		// rows would otherwise be added a second time.
		state.tweets.clear();
		ArrayList<TweetData> tweetDatas = AppDatabase.selectTweetDatasByKindKey(activity, KEY);
		for (TweetData tweetData : tweetDatas) {
			state.tweets.add(new TweetRow(tweetData));
		}
		state.adapter.refresh();
		if (state.tweets.size() > 0) {
			state.pullToRefreshList.setMode(Mode.BOTH);
		}

		// The Handler is created on the main thread, so onChange, and the load it starts, run
		// there.
		updateObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				loadNewArrivals();
			}
		};
		// false means only changes to homeUpdateUri itself are heard, not its descendants.
		activity.getContentResolver().registerContentObserver(TwipatoApp.homeUpdateUri, false, updateObserver);

		// Starts at once, so the new arrivals follow the cached rows without a pull.
		loadNewArrivals();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Matches the registration in onCreateView, so no load is started for a view that is gone.
		activity.getContentResolver().unregisterContentObserver(updateObserver);
		super.onDestroyView();
	}

	/**
	 * The items are the own accounts, whose home timelines are read.
	 */
	private TimeLineParams createParams(int loadMode) {
		TimeLineParams param = new TimeLineParams(state);
		param.loadMode = loadMode;
		param.items = app.getAccountRows();
		return param;
	}

	/**
	 * Draws the rows that loads ended without window focus left undrawn (TimeLineAdapter).
	 */
	public void refresh() {
		state.adapter.refresh();
	}

	@Override
	public void loadNewArrivals() {
		activity.actionButtonFragment.setButtonsEnabled(false, false);
		new LoadTimeLineWeb(createParams(0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // load new arrivals
	}

	@Override
	public void loadPast() {
		activity.actionButtonFragment.setButtonsEnabled(false, false);
		new LoadTimeLineWeb(createParams(1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // load older tweets
	}
}
