/*
 * Checks the TimeZones table. A zone ID maps to an index and back, and the index gives a city
 * label in the context's language. An unknown ID gives -1. getOffset formats a zone's offset on a
 * given date as UTC±hh:mm, daylight saving included.
 */
package com.welbelia.lunasolcallibrary.timezones;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeZonesTest
{
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void zonesAreFoundByIdAndLabelledWithTheirCity()
    {
        int idx = TimeZones.getTzIdx("America/Port_of_Spain");
        assertEquals("America/Port_of_Spain", TimeZones.getTimeZoneId(idx));
        assertEquals("Port of Spain", TimeZones.getTimeZoneCity(idx, mContext));
        assertEquals(-1, TimeZones.getTzIdx("Mars/Olympus_Mons"));
    }

    @Test
    @Config(qualifiers = "de")
    public void cityIsInTheLanguageOfTheContext()
    {
        assertEquals("Wien", TimeZones.getTimeZoneCity(TimeZones.getTzIdx("Europe/Vienna"), mContext));
    }

    @Test
    public void offsetTextIncludesDaylightSavingTime()
    {
        // Both calendars use the default zone; only their dates decide whether standard or summer
        // time applies in the zone being formatted.
        Calendar january = new GregorianCalendar(2025, Calendar.JANUARY, 15);
        Calendar july = new GregorianCalendar(2025, Calendar.JULY, 15);
        assertEquals("UTC+05:30", TimeZones.getOffset(TimeZone.getTimeZone("Asia/Kolkata"), january));
        // St. John's runs at -3:30 in January and -2:30 in July, so the half hour must survive
        // both the sign and the daylight shift.
        assertEquals("UTC-03:30", TimeZones.getOffset(TimeZone.getTimeZone("America/St_Johns"), january));
        assertEquals("UTC-02:30", TimeZones.getOffset(TimeZone.getTimeZone("America/St_Johns"), july));
    }
}
