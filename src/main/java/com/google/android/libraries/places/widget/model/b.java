/*
 * Rebuilds review search options from a parcel: it reads the query string, then resolves the rank
 * enum from its name with Enum.valueOf, which throws on a null or unknown name.
 */
package com.google.android.libraries.places.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

final class b implements Parcelable.Creator<zzm> {
    @Override
    public final zzm createFromParcel(Parcel in) {
        return new zzm(in.readString(), Enum.valueOf(SearchReviewsOptions.a.class, in.readString()));
    }

    @Override
    public final zzm[] newArray(int size) {
        return new zzm[size];
    }
}
