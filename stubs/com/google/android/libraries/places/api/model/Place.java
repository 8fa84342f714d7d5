// Stand-in for the Places SDK's Place (no registry here serves the SDK): the fields MapActivity asks for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place
{
    public enum Field { ID, DISPLAY_NAME, LOCATION }

    private final String mId;
    private final String mDisplayName;
    private final LatLng mLocation;

    public Place(String id, String displayName, LatLng location)
    {
        mId = id;
        mDisplayName = displayName;
        mLocation = location;
    }

    public String getId() { return mId; }

    public String getDisplayName() { return mDisplayName; }

    public LatLng getLocation() { return mLocation; }
}
