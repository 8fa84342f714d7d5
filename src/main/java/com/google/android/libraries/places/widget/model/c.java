/*
 * A parcel creator for AutocompleteActivityMode that reads one string naming the mode and resolves
 * it through valueOf.
 */
package com.google.android.libraries.places.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

final class c implements Parcelable.Creator<AutocompleteActivityMode> {
    @Override
    public final AutocompleteActivityMode createFromParcel(Parcel parcel) {
        // checkNotNull turns a missing string into an exception before the name lookup runs.
        return AutocompleteActivityMode.valueOf((String) Preconditions.checkNotNull(parcel.readString()));
    }

    @Override
    public final AutocompleteActivityMode[] newArray(int size) {
        return new AutocompleteActivityMode[size];
    }
}
