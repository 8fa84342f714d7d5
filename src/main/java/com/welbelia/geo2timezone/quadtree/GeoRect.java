/*
 * Axis-aligned longitude/latitude rectangle used both for quadtree node bounds and for item boxes.
 * Contains and IntersectsWith assume TopLeft holds the lower longitude and higher latitude and
 * BottomRight the reverse, and they treat every edge as inside.
 */
package com.welbelia.geo2timezone.quadtree;

public class GeoRect {
    /**
     * Set once at construction; an empty rect has no corners, and only Width and Height check this
     * flag.
     */
    final boolean IsEmpty;
    GeoPoint TopLeft;
    GeoPoint BottomRight;

    public GeoRect() {
        IsEmpty = true;
    }

    GeoRect(GeoPoint topLeft, GeoPoint bottomRight) {
        TopLeft = topLeft;
        BottomRight = bottomRight;
        IsEmpty = false;
    }

    /**
     * Example: for longitudes 0 to 10 and latitudes 0 to 10, a point at longitude 10, latitude 0
     * lies on two edges and counts as inside.
     */
    boolean Contains(GeoPoint location) {
        return (location.Longitude >= TopLeft.Longitude) && (location.Longitude <= BottomRight.Longitude) &&
                (location.Latitude >= BottomRight.Latitude) && (location.Latitude <= TopLeft.Latitude);
    }

    boolean Contains(double longitude, double latitude) {
        return (longitude >= TopLeft.Longitude) && (longitude <= BottomRight.Longitude) &&
                (latitude >= BottomRight.Latitude) && (latitude <= TopLeft.Latitude);
    }

    /**
     * Testing the two corners is enough because both rects are axis-aligned, provided rect uses
     * the same corner order.
     */
    boolean Contains(GeoRect rect) {
        return Contains(rect.TopLeft) && Contains(rect.BottomRight);
    }

    boolean IntersectsWith(GeoRect rect) {
        // Compares the longitude and latitude ranges of both rects; touching edges count.
        return (TopLeft.Longitude <= rect.BottomRight.Longitude) && (rect.TopLeft.Longitude <= BottomRight.Longitude) &&
                (BottomRight.Latitude <= rect.TopLeft.Latitude) && (rect.BottomRight.Latitude <= TopLeft.Latitude);
    }

    /**
     * abs makes the size independent of corner order, and an empty rect yields 0 without touching
     * its corners.
     */
    double Width() {
        if (IsEmpty) {
            return 0;
        }
        return Math.abs(BottomRight.Longitude - TopLeft.Longitude);
    }

    double Height() {
        if (IsEmpty) {
            return 0;
        }
        return Math.abs(TopLeft.Latitude - BottomRight.Latitude);
    }
}
