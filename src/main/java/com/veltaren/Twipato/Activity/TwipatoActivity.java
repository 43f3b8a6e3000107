/*
 * Builds the main pager from the column pages stored in AppDatabase, inserting defaults the first
 * time. loadPages turns each enabled row into a PageInfo and a fragment class chosen by its
 * pageKind, then makes a new TimelinePagerAdapter. It restores the page last shown from
 * key_current_page, which onPageSelected keeps up to date. The columns dialog flips a page's
 * enabled flag and calls loadPages again. The action button fragment calls loadNewArrivals and
 * loadPast, which pass the call on to the page on screen when it is a TimeLineCallback.
 */
package com.veltaren.Twipato.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.ColumnPageAdapter;
import com.veltaren.Twipato.Fragment.ActionButtonFragment;
import com.veltaren.Twipato.Fragment.TimeLineCallback;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.SettingActivity.SettingsActivity;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.ColumnPageData;
import com.veltaren.Twipato.ui.FilterStreamPageFragment;
import com.veltaren.Twipato.ui.HomePageFragment;
import com.veltaren.Twipato.ui.HomeStreamPageFragment;
import com.veltaren.Twipato.ui.PageFragment;
import com.veltaren.Twipato.ui.PhotosPageFragment;
import com.veltaren.Twipato.ui.UserStreamPageFragment;
import com.veltaren.Twipato.ui.UsersPageFragment;
import com.veltaren.Twipato.util.IconUtils;
import com.veltaren.Twipato.util.LicenseChecker;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.util.TwitterHelper;

import java.util.ArrayList;

/**
 * The main screen: the enabled column pages in a pager. Without an account it opens the sign-in
 * screen instead. The licence is checked at every start.
 */
public class TwipatoActivity extends BaseActivity implements TimeLineCallback {
	static final String TAG = TwipatoActivity.class.getSimpleName();

	/** Page kinds, the pageKind of the column pages; 4 is the default current page. */
	static final int PAGE_USERS = 0;
	static final int PAGE_PHOTOS = 1;
	static final int PAGE_HOME_STREAM = 2;
	static final int PAGE_FILTER_STREAM = 3;
	public static final int PAGE_HOME = 4;
	static final int PAGE_USER_STREAM = 5;
	/** A title row of the page list, never a page. */
	public static final int PAGE_LIST_TITLE = 14;

	/** The page class of each kind, indexed by pageKind like TwipatoApp.tabIcons. */
	static final Class[] PAGE_CLASSES = { UsersPageFragment.class, PhotosPageFragment.class,
			HomeStreamPageFragment.class, FilterStreamPageFragment.class, HomePageFragment.class,
			UserStreamPageFragment.class };
	/**
	 * Resource titles, indexed by pageKind like PAGE_CLASSES, for kinds 0 to 5. A PAGE_LIST_TITLE
	 * row must therefore never be used as an index into either array.
	 */
	static final int[] PAGE_TITLES = { R.string.page_users, R.string.page_photos, R.string.home_stream,
			R.string.filter_stream, R.string.page_home, R.string.user_stream };
	/** The pages stored at the first start, in this order, all enabled. */
	static final int[] DEFAULT_PAGES = { PAGE_HOME, PAGE_USERS, PAGE_PHOTOS, PAGE_HOME_STREAM, PAGE_FILTER_STREAM,
			PAGE_USER_STREAM };

	private static final int MENU_SETTINGS = 1;
	private static final int MENU_ADD_ACCOUNT = 2;
	private static final int MENU_COLUMNS = 3;

	/**
	 * Holds one entry per page in pages, at the same position. The title of the page shown is read
	 * from here.
	 */
	ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();
	/** The enabled column pages, in the order of pageInfos. */
	ArrayList<ColumnPageData> pages = new ArrayList<ColumnPageData>();
	public ActionButtonFragment actionButtonFragment;
	ViewPager viewPager;
	TimelinePagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(TAG, "onCreate start");

