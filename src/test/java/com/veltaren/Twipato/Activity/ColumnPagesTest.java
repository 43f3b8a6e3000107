/*
 * Drives the main screen's columns dialog through Robolectric and checks the pager's pages and
 * current page after each switch. choose opens the dialog and taps a row; pager reads the page
 * kinds while checking that the adapter count and fragment classes agree; shown reports the
 * visible fragment.
 */
package com.veltaren.Twipato.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import android.os.Looper;

import com.veltaren.Twipato.TwipatoTestCase;
import com.veltaren.Twipato.ui.HomePageFragment;
import com.veltaren.Twipato.ui.HomeStreamPageFragment;
import com.veltaren.Twipato.ui.PhotosPageFragment;
import com.veltaren.Twipato.ui.UsersPageFragment;

/** The columns list of the main screen's menu switches pages of the pager on and off. */
public class ColumnPagesTest extends TwipatoTestCase {
	TwipatoActivity activity;

	/** Chooses row of the columns list (menu item 3); the enabled pages, a title row, then the hidden ones. */
	void choose(int row) {
		shadowOf(activity).clickMenuItem(3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
	}

	/** The kinds of the pager's pages, in order. */
	List<Integer> pager() {
		// The adapter's count must match pageInfos, and each page's class must match its kind in
		// PAGE_CLASSES.
		assertEquals(activity.pageInfos.size(), activity.viewPager.getAdapter().getCount());
		List<Integer> kinds = new ArrayList<Integer>();
		for (int i = 0; i < activity.pages.size(); i++) {
			int kind = activity.pages.get(i).pageKind;
			assertEquals(TwipatoActivity.PAGE_CLASSES[kind], activity.pageInfos.get(i).fragmentClass);
			kinds.add(kind);
		}
		return kinds;
	}

	/** The page the pager shows. */
	Class<?> shown() {
		// Pending main-looper tasks run first, since page changes may be posted rather than done
		// at once.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem()).getClass();
	}

	@Test
	public void pagesSwitchedOffLeaveThePagerAndTheCurrentFallsToANeighbour() throws Exception {
		signIn();
		activity = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		assertEquals(Arrays.asList(4, 0, 1, 2, 3, 5), pager());
		assertEquals(HomePageFragment.class, shown());

		// Row 1 is the second enabled page, kind 0.
		choose(1); // users off
		assertEquals(Arrays.asList(4, 1, 2, 3, 5), pager());
		assertEquals(HomePageFragment.class, shown());
		// Index 2 of the pages 4, 1, 2, 3, 5 is kind 2.
		activity.viewPager.setCurrentItem(2);
		assertEquals(HomeStreamPageFragment.class, shown());
		choose(2); // the home stream, the current page, off: photos, the page before it, becomes current
		assertEquals(Arrays.asList(4, 1, 3, 5), pager());
		assertEquals(PhotosPageFragment.class, shown());
		// The four enabled rows and the title take rows 0 to 4, so row 5 is the first hidden page,
		// kind 0.
		choose(5); // users, the first hidden page, on again: last and current
		assertEquals(Arrays.asList(4, 1, 3, 5, 0), pager());
		assertEquals(UsersPageFragment.class, shown());
	}
}
