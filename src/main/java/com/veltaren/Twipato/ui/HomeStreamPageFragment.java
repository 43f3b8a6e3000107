/*
 * Sets the StreamPageFragment fields for the home stream. suggestKind stays 0, so no word box is
 * shown and start needs no word.
 */
package com.veltaren.Twipato.ui;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.service.HomeStreamService;

/**
 * The home stream of every account (kind 2).
 */
public class HomeStreamPageFragment extends StreamPageFragment {
	public HomeStreamPageFragment() {
		kindKey = "!STREAM_HOME:";
		streamUri = TwipatoApp.homeStreamUri;
		serviceClass = HomeStreamService.class;
	}
}
