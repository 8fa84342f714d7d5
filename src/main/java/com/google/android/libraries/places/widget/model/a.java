/*
 * Rebuilds a media search options object from a parcel: the query string first, then the rank
 * preference's enum name, matching the order zzk writes them.
 */
package com.google.android.libraries.places.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

final class a implements Parcelable.Creator<zzk> {
    @Override
    public final zzk createFromParcel(Parcel in) {
        // Enum.valueOf throws if the name is null or matches no constant.
        return new zzk(in.readString(), Enum.valueOf(SearchMediaOptions.a.class, in.readString()));
    }

    @Override
    public final zzk[] newArray(int size) {
        return new zzk[size];
    }
}
