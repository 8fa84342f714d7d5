package com.welbelia.lunasolcal;

import android.widget.TextView;

import com.welbelia.places.Place;

/**
 * The banner above the details pages that names the current place.
 */
class LocationBanner {
    private final TextView mBannerView;

    LocationBanner(MainActivity activity, int viewId) {
        mBannerView = activity.findViewById(viewId);
    }

    void update(MainActivity activity) {
        mBannerView.setText(formatLocation(MainActivity.getData(activity)));
    }

    /**
     * The place name; without one the formatted location, else the coordinates.
     */
    static String formatLocation(DataModel data) {
        Place place = data.getPlace();
        String location = place.getName();
        if (location.isEmpty()) {
            location = data.getFormattedCurrentLocation();
        }
        if (location.isEmpty()) {
            location = data.getFormattedCurrentLatLon();
        }
        return location;
    }
}
