package com.welbelia.geo2timezone.quadtree;

/**
 * Projection units of the quadtree data: 1e7 per degree, x eastward from longitude -180, y southward
 * from latitude 90.
 */
public class Converter {
    private static final double PU_PER_DEGREE = 1e7;

    public static double Pu2Geox(long x) {
        return x / PU_PER_DEGREE - 180;
    }

    public static double Pu2Geoy(long y) {
        return 90 - y / PU_PER_DEGREE;
    }
}
