/*
 * Parcelable media search options: it writes the query and then the rank preference's enum name,
 * which creator class a reads back in the same order.
 */
package com.google.android.libraries.places.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

final class zzk extends zzb {
    // Fully qualified: the simple name would resolve to the inherited enum SearchMediaOptions.a.
    public static final Parcelable.Creator<zzk> CREATOR = new com.google.android.libraries.places.widget.model.a();

    zzk(String query, SearchMediaOptions.a rankPreference) {
        super(query, rankPreference);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(c());
        // name() gives the exact constant identifier that Enum.valueOf needs when the options are
        // read back.
        dest.writeString(d().name());
    }
}
