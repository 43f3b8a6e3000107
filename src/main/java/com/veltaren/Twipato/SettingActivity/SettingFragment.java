/*
 * Builds the general settings screen from R.xml.setting_activity, shows each list preference's
 * current choice in its title, and attaches a change listener to each preference it looks up. The
 * label helpers turn a stored value into display text by its position in the matching values
 * array. The listeners receive this fragment and use its package-private fields and helpers, as
 * FontSizeListener does to retitle after a change. The colour theme entry is disabled on releases
 * before Ice Cream Sandwich.
 */
package com.veltaren.Twipato.SettingActivity;

import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Preferences;

public class SettingFragment extends PreferenceFragment
{
	/**
	 * Package-private so that listeners in this package can reach them. All are assigned in
	 * onCreate.
	 */
	TwoStatePreference	autoTranslatorPref;

	ListPreference		fontSizePref;
	ListPreference		colorThemePref;
	ListPreference		tlRefreshPositionPref;

	ListPreference		mediaProviderPref;
	ListPreference		postImageSizePref;

	/**
	 * Position 0 of R.array.font_size_values gets the extra-large label and position 4 the
	 * extra-small one. A key that matches none of them yields an empty label, and key must not be
	 * null.
	 */
	final String fontSizeLabel(String key)
	{
		String label = "";
		final String[] FONTSIZES = getResources().getStringArray(R.array.font_size_values);
		if (key.equals(FONTSIZES[0])) label = getString(R.string.font_size_exlarge);
		else if (key.equals(FONTSIZES[1])) label = getString(R.string.font_size_large);
		else if (key.equals(FONTSIZES[2])) label = getString(R.string.font_size_middle);
		else if (key.equals(FONTSIZES[3])) label = getString(R.string.font_size_small);
		else if (key.equals(FONTSIZES[4])) label = getString(R.string.font_size_exsmall);
		return label;
	}

	/**
	 * There are only two themes: position 0 is labelled black and position 1 white.
	 */
	final String colorThemeLabel(String key)
	{
		String label = "";
		final String[] THEMES = getResources().getStringArray(R.array.color_theme_values);
		if (key.equals(THEMES[0])) label = getString(R.string.color_theme_black);
		else if (key.equals(THEMES[1])) label = getString(R.string.color_theme_white);
		return label;
	}

	/**
	 * Position 0 maps to setting_scroll_new_arrivals_top and position 1 to
	 * setting_scroll_already_read_top; any other key gives an empty label.
	 */
	final String tlRefreshPositionLabel(String key)
	{
		String label = "";
		final String[] POSITIONS = getResources().getStringArray(R.array.tl_refresh_position_values);
		if (key.equals(POSITIONS[0])) label = getString(R.string.setting_scroll_new_arrivals_top);
		else if (key.equals(POSITIONS[1])) label = getString(R.string.setting_scroll_already_read_top);
		return label;
	}

	/**
	 * The string resource suffixes do not follow the array positions (position 2 uses
	 * media_provider_5 and position 3 uses media_provider_7), so reordering the values array means
	 * changing this mapping too.
	 */
	final String mediaProviderLabel(String key)
	{
		String label = "";
		final String[] PROVIDERS = getResources().getStringArray(R.array.media_provider_values);
		if (key.equals(PROVIDERS[0])) label = getString(R.string.media_provider_1);
		else if (key.equals(PROVIDERS[1])) label = getString(R.string.media_provider_2);
		else if (key.equals(PROVIDERS[2])) label = getString(R.string.media_provider_5);
		else if (key.equals(PROVIDERS[3])) label = getString(R.string.media_provider_7);
		return label;
	}

	/**
	 * Positions 0 to 4 of R.array.post_image_size_values map to image_size_1 to image_size_5, an
	 * offset of one.
	 */
	final String imageSizeLabel(String key)
	{
		String label = "";
		final String[] SIZES = getResources().getStringArray(R.array.post_image_size_values);
		if (key.equals(SIZES[0])) label = getString(R.string.image_size_1);
		else if (key.equals(SIZES[1])) label = getString(R.string.image_size_2);
		else if (key.equals(SIZES[2])) label = getString(R.string.image_size_3);
		else if (key.equals(SIZES[3])) label = getString(R.string.image_size_4);
		else if (key.equals(SIZES[4])) label = getString(R.string.image_size_5);
		return label;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_activity);
		// Both toggles only show a restart notice; togglePref is reused for the second one.
		TwoStatePreference togglePref = (TwoStatePreference)getPreferenceScreen().findPreference(
				"key_visible_user_profile");
		togglePref.setOnPreferenceChangeListener(new VisibleUserProfileListener(this));
		togglePref = (TwoStatePreference)getPreferenceScreen().findPreference("key_visible_user_last_tweet");
		togglePref.setOnPreferenceChangeListener(new VisibleUserLastTweetListener(this));
		fontSizePref = (ListPreference)getPreferenceScreen().findPreference("key_font_size");
		// The title is set from the stored value when the screen loads, so it is correct before
		// any change is made.
		fontSizePref.setTitle(getString(R.string.font_size_title, fontSizeLabel(fontSizePref.getValue())));
		fontSizePref.setOnPreferenceChangeListener(new FontSizeListener(this));
		colorThemePref = (ListPreference)getPreferenceScreen().findPreference(
				"key_color_theme");
		colorThemePref.setTitle(getString(R.string.color_theme_title, colorThemeLabel(colorThemePref.getValue())));
		colorThemePref.setOnPreferenceChangeListener(new ColorThemeChangeListener(this));
		// The listener is still attached, but the user cannot change a disabled preference.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) colorThemePref.setEnabled(false);
		tlRefreshPositionPref = (ListPreference)getPreferenceScreen().findPreference(
				"key_tl_refresh_position");
		tlRefreshPositionPref.setTitle(getString(R.string.tl_refresh_position_title,
				tlRefreshPositionLabel(tlRefreshPositionPref.getValue())));
		tlRefreshPositionPref.setOnPreferenceChangeListener(new TlRefreshPositionChangeListener(this));
		mediaProviderPref = (ListPreference)getPreferenceScreen().findPreference("key_media_provider");
		mediaProviderPref.setTitle(getString(R.string.media_provider_title, mediaProviderLabel(mediaProviderPref.getValue())));
		mediaProviderPref.setOnPreferenceChangeListener(new MediaProviderChangeListener(this));
		postImageSizePref = (ListPreference)getPreferenceScreen().findPreference("key_post_image_size");
		postImageSizePref.setTitle(getString(R.string.post_image_size_title, imageSizeLabel(postImageSizePref.getValue())));
		postImageSizePref.setOnPreferenceChangeListener(new PostImageSizeChangeListener(this));
		autoTranslatorPref = (TwoStatePreference)getPreferenceScreen().findPreference("key_auto_translator");
		// The check state comes from Preferences.isAutoTranslatorEnabled rather than only from the
		// XML-backed value.
		autoTranslatorPref.setChecked(Preferences.isAutoTranslatorEnabled(getActivity()));
		autoTranslatorPref.setOnPreferenceChangeListener(new ProToggleChangeListener(this));
	}
}
