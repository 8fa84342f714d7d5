/*
 * Checks the earth's 2024 perihelion and aphelion against published times and distances. The orbit
 * data is loaded through the Robolectric application's assets before either calculation runs.
 */
package com.welbelia.lunasolcallibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earth's apsides from the VSOP87 asset: perihelion 2024-01-03 00:38 UTC at 147,100,632 km,
 * aphelion 2024-07-05 05:06 UTC at 152,099,968 km.
 */
@RunWith(RobolectricTestRunner.class)
public class EarthApsisTest
{
    @Test
    public void perihelionAndAphelion2024()
    {
        CelestialCalculator calculator = new CelestialCalculator();
        calculator.loadEarthPath(RuntimeEnvironment.getApplication());

        Perihelion perihelion = calculator.calcNextPerihelion(2024);
        // Epoch milliseconds for 2024-01-03 00:38 UTC, allowed to be off by three minutes either
        // way; the distance must lie within 50 km.
        assertEquals(1704242280000L, perihelion.dateTime.getTimeInMillis(), 3 * 60000);
        assertEquals(147100632, perihelion.distance, 50);

        Aphelion aphelion = calculator.calcNextAphelion(2024);
        assertEquals(1720155960000L, aphelion.dateTime.getTimeInMillis(), 3 * 60000);
        assertEquals(152099968, aphelion.distance, 50);
    }
}
