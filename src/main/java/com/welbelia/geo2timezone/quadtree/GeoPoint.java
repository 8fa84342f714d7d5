package com.welbelia.geo2timezone.quadtree;

/**
 * A position in degrees, longitude first.
 */
public class GeoPoint {
    public double Longitude;
    public double Latitude;

    public GeoPoint(double longitude, double latitude) {
        Longitude = longitude;
        Latitude = latitude;
    }
}
