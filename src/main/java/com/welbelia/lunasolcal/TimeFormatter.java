/*
 * Static helpers that turn numeric time values into display text: a fractional hour count into an
 * h/m/s string, a calendar into formatted text or a dash, and a place plus date into that place's
 * UTC offset in hours, including daylight saving.
 */
package com.welbelia.lunasolcal;

import com.welbelia.places.Place;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {

    public static String formatDayLengthString(double dayLength) {
        int hours = (int)dayLength;
        double decimalHours = dayLength - hours;
        double decimalMinutes = decimalHours * 60;
        int minutes = (int)decimalMinutes;
        // Seconds are rounded to nearest, which can give 60, and the carry below handles it:
        // 12.9999 h gives 12 h, 59 min and 60 s, which becomes 13h00m00s.
        int seconds = (int)(decimalHours * 3600 - minutes * 60 + 0.5);
        if (seconds >= 60) {
            seconds -= 60;
            minutes += 1;
            if (minutes >= 60) {
                hours += 1;
                minutes -= 60;
            }
        }
        return String.format(Locale.getDefault(),"%dh%02dm%02ds", hours, minutes, seconds);
    }

    /**
     * Formats the time in the passed argument time using the passed formatter, if valid.
     * Otherwise a '-' is formatted.
     */
    public static String formatTime(DateFormat format, boolean isValid, Calendar time) {
        if (isValid) {
            return format.format(time.getTime());
        } else {
            return "-";
        }
    }

    /**
     * Return the date's UTC time zone offset in hours
     */
    public static double getUTCDiff(Place place, Calendar date) {
        TimeZone tz = TimeZone.getDefault();
        // A place with a null or empty zone id falls back to the device's default zone.
        if ((place.getTimezoneId() != null) && !place.getTimezoneId().isEmpty()) {
            tz = place.getTimezone();
        }

        Calendar cal = Calendar.getInstance(tz);
        cal.set(Calendar.YEAR, date.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, date.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
        // Noon on the given calendar day, in the chosen zone, is the instant tested for daylight
        // saving.
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        // The raw offset goes from milliseconds to hours, so 3600000 gives 1.0; if the zone is in
        // daylight time at that instant, its DST savings are added, for example another 1.0 for a
        // total of 2.0.
        double timeZoneDiff = (double) tz.getRawOffset() / 1000 / 3600;
        if (tz.useDaylightTime() && tz.inDaylightTime(cal.getTime())) {
            timeZoneDiff += (double) tz.getDSTSavings() / 1000 / 3600;
        }
        return timeZoneDiff;
    }
}
