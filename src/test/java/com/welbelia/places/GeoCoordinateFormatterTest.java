/*
 * Checks GeoCoordinateFormatter under US English. Latitude and longitude are formatted as
 * degrees-minutes-seconds, decimal minutes or decimal degrees, each with its compass letter, and
 * rounding carries into the next minute and degree. splitLatitude and splitLongitude refill a
 * components array and a direction buffer that the formatter hands out and then reuses.
 */
package com.welbelia.places;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A fixed US English locale keeps the decimal point and the expected strings independent of the
 * host's locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class GeoCoordinateFormatterTest
{
    private final GeoCoordinateFormatter mFormatter = new GeoCoordinateFormatter(RuntimeEnvironment.getApplication());

    @Test
    public void formatsEachFormatWithDirection()
    {
        // 51.52° is 51° plus 0.52 × 60 = 31.2', which is 31' plus 0.2 × 60 = 12".
        assertEquals("51° 31' 12\" N", mFormatter.formatLatitude(51.52, GeoCoordinateFormatter.Format.DMS));
        // 0.8688 × 60 = 52.128 minutes, and the negative latitude gives S.
        assertEquals("33° 52.128' S", mFormatter.formatLatitude(-33.8688, GeoCoordinateFormatter.Format.MinDec));
        assertEquals("74.00600° W", mFormatter.formatLongitude(-74.006, GeoCoordinateFormatter.Format.DegDec));
        // 59.99" rounds up into the next minute and degree, not to 60".
        assertEquals("8° 00' 00\" E", mFormatter.formatLongitude(7.9999999, GeoCoordinateFormatter.Format.DMS));
        // formatDouble keeps six decimals in this case: 12.58222222 becomes 12.582222.
        assertEquals("12.582222", GeoCoordinateFormatter.formatDouble(12.58222222));
    }

    /** Callers keep the arrays and re-read them after each split. */
    @Test
    public void splitRefillsSharedComponents()
    {
        // Taken once before any split. The asserts below read these same objects after each call,
        // so each split must refill them in place.
        Double[] components = mFormatter.getComponents();
        StringBuffer direction = mFormatter.getDirection();
        // 0.446111 × 60 = 26.76666', and 0.76666 × 60 ≈ 45.9996", hence the 1e-3 tolerance on the
        // seconds.
        mFormatter.splitLatitude(-40.446111);
        assertArrayEquals(new Double[] { 40.0, 26.0 }, new Double[] { components[0], components[1] });
        assertEquals(46.0, components[2], 1e-3);
        assertEquals("S", direction.toString());
        mFormatter.splitLongitude(7.5);
        assertArrayEquals(new Double[] { 7.0, 30.0, 0.0 }, components);
        assertEquals("E", direction.toString());
        // Typed values come back as typed, a whole 60" as the next minute.
        mFormatter.splitLongitude(85 + 19 / 60.0 + 26 / 3600.0);
        assertArrayEquals(new Double[] { 85.0, 19.0, 26.0 }, components);
        mFormatter.splitLongitude(85 + 20 / 60.0);
        assertArrayEquals(new Double[] { 85.0, 20.0, 0.0 }, components);
    }
}
