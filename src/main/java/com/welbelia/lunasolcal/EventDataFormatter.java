package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats event values. Distance units and the equation of time format are read from the
 * "Overview" preferences on every call, so a changed setting shows at once.
 */
public class EventDataFormatter {
    private static final double KM_PER_AU = 149597870.7;
    private static final double KM_PER_MILE = 1.609344;

    private final SharedPreferences mPreferences;

    public EventDataFormatter(Context context) {
        mPreferences = context.getSharedPreferences("Overview", Context.MODE_PRIVATE);
    }

    /**
     * The time, or "-" if it is not valid.
     */
    static String formatTime(DateFormat format, boolean valid, Calendar time) {
        return TimeFormatter.formatTime(format, valid, time);
    }

    static String formatTime(DateFormat format, Calendar time) {
        return format.format(time.getTime());
    }

    /**
     * Hours as "12h34m" (" 9h05m" for one-digit hours), or "12h34m56s" with seconds.
     */
    public static String formatDayLength(double hours, boolean withSeconds) {
        if (withSeconds) {
            return TimeFormatter.formatDayLengthString(hours);
        }
        long minutes = Math.round(hours * 60);
        return String.format(Locale.getDefault(), "%2dh%02dm", minutes / 60, minutes % 60);
    }

    /**
     * Signed difference, e.g. "+2m05s" or "-1h02m03s".
     */
    static String formatDayLengthDiff(double hours) {
        long seconds = Math.round(Math.abs(hours) * 3600);
        String sign = hours < 0 ? "-" : "+";
        if (seconds >= 3600) {
            return String.format(Locale.getDefault(), "%s%dh%02dm%02ds", sign, seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%s%dm%02ds", sign, seconds / 60, seconds % 60);
    }

    static String formatMoonPhasePercent(DayEvents dayEvents) {
        return formatMoonPhasePercent(dayEvents.moonPhasePercent, dayEvents.moonPhaseIdx);
    }

    /**
     * The illuminated percentage with an arrow telling whether it grows (phases 1..3) or shrinks
     * (phases 5..7).
     */
    static String formatMoonPhasePercent(double percent, int phaseIdx) {
        String tendency = "";
        if (phaseIdx >= 1 && phaseIdx <= 3) {
            tendency = "\u2197";
        } else if (phaseIdx >= 5 && phaseIdx <= 7) {
            tendency = "\u2198";
        }
        return String.format(Locale.getDefault(), "%.1f%%%s", percent, tendency);
    }

    /**
     * Persisted unit value to unit; -1 (not set) gives km.
     */
    static DataModel.DistUnit toDistFormat(int value) {
        DataModel.DistUnit[] units = DataModel.DistUnit.values();
        return (value >= 0 && value < units.length) ? units[value] : DataModel.DistUnit.KM;
    }

    static int fromDistFormat(DataModel.DistUnit unit) {
        return unit.ordinal();
    }

    /**
     * Persisted format value to format; -1 (not set) gives minutes and seconds.
     */
    static DataModel.EOTFormat toEotFormat(int value) {
        DataModel.EOTFormat[] formats = DataModel.EOTFormat.values();
        return (value >= 0 && value < formats.length) ? formats[value] : DataModel.EOTFormat.MS;
    }

    static int fromEotFormat(DataModel.EOTFormat format) {
        return format.ordinal();
    }

    public String formatDegrees(double degrees) {
        return String.format(Locale.getDefault(), "%.1f\u00B0", degrees);
    }

    /**
     * Distance in the unit chosen for the sun or the moon. The value is in AU if inAU is set,
     * else in km.
     */
    String formatDistance(double distance, boolean sun, boolean inAU) {
        double km = inAU ? distance * KM_PER_AU : distance;
        DataModel.DistUnit unit = toDistFormat(mPreferences.getInt(sun ? "DIST_FORMAT_SUN" : "DIST_FORMAT_MOON", -1));
        switch (unit) {
            case MI:
                return String.format(Locale.getDefault(), "%,.0f mi", km / KM_PER_MILE);
            case AU:
                return String.format(Locale.getDefault(), sun ? "%.5f AU" : "%.6f AU", km / KM_PER_AU);
            default:
                return String.format(Locale.getDefault(), "%,.0f km", km);
        }
    }

    /**
     * Minutes as "+3.25 min" or "+3m15s", as chosen in the settings.
     */
    String formatEquationOfTime(double minutes) {
        if (toEotFormat(mPreferences.getInt("EOT_FORMAT", -1)) == DataModel.EOTFormat.Dec) {
            return String.format(Locale.getDefault(), "%+.2f min", minutes);
        }
        long seconds = Math.round(Math.abs(minutes) * 60);
        return String.format(Locale.getDefault(), "%s%dm%02ds", minutes < 0 ? "-" : "+", seconds / 60, seconds % 60);
    }
}
