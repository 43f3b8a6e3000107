/*
 * Rebuilds UserData objects from a Parcel and allocates UserData arrays. The untyped
 * Parcelable.Creator methods hand off to the typed helpers.
 */
package com.veltaren.Twipato.db;

import android.os.Parcel;
import android.os.Parcelable;

class UserDataCreator implements Parcelable.Creator {
    public UserData readUserData(Parcel parcel) {
        return new UserData(parcel);
    }

    public UserData[] createUserDataArray(int size) {
        return new UserData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readUserData(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // The array is a UserData[] even though the method's return type is Object[], so callers
        // can cast it back.
        return createUserDataArray(size);
    }
}
