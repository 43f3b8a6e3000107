/*
 * A text row that forwards taps to a ClickAction set from outside.
 */
package com.veltaren.Twipato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * One detail row of the profile screen. A tap hands over to the row's ClickAction.
 */
public class DetailRowView extends TextView implements View.OnClickListener {
	private ClickAction clickAction;

	public DetailRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickAction(ClickAction action) {
		// The listener is attached only here, so a tap runs an action only after one has been set.
		clickAction = action;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		clickAction.onDetailClicked();
	}
}
