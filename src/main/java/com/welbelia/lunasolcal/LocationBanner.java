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
        DataModel data = MainActivity.getData(activity);
        Place place = data.getPlace();
        String location = place.getName();
        if (location.isEmpty()) {
            location = data.getFormattedCurrentLocation();
        }
        if (location.isEmpty()) {
            location = data.getFormattedCurrentLatLon();
        }
        mBannerView.setText(location);
    }
}
