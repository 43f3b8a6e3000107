/*
 * Callbacks for one photo being loaded and for loading having finished.
 */
package com.veltaren.Twipato;

import com.veltaren.Twipato.db.PhotoData;

public interface PhotoViewListener {
    void onPhotoLoaded(PhotoData photo);
    void onLoadComplete();
}
