/*
 * Holds one timeline page's mutable state in public fields (rows, key, user id, adapter and list
 * views) that other classes read and write directly. The row list starts empty rather than null.
 */
package com.veltaren.Twipato.ui;

import android.widget.ListView;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.TimeLineActivity.TimeLineAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The timeline of a page in the main screen, from which load tasks take their TimeLineParams. The
 * main screen's action buttons serve the page shown.
 */
public class TimeLineState {
	public TwipatoActivity activity;
	public ArrayList<TweetRow> tweets = new ArrayList<TweetRow>();
	public String key;
	public long userId;
	public TimeLineAdapter adapter;
	public PullToRefreshListView pullToRefreshList;
	public ListView listView;
}
