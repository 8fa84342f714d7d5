package com.welbelia.lunasolcal;

import android.app.Activity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

 /**
  * initViews must run before any formatting; isInitialized reports whether it has.
  */
 class ViewHandler {
    DataModel mData;                            // Model data
    private DateFormat mDateFormat;
    EventDataFormatter mEventDataFormatter;     // Handling of event dates/time output
    private boolean initialized = false;        // Set to true, when initialized.

    /**
     * Formats the passed time using the long date and time format
     */
    String formatDateTime(long timeInMillis) {
        // Set output timezone in formatters
        TimeZone timeZone = mData.getOutputTimezone();
        // Uses the device zone when no output zone is set.
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        // The shared time format is changed in place, so later users of it keep this zone.
        mData.getTimeFormat().setTimeZone(timeZone);
        mDateFormat.setTimeZone(timeZone);
        return String.format(Locale.getDefault(),"%s %s",
                mDateFormat.format(new Date(timeInMillis).getTime()),
                mData.getTimeFormat().format(new Date(timeInMillis).getTime()));
    }

    /**
     * Formats the time in the passed argument time using the passed formatter, if valid.
     * Otherwise a '-' is formatted.
     */
    String formatTime(DateFormat formatter, boolean isValid, Calendar time) {
        if (isValid) {
            return formatter.format(time.getTime());
        } else {
            return "-";
        }
    }

    /**
     * Initialize view related data.
     */
    void initViews(Activity parent, DataModel data) {
        mEventDataFormatter = new EventDataFormatter(parent);
        mData = data;

        // Set up formatter for dates
        mDateFormat = android.text.format.DateFormat.getLongDateFormat(parent.getApplicationContext());

        initialized = true;
    }

    boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the signed difference of two instants, rounded to the nearest minute with halves
     * away from zero. For example, -330.4 min gives "-5h30m".
     */
    String timeOffset(Calendar time, Calendar timeUtc) {
        long diffMillis = (time.getTimeInMillis() - timeUtc.getTimeInMillis());
        // Convert to minutes:
        double offset = diffMillis / 1000.0 / 60;
        // Round to closest minute:
        double val;
        // The long cast truncates toward zero, so 0.5 is added in the direction of the sign.
        if (offset < 0) {
            val = (offset - 0.5);
        }
        else {
            val = (offset + 0.5);
        }
        long offsetMin = (long)val;
        // Extract minutes:
        long minutes = offsetMin % 60;
        // Extract hours:
        long hours =  (long)((offsetMin - minutes) / 60);
        // Java's remainder keeps the dividend's sign, so both parts are printed as absolute values
        // after a separate sign.
        return String.format(Locale.getDefault(),"%s%dh%02dm", (offsetMin < 0) ? "-" : "+",
                                        Math.abs(hours), Math.abs(offsetMin-hours*60));
    }

    void updateViews() {
        TimeZone timeZone = mData.getOutputTimezone();
        // Uses the device zone when no output zone is set.
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        mData.getTimeFormat().setTimeZone(timeZone);
    }
}
