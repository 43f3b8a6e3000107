/*
 * Rebuilds TweetData objects from a Parcel and allocates TweetData arrays. The untyped
 * Parcelable.Creator methods hand off to the typed helpers.
 */
package com.veltaren.Twipato.db;

import android.os.Parcel;
import android.os.Parcelable;

class TweetDataCreator implements Parcelable.Creator {
    public TweetData readTweetData(Parcel parcel) {
        return new TweetData(parcel);
    }

    public TweetData[] createTweetDataArray(int size) {
        return new TweetData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readTweetData(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // The array is a TweetData[] even though the method's return type is Object[], so callers
        // can cast it back.
        return createTweetDataArray(size);
    }
}
