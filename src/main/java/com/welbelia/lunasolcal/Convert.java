/*
 * Converts a decimal hour value into a UTC Calendar time on a base date, and re-expresses a
 * Calendar's instant in UTC.
 */
package com.welbelia.lunasolcal;

import java.util.Calendar;
import java.util.TimeZone;

public class Convert {
    private static final TimeZone sTimeZoneUTC = TimeZone.getTimeZone("UTC");

    /**
     * Example: 13.9999 gives hour 13, minute 59 and 60.14 seconds after the +0.5 rounding, which
     * carries to 14:00:00. Milliseconds are kept from base.
     */
    public static Calendar convert2Calendar(Calendar base, double time) {
        Calendar cal = (Calendar) base.clone();

        // Negative times belong to the previous day
        if (time < 0.0D) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            time += 24.0D;
        }
        cal.setTimeZone(sTimeZoneUTC);

        int hour = (int) time;
        double minute = (time - (double) hour) * 60.0D;
        int min = (int) minute;
        double second = (time - (double) hour) * 3600.0D - (double) min * 60.0D + 0.5D;
        int sec = (int) second;
        if (sec >= 60) {
            ++min;
            sec -= 60;
            if (min >= 60) {
                ++hour;
                min -= 60;
            }
        }

        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, sec);
        return cal;
    }

    public static Calendar convert2UTC(Calendar base) {
        // A new UTC-zoned Calendar for the same instant; base itself is not modified.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(base.getTimeInMillis());
        return cal;
    }
}
