// Stand-in for the Places SDK's address search (no registry here serves the SDK and its server can't be
// reached). The search screen (AutocompleteActivity) answers with the chosen place, or with an error status, in its
// result intent.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete
{
    public static final String EXTRA_ID = "place_id";
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_LAT = "place_lat";
    public static final String EXTRA_LON = "place_lon";
    public static final String EXTRA_STATUS = "status_message";

    public static Place getPlaceFromIntent(Intent intent)
    {
        LatLng loc = intent.hasExtra(EXTRA_LAT)
                ? new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LON, 0))
                : null;
        return new Place(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_NAME), loc);
    }

    /**
     * The status code here is always ERROR, and only its message is read from the intent; the SDK
     * instead returns the Status that its search screen stored in the result intent.
     */
    public static Status getStatusFromIntent(Intent intent)
    {
        return new Status(CommonStatusCodes.ERROR, intent.getStringExtra(EXTRA_STATUS));
    }

    public static final class IntentBuilder
    {
        private final AutocompleteActivityMode mMode;
        private final List<Place.Field> mFields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields)
        {
            mMode = mode;
            mFields = fields;
        }

        public Intent build(Context context)
        {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra("mode", mMode.name());
            intent.putExtra("fields", mFields.toString());
            return intent;
        }
    }
}