		// This path returns before setContentView, so viewPager and pagerAdapter stay null.
		// onWindowFocusChanged checks for that.
		if (TwitterHelper.getMyUserIds().size() == 0) {
			Logger.logInfo(TAG, "no account");
			startActivity(new Intent(this, TwitterOAuthActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.twipato);
		actionButtonFragment = (ActionButtonFragment) getSupportFragmentManager().findFragmentById(
				R.id.action_button_fragment);
		// Set before any page exists, so the action buttons can reach this screen's
		// loadNewArrivals and loadPast.
		actionButtonFragment.callback = this;
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Logger.logDebug(TAG, "onPageSelected position=" + position);
				// The kind is stored rather than the position. The choice still finds its page
				// after pages are hidden or shown and positions shift.
				Preferences.putInt(context, "key_current_page", pages.get(position).pageKind);
				setTitle(pageInfos.get(position).title);
			}
		});

		// Runs only when hasColumnPages is false. Once rows exist, the stored set, including the
		// user's hidden pages, is kept.
		if (!AppDatabase.hasColumnPages(this)) {
			insertDefaultPages();
		}
		loadPages();

		// checkAccess is reached only when LicenseChecker.checkLicense returns false, and it gets
		// a callback tied to this screen.
		if (!LicenseChecker.checkLicense(this)) {
			com.google.android.vending.licensing.s.checkAccess(this, new MyLicenseCheckerCallback(this));
		}
	}

	private void insertDefaultPages() {
		Logger.logDebug(TAG, "insertDefaultPages start");
		for (int i = 0; i < DEFAULT_PAGES.length; i++) {
			ColumnPageData page = new ColumnPageData();
			page.pageIndex = i;
			page.pageKind = DEFAULT_PAGES[i];
			// The title is stored as text in the language of the first start, looked up by kind.
			// For i 0 the kind is 4, PAGE_HOME, so the title comes from R.string.page_home.
			page.pageTitle = getString(PAGE_TITLES[page.pageKind]);
			page.setPageEnabled(true);
			AppDatabase.insertColumnPage(this, page);
		}
	}

	/**
	 * Builds the pages from the enabled column pages and shows the current one, the page whose kind
	 * key_current_page holds, else the first.
	 */
	void loadPages() {
		// The list is replaced, so positions in pages and pageInfos match the new pager.
		pages = AppDatabase.selectColumnPages(this, 1);
		pageInfos.clear();
		// Defaults to PAGE_HOME when nothing is stored yet.
		int currentKind = Preferences.getInt(this, "key_current_page", PAGE_HOME);
		int currentItem = 0;
		for (int i = 0; i < pages.size(); i++) {
			ColumnPageData page = pages.get(i);
			PageInfo pageInfo = new PageInfo(this, PAGE_TITLES[page.pageKind],
					IconUtils.getDrawableId(this, TwipatoApp.tabIcons[page.pageKind]), page.pageTitle);
			pageInfo.fragmentClass = PAGE_CLASSES[page.pageKind];
			pageInfos.add(pageInfo);
			// Example: with enabled kinds 4, 0, 1 and a stored kind of 1, currentItem is 2. A
			// stored kind that is now hidden leaves currentItem at 0.
			if (page.pageKind == currentKind) {
				currentItem = i;
			}
		}
		Logger.logDebug(TAG, "loadPages pageInfos.size()=" + pageInfos.size() + ", currentItem=" + currentItem);

		// A new adapter, so the pages of the old one are all removed.
		pagerAdapter = new TimelinePagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With no enabled pages, currentItem stays 0 and the title below is skipped, because
		// pageInfos is empty.
		viewPager.setCurrentItem(currentItem);
		if (pageInfos.size() > 0) {
			setTitle(pageInfos.get(currentItem).title);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.menu_settings);
		menu.add(Menu.NONE, MENU_ADD_ACCOUNT, Menu.NONE, R.string.menu_add_account);
		menu.add(Menu.NONE, MENU_COLUMNS, Menu.NONE, R.string.menu_columns);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SETTINGS:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		case MENU_ADD_ACCOUNT:
			// The sign-in opens a new main screen when it is done.
			startActivity(new Intent(this, TwitterOAuthActivity.class));
			finish();
			return true;
		case MENU_COLUMNS:
			showColumnPages();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Lists the enabled pages, then under a title row the hidden ones. Choosing a page switches it
	 * on or off.
	 */
	void showColumnPages() {
		// Built fresh each time the dialog opens: enabled rows, the title row, then hidden rows. A
		// dialog position therefore maps straight into rows.
		final ArrayList<ColumnPageData> rows = new ArrayList<ColumnPageData>();
		rows.addAll(AppDatabase.selectColumnPages(this, 1));
		ColumnPageData titleRow = new ColumnPageData();
		// Kind 14 lies outside the page arrays, and the click handler skips it.
		titleRow.pageKind = PAGE_LIST_TITLE;
		titleRow.pageTitle = getString(R.string.page_hidden);
		rows.add(titleRow);
		rows.addAll(AppDatabase.selectColumnPages(this, 2));

		ColumnPageAdapter adapter = new ColumnPageAdapter(this, R.layout.column_page_row, rows);
		new AlertDialog.Builder(this).setTitle(R.string.menu_columns)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ColumnPageData page = rows.get(which);
						if (page.pageKind == PAGE_LIST_TITLE) {
							return;
						}
						// Flips the stored flag for the page's kind. loadPages then rebuilds the
						// pager, so the page appears or disappears at once.
						AppDatabase.setColumnPageEnabled(context, page.pageKind, !page.isPageEnabled());
						loadPages();
					}
				}).show();
	}

	/**
	 * Says that the app is not licensed; the screen closes when the dialog goes.
	 */
	void onNotLicensed() {
		Logger.logInfo(TAG, "onNotLicensed");
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.not_licensed)
				.setPositiveButton(R.string.ok, null).create();
		// finish runs on any dismissal, by the OK button or any other way, so the screen cannot be
		// used past this dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * The home page's adapter draws no changes while the window has no focus, so loads that ended
	 * meanwhile are drawn now.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// pagerAdapter is null when onCreate returned early for lack of an account.
		if (hasFocus && pagerAdapter != null) {
			for (int i = 0; i < pageInfos.size(); i++) {
				// A null result fails instanceof, so pages not yet made are skipped.
				if (pagerAdapter.getFragment(i) instanceof HomePageFragment) {
					((HomePageFragment) pagerAdapter.getFragment(i)).refresh();
				}
			}
		}
	}

	/**
	 * The action buttons serve the page shown, when it is a timeline.
	 */
	@Override
	public void loadNewArrivals() {
		PageFragment page = pagerAdapter.getFragment(viewPager.getCurrentItem());
		if (page instanceof TimeLineCallback) {
			((TimeLineCallback) page).loadNewArrivals();
		}
	}

	@Override
	public void loadPast() {
		PageFragment page = pagerAdapter.getFragment(viewPager.getCurrentItem());
		if (page instanceof TimeLineCallback) {
			((TimeLineCallback) page).loadPast();
		}
	}
}
