/*
 * Supplies a view pager with one PhotoView per stored photo, created fresh in instantiateItem and
 * removed in destroyItem. Each page reports taps and zoom changes through a PhotoPagerListener,
 * which forwards them to whatever listener this adapter holds when the event fires.
 */
package com.veltaren.Twipato;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.Twipato.db.PhotoData;
import com.veltaren.Twipato.view.PhotoView;
import com.veltaren.Twipato.view.PhotoViewCallback;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<PhotoData> photos;
    private boolean enableZoom = false;
    PhotoViewCallback listener = null;

    public PhotoPagerAdapter(Context context, boolean enableZoom) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.photos = new ArrayList<PhotoData>();
        this.enableZoom = enableZoom;
    }

    public PhotoData getPhotoData(int position) {
        return photos.get(position);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView page = new PhotoView(activity, enableZoom);
        final PhotoData photo = photos.get(position);
        page.setPhotoData(photo);
        page.setOnPhotoViewListener(new PhotoPagerListener(this));
        container.addView(page);
        return page;
    }
    
    @Override
    public int getCount() {
        return photos.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each time the pager matches a page to its object, that page is refreshed as well.
        if (view.equals(object)) {
            PhotoView page = (PhotoView) object;
            page.refresh();
        }
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Does not notify the pager; call notifyDataSetChanged afterwards so the count it sees
     * matches.
     */
    public void addPhoto(PhotoData photo) {
        photos.add(photo);
    }
    
    public void setListener(PhotoViewCallback listener) {
        this.listener = listener;
    }
}
