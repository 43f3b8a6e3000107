/*
 * Base of the pager's pages. onAttach keeps the host as TwipatoActivity and its application as
 * TwipatoApp, so subclasses can use both from onCreateView on. The cast throws ClassCastException
 * for any other host.
 */
package com.veltaren.Twipato.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.TwipatoApp;

/**
 * A page of the main screen's pager. Each page kind is a subclass with a public no-argument
 * constructor, which TimelinePagerAdapter instantiates.
 */
public abstract class PageFragment extends Fragment {
	protected TwipatoActivity activity;
	protected TwipatoApp app;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (TwipatoActivity) activity;
		this.app = (TwipatoApp) activity.getApplication();
	}
}
