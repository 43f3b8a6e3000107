package com.veltaren.Twipato.Fragment;

/**
 * What ActionButtonFragment asks of the timeline it belongs to.
 */
public interface TimeLineCallback {
	/** Loads the tweets newer than the newest one shown. */
	void loadNewArrivals();

	/** Loads the tweets older than the oldest one shown. */
	void loadPast();
}
