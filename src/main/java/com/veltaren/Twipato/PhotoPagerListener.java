/*
 * Forwards a page's tap, long tap and zoom events to the owning adapter's listener, reading that
 * field again on each event, so events that arrive while it is null are dropped.
 */
package com.veltaren.Twipato;

import com.veltaren.Twipato.view.PhotoViewCallback;

class PhotoPagerListener implements PhotoViewCallback {
    final PhotoPagerAdapter owner;
    PhotoPagerListener(PhotoPagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onTap() {
        if (owner.listener != null) {
            owner.listener.onTap();
        }
    }

    @Override
    public void onLongTap() {
        if (owner.listener != null) {
            owner.listener.onLongTap();
        }
    }

    @Override
    public void onZoomChanged(boolean inZoom) {
        if (owner.listener != null) {
            owner.listener.onZoomChanged(inZoom);
        }
    }
}
