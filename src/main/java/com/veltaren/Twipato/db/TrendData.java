/*
 * Holds one trend word for a location and can pass between Android components as a Parcelable. A
 * Parcel carries no field names, so the Parcel constructor and writeToParcel must keep the same
 * order: id, trendWord, locationId.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A trend word of a location (WOEID).
 */
public class TrendData implements Parcelable {
    /**
     * Android looks up the static field named CREATOR when reading a TrendData back from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new TrendDataCreator();

    public int id;
    public String trendWord;
    public long locationId;

    public TrendData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        trendWord = c.getString(c.getColumnIndex("trendWord"));
        locationId = c.getLong(c.getColumnIndex("locationId"));
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public TrendData(Parcel in) {
        id = in.readInt();
        trendWord = in.readString();
        locationId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(trendWord);
        out.writeLong(locationId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public String describe() {
        return "id=" + id + ", trendWord=" + trendWord + ", locationId=" + locationId;
    }
}
