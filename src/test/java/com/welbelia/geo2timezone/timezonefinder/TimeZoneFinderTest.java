/*
 * Checks under Robolectric that TimeZoneFinder maps a latitude and longitude to a zone id. The
 * cases are city centres, enclaves that lie inside another zone, two towns on either side of a
 * national border, and a point in open ocean, which gets null.
 */
package com.welbelia.geo2timezone.timezonefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneFinderTest
{
    /**
     * JUnit makes a new instance for each test method, so each test gets its own finder, built
     * from the Robolectric application context.
     */
    private final TimeZoneFinder mFinder = new TimeZoneFinder(RuntimeEnvironment.getApplication());

    @Test
    public void findsTheZoneOfCities()
    {
        // Arguments are latitude, then longitude, in decimal degrees; south and west are negative.
        assertEquals("Europe/Berlin", mFinder.findTimeZone(52.52, 13.405));
        assertEquals("America/New_York", mFinder.findTimeZone(40.7128, -74.006));
        assertEquals("Australia/Sydney", mFinder.findTimeZone(-33.8688, 151.2093));
        assertEquals("Asia/Tokyo", mFinder.findTimeZone(35.6762, 139.6503));
        assertEquals("America/Denver", mFinder.findTimeZone(39.7392, -104.9903));
        // Phoenix and Denver lie at similar longitudes but are different zones, because Arizona
        // keeps standard time all year.
        assertEquals("America/Phoenix", mFinder.findTimeZone(33.45, -112.07));
    }

    @Test
    public void enclaveWinsOverTheZoneAroundIt()
    {
        // Lesotho in South Africa; Navajo Nation in Arizona, Hopi Reservation in Navajo Nation.
        assertEquals("Africa/Maseru", mFinder.findTimeZone(-29.31, 27.48));
        assertEquals("America/Denver", mFinder.findTimeZone(36.73, -110.25));
        assertEquals("America/Phoenix", mFinder.findTimeZone(35.85, -110.45));
    }

    @Test
    public void pointsOnEitherSideOfABorder()
    {
        // Badajoz and Elvas, about 7 km east and 9 km west of the Spanish-Portuguese border.
        assertEquals("Europe/Madrid", mFinder.findTimeZone(38.88, -6.97));
        assertEquals("Europe/Lisbon", mFinder.findTimeZone(38.88, -7.16));
    }

    @Test
    public void openSeaHasNoZone()
    {
        // 30° N, 40° W lies in the open Atlantic, and the finder returns null there rather than
        // some offset zone.
        assertNull(mFinder.findTimeZone(30, -40));
    }
}
