package com.google.android.libraries.places.widget.model;

import android.os.Parcelable;

public abstract class SearchMediaOptions implements Parcelable {

    // Rank preference of the search.
    public enum a {
        /**
         * Parcelled by name(), so renaming a constant stops older parcels from reading back.
         */
        UNSPECIFIED,
        MOST_RELEVANT,
        NEWEST
    }

    // Returns the query.
    public abstract String c();

    // Returns the rank preference.
    public abstract a d();
}
