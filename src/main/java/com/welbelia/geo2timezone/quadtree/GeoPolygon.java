/*
 * Keeps a polygon's points as a list: the public constructor uses the caller's list as given, and
 * the package-private one starts with an empty list.
 */
package com.welbelia.geo2timezone.quadtree;

import java.util.ArrayList;

public class GeoPolygon {
    public final ArrayList<GeoPoint> Points;

    public GeoPolygon(ArrayList<GeoPoint> Points) {
        this.Points = Points;
    }

    GeoPolygon() {
        this.Points = new ArrayList<>();
    }
}
