package com.welbelia.lunasolcal;

import com.welbelia.places.Place;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Base of the details pages, with their formatting helpers.
 */
public class DetailsPageFragment extends PageFragment {

    /**
     * The time, or "-" if it is not valid.
     */
    String formatTime(DateFormat format, boolean valid, Calendar time) {
        return TimeFormatter.formatTime(format, valid, time);
    }

    /**
     * The place name; without one the formatted location, else the coordinates.
     */
    String formatCurrentLocation() {
        Place place = mData.getPlace();
        String location = place.getName();
        if (location.isEmpty()) {
            location = mData.getFormattedCurrentLocation();
        }
        if (location.isEmpty()) {
            location = mData.getFormattedCurrentLatLon();
        }
        return location;
    }
}
