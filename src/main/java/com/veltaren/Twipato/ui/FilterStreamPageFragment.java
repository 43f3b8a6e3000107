/*
 * Sets the StreamPageFragment fields for the filter stream: rows under "!STREAM_FILTER:", refresh
 * on filterStreamUri, FilterStreamService as the service, and a word box with suggestions of kind
 * 1.
 */
package com.veltaren.Twipato.ui;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.service.FilterStreamService;

/**
 * The stream of the statuses that hold a keyword (kind 3).
 */
public class FilterStreamPageFragment extends StreamPageFragment {
	public FilterStreamPageFragment() {
		kindKey = "!STREAM_FILTER:";
		streamUri = TwipatoApp.filterStreamUri;
		serviceClass = FilterStreamService.class;
		suggestKind = 1;
		wordHintId = R.string.filter_word_hint;
	}
}
