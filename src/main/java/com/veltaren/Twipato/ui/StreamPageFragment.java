/*
 * Subclasses set kindKey, streamUri and serviceClass in their constructors, plus suggestKind and
 * wordHintId when the stream follows a word; onCreateView reads them. The page reaches the service
 * only through start intents. The start and stop buttons send startKind 1 or 2 to serviceClass,
 * and what the service stores comes back as streamUri changes that make reload read kindKey again.
 * The word box is filled with the latest suggestion of its kind and offers the earlier ones in a
 * dropdown.
 */
package com.veltaren.Twipato.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.TimeLineActivity.TimeLineAdapter;
import com.veltaren.Twipato.db.SuggestData;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A stream page: the rows its service stores under kindKey, read again on every change of
 * streamUri, and the start and stop buttons. Where suggestKind is not 0 the stream follows a word,
 * which start saves as a suggestion of that kind; the service takes the latest one.
 */
public abstract class StreamPageFragment extends PageFragment {
	private static final String TAG = StreamPageFragment.class.getSimpleName();

	protected String kindKey;
	protected Uri streamUri;
	protected Class serviceClass;
	/** 1 filter keyword, 2 user screen name, 0 no word. */
	protected int suggestKind = 0;
	protected int wordHintId;

	/**
	 * The adapter holds this list, so reload refills it in place.
	 */
	private final ArrayList<TweetRow> tweets = new ArrayList<TweetRow>();
	private TimeLineAdapter adapter;
	private AutoCompleteTextView wordView;
	private ContentObserver streamObserver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logDebug(TAG, "onCreateView kindKey=" + kindKey);
		View view = inflater.inflate(R.layout.page_stream, container, false);

		wordView = (AutoCompleteTextView) view.findViewById(R.id.stream_word);
		// With no word the box is hidden, and startStream does not read it.
		if (suggestKind == 0) {
			wordView.setVisibility(View.GONE);
		} else {
			wordView.setHint(wordHintId);
			wordView.setText(AppDatabase.selectLatestSuggestion(activity, suggestKind));
			String[] words = AppDatabase.getSuggestionStrings(activity, suggestKind, false);
			// With no saved words there is no dropdown, but the box still works.
			if (words != null) {
				wordView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line,
						words));
			}
		}

		view.findViewById(R.id.stream_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startStream();
			}
		});
		view.findViewById(R.id.stream_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendStartKind(2);
			}
		});

		ListView listView = (ListView) view.findViewById(R.id.stream_list);
		adapter = new TimeLineAdapter(activity, R.layout.time_line_row, tweets);
		listView.setAdapter(adapter);

		// The Handler is created on the main thread, so reload runs there.
		streamObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				reload();
			}
		};
		// false means only changes to streamUri itself are heard.
		activity.getContentResolver().registerContentObserver(streamUri, false, streamObserver);

		// Shows the stored rows at once, before any change arrives.
		reload();
		return view;
	}

	@Override
	public void onDestroyView() {
		activity.getContentResolver().unregisterContentObserver(streamObserver);
		super.onDestroyView();
	}

	/**
	 * Shows the rows stored under kindKey, newest first.
	 */
	void reload() {
		tweets.clear();
		ArrayList<TweetData> tweetDatas = AppDatabase.selectTweetDatasByKindKey(activity, kindKey);
		for (TweetData tweetData : tweetDatas) {
			tweets.add(new TweetRow(tweetData));
		}
		Logger.logDebug(TAG, "reload kindKey=" + kindKey + ", tweets.size()=" + tweets.size());
		adapter.refresh();
	}

	/**
	 * A stream with a word starts only when a word is given.
	 */
	void startStream() {
		if (suggestKind != 0) {
			// Surrounding spaces are dropped, so "  cats " becomes "cats", and a blank box sends
			// nothing.
			String word = wordView.getText().toString().trim();
			if (word.length() == 0) {
				return;
			}
			// Saved before the intent is sent, so the service already finds this word as the
			// latest.
			AppDatabase.saveSuggest(activity, new SuggestData(suggestKind, Calendar.getInstance().getTimeInMillis(), word));
		}
		sendStartKind(1);
	}

	/**
	 * startKind 1 starts the stream, 2 stops it.
	 */
	void sendStartKind(int startKind) {
		Logger.logDebug(TAG, "sendStartKind " + serviceClass.getSimpleName() + " startKind=" + startKind);
		Intent intent = new Intent(activity, serviceClass);
		intent.putExtra("startKind", startKind);
		// Each tap sends another intent to the same service.
		activity.startService(intent);
	}
}
