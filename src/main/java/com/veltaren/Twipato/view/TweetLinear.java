/*
 * A row view built in code: a 60-pixel icon beside a vertical stack of name, text, date and a
 * one-pixel grey divider. setTweet sets every part from a TweetRow, so a recycled row shows only
 * the new tweet's content.
 */
package com.veltaren.Twipato.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserRow;

/**
 * One tweet of a timeline: the author's icon, the names, the text and the date.
 */
public class TweetLinear extends LinearLayout {
	private final ImageView icon;
	private final TextView nameView;
	private final TextView tweetView;
	private final TextView dateView;
	private final View divider;

	public TweetLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(60, 60));

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(VERTICAL);
		nameView = new TextView(context);
		tweetView = new TextView(context);
		dateView = new TextView(context);
		divider = new View(context);
		divider.setBackgroundColor(Color.GRAY);
		body.addView(nameView);
		body.addView(tweetView);
		body.addView(dateView);
		body.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * user gives the icon. A botnet account's text is greyed; isShowIcon hides the icon when false;
	 * the last row has no divider under it.
	 */
	public void setTweet(TweetRow tweet, UserRow user, boolean isBotnet, boolean isShowIcon, boolean isLast) {
		nameView.setText(tweet.profileName + " @" + tweet.screenName);
		tweetView.setText(tweet.tweet);
		dateView.setText(tweet.tweetDateFormat);
		// Resetting to the name's colour for other accounts undoes the grey left by an earlier
		// botnet tweet on a reused row.
		tweetView.setTextColor(isBotnet ? Color.GRAY : nameView.getCurrentTextColor());

		if (isShowIcon) {
			icon.setVisibility(VISIBLE);
			// user is read only here, so it may be null when isShowIcon is false.
			IconLoadTask.load(icon, user.profileImageUrl);
		} else {
			icon.setVisibility(GONE);
		}
		divider.setVisibility(isLast ? GONE : VISIBLE);
	}
}
