/*
 * Immutable pair of a timestamp in milliseconds and an altitude value, set once by the constructor
 * and read back through getters.
 */
package com.welbelia.lunasolcal;

@SuppressWarnings("WeakerAccess")
final class TimeAltitude {
    private final long timeInMillis;
    private final double altitude;

    public TimeAltitude(long time, double altitude) {
        this.timeInMillis = time;
        this.altitude = altitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public long getTime() {
        return timeInMillis;
    }
}
