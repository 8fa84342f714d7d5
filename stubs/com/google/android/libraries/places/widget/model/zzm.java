// Stand-in for library internals: the parcelable SearchReviewsOptions that creator b reads (twin of zzk for SearchMediaOptions).
package com.google.android.libraries.places.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

final class zzm extends zzd
{
    public static final Parcelable.Creator<zzm> CREATOR = new b();

    zzm(String query, SearchReviewsOptions.a rankPreference)
    {
        super(query, rankPreference);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(c());
        dest.writeString(d().name());
    }
}
