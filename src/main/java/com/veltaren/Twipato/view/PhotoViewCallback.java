/*
 * Callbacks a PhotoView sends for taps, long taps, and entering or leaving zoom.
 */
package com.veltaren.Twipato.view;

/**
 * What a PhotoView reports: a tap, a long tap, and entering or leaving zoom.
 */
public interface PhotoViewCallback {
	void onTap();

	void onLongTap();

	void onZoomChanged(boolean inZoom);
}
