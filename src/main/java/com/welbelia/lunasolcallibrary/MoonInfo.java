package com.welbelia.lunasolcallibrary;

/**
 * The moon on one day at one place, or at one instant (CelestialCalculator.calcMoonDetails, where
 * the events stay empty).
 */
public class MoonInfo extends CelestialObjectRiseSet {
    /**
     * 0 new moon, 2 first quarter, 4 full moon, 6 last quarter on the day of that phase; 1, 3, 5
     * and 7 for the days between them.
     */
    public int phaseIdx;
    /** Illuminated fraction of the disk, 0..1. */
    public double phase;
    /** Days since the last new moon. */
    public double moonage;
    /** Apparent geocentric declination in degrees. */
    public double declination;
    /** Distance between the centres of earth and moon in km. */
    public double distance;
}
