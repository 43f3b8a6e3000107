/*
 * Works in two modes from one class. With no setting kind, it lists the titles, and a click starts
 * this activity again with the chosen index. With a kind, it sets the title and puts the matching
 * fragment into the content view. SCREENS and TITLES are parallel arrays and must keep the same
 * length and order.
 */
package com.veltaren.Twipato.SettingActivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;

/**
 * Hosts the settings screens. Extra "settingKind" picks one by its index in SCREENS; without it
 * their titles are listed and a click opens that screen.
 */
public class SettingsActivity extends Activity
{
	static final String TAG = SettingsActivity.class.getSimpleName();

	public static final String EXTRA_SETTING_KIND = "settingKind";

	/**
	 * Entry i here belongs with TITLES[i]; i is also the extra value that SettingKindClickListener
	 * passes.
	 */
	static final Class<?>[] SCREENS = { SettingFragment.class, NotifySettingFragment.class,
			CollectionSettingFragment.class, SearchSettingFragment.class, HomeStreamSettingFragment.class,
			UserStreamSettingFragment.class, FilterStreamSettingFragment.class };

	static final int[] TITLES = { R.string.setting_title, R.string.notify_setting_title,
			R.string.collection_setting_title, R.string.search_setting_title, R.string.home_stream_setting_title,
			R.string.user_stream_setting_title, R.string.filter_stream_setting_title };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// -1 when the extra is missing, which selects the list mode.
		final int settingKind = getIntent().getIntExtra(EXTRA_SETTING_KIND, -1);
		Logger.logDebug(TAG, "onCreate settingKind=" + settingKind);

		// List mode adds no fragment, so the saved state does not matter here.
		if (settingKind < 0)
		{
			String[] titles = new String[TITLES.length];
			for (int i = 0; i < TITLES.length; i++)
			{
				titles[i] = getString(TITLES[i]);
			}
			ListView listView = new ListView(this);
			listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
			listView.setOnItemClickListener(new SettingKindClickListener(this));
			setContentView(listView);
		}
		// A recreated activity gets its fragment back from the saved state.
		else if (savedInstanceState == null)
		{
			// settingKind must be below SCREENS.length, or this indexing throws
			// ArrayIndexOutOfBoundsException.
			setTitle(TITLES[settingKind]);
			// Fragment.instantiate needs the class's public no-argument constructor.
			Fragment fragment = Fragment.instantiate(this, SCREENS[settingKind].getName());
			getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
