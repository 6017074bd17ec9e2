/*
 * Lets Android rebuild Wares objects from a Parcel through the package-private Wares(Parcel)
 * constructor, and allocate typed arrays.
 */
package com.selrovan.usersdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WaresCreator implements Parcelable.Creator<Wares> {

    @Override
    public Wares createFromParcel(Parcel source) {
        return new Wares(source);
    }

    @Override
    public Wares[] newArray(int size) {
        return new Wares[size];
    }
}
