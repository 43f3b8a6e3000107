/*
 * Holds one pager page's title resource, icon, title text and fragment class, plus the fragment
 * last created for it, which TimelinePagerAdapter fills in and reads back.
 */
package com.veltaren.Twipato.Activity;

import com.veltaren.Twipato.ui.PageFragment;

public class PageInfo {
	final TwipatoActivity activity;
	public int titleId;
	public int iconId;
	public String title;
	public Class fragmentClass;
	public PageFragment fragment;

	public PageInfo(TwipatoActivity activity, int titleId, int iconId, String title) {
		this.activity = activity;
		this.titleId = titleId;
		this.iconId = iconId;
		this.title = title;
	}
}
