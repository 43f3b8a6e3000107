/*
 * A horizontal header with an icon and a name, built in code and kept hidden until setListInfo
 * fills it.
 */
package com.veltaren.Twipato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header over a list's timeline: the list's name and its owner's icon. Hidden until set.
 */
public class ListHeaderView extends LinearLayout {
	private final ImageView icon;
	private final TextView nameView;

	public ListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		icon = new ImageView(context);
		nameView = new TextView(context);
		// LayoutParams take pixels, so the icon is 60 by 60 pixels whatever the screen density.
		addView(icon, new LayoutParams(60, 60));
		addView(nameView);
		setVisibility(GONE);
	}

	public void setListInfo(String listName, String listOwnerProfileImageUrl) {
		nameView.setText(listName);
		// A null URL clears both the icon and its tag.
		IconLoadTask.load(icon, listOwnerProfileImageUrl);
		setVisibility(VISIBLE);
	}
}
