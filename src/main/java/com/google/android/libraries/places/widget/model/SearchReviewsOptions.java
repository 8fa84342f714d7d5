package com.google.android.libraries.places.widget.model;

import android.os.Parcelable;

public abstract class SearchReviewsOptions implements Parcelable {

    // Rank preference of the search.
    public enum a {
        /**
         * Read back from parcels by Enum.valueOf, so constant names must stay stable.
         */
        UNSPECIFIED,
        MOST_RELEVANT,
        NEWEST,
        HIGHEST_RATING,
        LOWEST_RATING
    }

    // Returns the query.
    public abstract String c();

    // Returns the rank preference.
    public abstract a d();
}
