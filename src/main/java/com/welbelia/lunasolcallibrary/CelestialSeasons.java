/*
 * Computes the instants of the four equinoxes and solstices of a year. Each public method passes
 * its own five polynomial coefficients to season. season evaluates a mean instant, adds the sum of
 * the periodic terms in TERMS, and converts the result from dynamical time to UT.
 */
package com.welbelia.lunasolcallibrary;

/**
 * Equinoxes and solstices (Meeus ch. 27, years 1000 to 3000) as Julian dates in UT.
 */
public class CelestialSeasons {

    /** Table 27.C: A, B (°), C (°/century). */
    private static final double[][] TERMS = {
            {485, 324.96, 1934.136}, {203, 337.23, 32964.467}, {199, 342.08, 20.186},
            {182, 27.85, 445267.112}, {156, 73.14, 45036.886}, {136, 171.52, 22518.443},
            {77, 222.54, 65928.934}, {74, 296.72, 3034.906}, {70, 243.58, 9037.513},
            {58, 119.81, 33718.147}, {52, 297.17, 150.678}, {50, 21.02, 2281.226},
            {45, 247.54, 29929.562}, {44, 325.15, 31555.956}, {29, 60.93, 4443.417},
            {18, 155.12, 67555.328}, {17, 288.79, 4562.452}, {16, 198.04, 62894.029},
            {14, 199.76, 31436.921}, {12, 95.39, 14577.848}, {12, 287.11, 31931.756},
            {12, 320.81, 34777.259}, {9, 227.73, 1222.114}, {8, 15.45, 16859.074}
    };

    public static double calcMarchEquinox(int year) {
        return season(year, 2451623.80984, 365242.37404, 0.05169, -0.00411, -0.00057);
    }

    public static double calcJuneSolstice(int year) {
        return season(year, 2451716.56767, 365241.62603, 0.00325, 0.00888, -0.00030);
    }

    public static double calcSeptemberEquinox(int year) {
        return season(year, 2451810.21715, 365242.01767, -0.11575, 0.00337, 0.00078);
    }

    public static double calcDecemberSolstice(int year) {
        return season(year, 2451900.05952, 365242.74049, -0.06223, -0.00823, 0.00032);
    }

    /**
     * All four seasons share this path; only the mean-instant coefficients c0..c4 differ.
     */
    private static double season(int year, double c0, double c1, double c2, double c3, double c4) {
        // y counts millennia from 2000, so the year 2000 gives y = 0 and jde0 = c0, for example
        // 2451623.80984 for the March equinox.
        double y = (year - 2000) / 1000.0;
        double jde0 = c0 + y * (c1 + y * (c2 + y * (c3 + y * c4)));
        // t is in Julian centuries from 2451545.0; for that March value t = 78.80984 / 36525 ≈
        // 0.00216.
        double t = (jde0 - 2451545.0) / 36525.0;
        double w = (35999.373 * t - 2.47) * CelestialCalculator.DEG;
        double dl = 1 + 0.0334 * Math.cos(w) + 0.0007 * Math.cos(2 * w);
        double s = 0;
        for (double[] term : TERMS) {
            s += term[0] * Math.cos((term[1] + term[2] * t) * CelestialCalculator.DEG);
        }
        // s is in units of 0.00001 day, so a sum of 100 moves the instant by 0.001 day before it
        // is scaled by dl.
        double jde = jde0 + 0.00001 * s / dl;
        // deltaT's result is divided by 86400, so it is taken as seconds; subtracting it turns the
        // dynamical instant into UT.
        return jde - CelestialCalculator.deltaT(jde) / 86400.0;
    }
}
