package com.welbelia.lunasolcallibrary;

/**
 * Equinoxes and solstices as Julian dates.
 */
public class CelestialSeasons {

    public static double calcMarchEquinox(int year) {
        return 0;
    }

    public static double calcJuneSolstice(int year) {
        return 0;
    }

    public static double calcSeptemberEquinox(int year) {
        return 0;
    }

    public static double calcDecemberSolstice(int year) {
        return 0;
    }
}
