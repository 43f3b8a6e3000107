/*
 * Rebuilds TrendData objects from a Parcel and allocates TrendData arrays. The untyped
 * Parcelable.Creator methods hand off to the typed helpers.
 */
package com.veltaren.Twipato.db;

import android.os.Parcel;
import android.os.Parcelable;

class TrendDataCreator implements Parcelable.Creator {
    public TrendData readTrendData(Parcel parcel) {
        return new TrendData(parcel);
    }

    public TrendData[] createTrendDataArray(int size) {
        return new TrendData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readTrendData(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // The array is a TrendData[] even though the method's return type is Object[], so callers
        // can cast it back.
        return createTrendDataArray(size);
    }
}
