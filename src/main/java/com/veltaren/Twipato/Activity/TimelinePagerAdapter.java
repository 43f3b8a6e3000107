/*
 * Gives the main pager one fragment for each entry in the activity's pageInfos list. Each fragment
 * is created by reflection from its fragmentClass and stored back on that PageInfo, so getFragment
 * can return it later. saveState returns null, so no adapter state is saved; the remaining
 * overrides only log and then delegate.
 */
package com.veltaren.Twipato.Activity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veltaren.Twipato.ui.PageFragment;
import com.veltaren.Twipato.util.Logger;

public class TimelinePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	final TwipatoActivity activity;

	private final String tag = TwipatoActivity.TAG +
			"#" + TimelinePagerAdapter.class.getSimpleName();

	public TimelinePagerAdapter(TwipatoActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);

		this.activity = activity;
	}

	@Override
	public Parcelable saveState() {
		Logger.logDebug(tag, "saveState() start");
		return null;
	}

	@Override
	public Fragment getItem(int index) {
		return createItem(index);
	}

	@Override
	public void restoreState(Parcelable bundle, ClassLoader loader) {
		Logger.logDebug(tag, "restoreState() start");
		super.restoreState(bundle, loader);
		if (Logger.isDebugLogging()) {
			Toast.makeText(activity.context, "restoreState()!!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Logger.logDebug(tag, "destroyItem() start position=" + position);
		super.destroyItem(container, position, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		Logger.logDebug(tag, "startUpdate() start container=" + container);
		super.startUpdate(container);
	}

	@Override
	public int getCount() {
		// The page count follows pageInfos, so the pager only picks up a change to that list after
		// notifyDataSetChanged.
		return activity.pageInfos.size();
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		Logger.logDebug(tag, "finishUpdate() start container=" + container);
		super.finishUpdate(container);
	}

	public PageFragment createItem(int position) {

		Logger.logDebug(tag, "getItem() start position=" + position);

		try {
			// The new instance replaces any fragment stored earlier for this position, so
			// getFragment returns the latest one created.
			activity.pageInfos.get(position).fragment =
					(PageFragment) activity.pageInfos.get(position).fragmentClass.newInstance();
			return activity.pageInfos.get(position).fragment;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

    public PageFragment getFragment(int position) {
        Logger.logDebug(TwipatoActivity.TAG, "getFragment() start position=" + position);

        PageFragment fragment = null;

        Logger.logDebug(TwipatoActivity.TAG, "mPageInfos.size()=" + activity.pageInfos.size());
        // Positions past the end give null rather than throwing; with three pages, getFragment(3)
        // returns null, as does a page whose fragment was never created.
        if (activity.pageInfos.size() > position) {
            fragment = activity.pageInfos.get(position).fragment;
            Logger.logDebug(TwipatoActivity.TAG, "fragment=" + fragment);
        } else {
            Logger.logDebug(TwipatoActivity.TAG, "getFragment() return null");
        }

        return fragment;
    }
}
