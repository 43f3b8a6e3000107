/*
 * Retitles SettingFragment's post-image-size preference with the label the fragment gives for the
 * chosen size, then returns true so the change is saved.
 */
package com.veltaren.Twipato.SettingActivity;

import android.preference.Preference;

import com.veltaren.Twipato.R;

class PostImageSizeChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingFragment owner;

	PostImageSizeChangeListener(SettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String label = owner.imageSizeLabel((String) newValue);
		owner.postImageSizePref.setTitle(owner.getString(R.string.post_image_size_title, label));
		return true;
	}
}
