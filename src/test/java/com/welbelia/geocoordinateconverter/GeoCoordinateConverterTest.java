package com.welbelia.geocoordinateconverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GeoCoordinateConverterTest
{
    private final GeoCoordinateConverter mConverter = new GeoCoordinateConverter();

    /** Known references of New York (north/west), Sydney (south/east), Bergen (zone 32V) and Svalbard (33X). */
    @Test
    public void knownPointsRoundTrip()
    {
        double[][] points = { { 40.7128, -74.0060 }, { -33.8688, 151.2093 }, { 60.39, 5.32 }, { 78.22, 15.65 } };
        String[] utm = { "18 T 583959 4507350", "56 H 334368 6250948", "32 V 297230 6700510", "33 X 514813 8683004" };
        String[] mgrs = { "18TWL8395907350", "56HLH3436850948", "32VKN9723000510", "33XWG1481383004" };
        for (int i = 0; i < points.length; i++)
        {
            assertEquals(utm[i], mConverter.latLon2UTM(points[i][0], points[i][1]));
            assertEquals(mgrs[i], mConverter.latLon2MGRS(points[i][0], points[i][1]));
            // Whole metres are kept, so the way back is within a few metres.
            assertArrayEquals(points[i], mConverter.utm2LatLon(utm[i]), 5e-5);
            assertArrayEquals(points[i], mConverter.mgrs2LatLon(mgrs[i]), 5e-5);
        }
    }

    /** Spaces, lower case and fewer digits (100 m square) are read; the row letter cycle is resolved by the band. */
    @Test
    public void mgrsWithLessPrecision()
    {
        assertArrayEquals(new double[] { 40.8637, -73.9600 }, mConverter.mgrs2LatLon("18t wl 876 241"), 1e-3);
        assertArrayEquals(new double[] { -33.8688, 151.2093 }, mConverter.mgrs2LatLon("56HLH34365094"), 1e-3);
    }

    @Test
    public void invalidReferencesThrow()
    {
        String[] invalid = { "18TWL876502414", "61TWL8765024145", "18TIL8765024145", "18TAL8765024145", "hello" };
        for (String s : invalid)
        {
            try
            {
                mConverter.mgrs2LatLon(s);
                fail(s);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
        try
        {
            mConverter.utm2LatLon("18 587650 4524145");
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
