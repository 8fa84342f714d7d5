package com.welbelia.lunasolcal;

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
     * The place name as the location banner shows it.
     */
    String formatCurrentLocation() {
        return LocationBanner.formatLocation(mData);
    }
}
