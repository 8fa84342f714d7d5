package com.welbelia.lunasolcallibrary;

/**
 * Where a celestial object stands for an observer, in degrees: altitude above the horizon without
 * refraction, azimuth from north through east, right ascension and declination.
 */
public class CelestialObjectPosition {
    public double altitude;
    public double azimuth;
    public double ra;
    public double decl;
}
