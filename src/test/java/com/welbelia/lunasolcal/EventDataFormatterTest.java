/*
 * Checks EventDataFormatter's distance, equation-of-time and day-length strings under Locale.US,
 * first with no settings and then with units chosen in the "Overview" preferences.
 */
package com.welbelia.lunasolcal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EventDataFormatterTest {
    @Test
    public void distancesAndEquationOfTimeFollowTheSettings() {
        // Locale.US sets the separators that the expected strings use: a comma for thousands and a
        // point for decimals.
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        EventDataFormatter formatter = new EventDataFormatter(context);

        // Nothing set: km and minutes with seconds; the sun's daily distance comes in AU.
        assertEquals("149,597,871 km", formatter.formatDistance(1.0, true, true));
        // -3.25 minutes is 3 minutes and 0.25 × 60 = 15 seconds.
        assertEquals("-3m15s", formatter.formatEquationOfTime(-3.25));

        // The formatter was built before these settings were written and still uses them, so it
        // reads them each time it formats.
        context.getSharedPreferences("Overview", Context.MODE_PRIVATE).edit()
                .putInt("DIST_FORMAT_SUN", EventDataFormatter.fromDistFormat(DataModel.DistUnit.AU))
                .putInt("DIST_FORMAT_MOON", EventDataFormatter.fromDistFormat(DataModel.DistUnit.MI))
                .putInt("EOT_FORMAT", EventDataFormatter.fromEotFormat(DataModel.EOTFormat.Dec))
                .commit();
        // 152,097,701 km / 149,597,871 km per AU = 1.01671 AU.
        assertEquals("1.01671 AU", formatter.formatDistance(152097701.0, true, false));
        // 384,400 km / 1.609344 km per mile ≈ 238,855 miles.
        assertEquals("238,855 mi", formatter.formatDistance(384400.0, false, false));
        assertEquals("+4.50 min", formatter.formatEquationOfTime(4.5));
    }

    @Test
    public void dayLengthsRoundToTheMinuteAndDifferencesKeepTheirSign() {
        Locale.setDefault(Locale.US);
        // Half a second short of 9h05m still rounds to 9h05m, and a single-digit hour is padded
        // with a space.
        assertEquals(" 9h05m", EventDataFormatter.formatDayLength(9 + 5 / 60.0 - 1 / 7200.0, false));
        // 15.9999 h is 15h59m59.64s, which rounds up to the next minute and carries into the hour.
        assertEquals("16h00m", EventDataFormatter.formatDayLength(15.9999, false));
        assertEquals("-1m00s", EventDataFormatter.formatDayLengthDiff(-1 / 60.0));
        assertEquals("+1h02m03s", EventDataFormatter.formatDayLengthDiff(1 + 2 / 60.0 + 3 / 3600.0));
    }
}
