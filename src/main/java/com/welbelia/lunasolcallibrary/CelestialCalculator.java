package com.welbelia.lunasolcallibrary;

import android.content.Context;

import java.util.Calendar;

public class CelestialCalculator {

    public CelestialCalculator() {
    }

    public void loadEarthPath(Context context) {
    }

    public CelestialObjectRiseSet calcSunRiseSet(Calendar date, double latitude, double longitude) {
        return new CelestialObjectRiseSet();
    }

    public CelestialObjectPosition calcSunCelestialObjectPosition(Calendar utc, double latitude, double longitude) {
        return new CelestialObjectPosition();
    }

    public CelestialObjectPosition calcMoonCelestialObjectPosition(Calendar utc, double latitude, double longitude) {
        return new CelestialObjectPosition();
    }

    public double calc_julian_date(Calendar utc, boolean withDeltaT) {
        return 0;
    }

    public MoonInfo calcMoonDetails(Calendar utc) {
        return new MoonInfo();
    }

    public Aphelion calcNextAphelion(int year) {
        return new Aphelion();
    }

    public Perihelion calcNextPerihelion(int year) {
        return new Perihelion();
    }

    public Calendar calcNextApogee(Calendar date) {
        return null;
    }

    public Calendar calcNextPerigee(Calendar date) {
        return null;
    }

    public Calendar[] calcNextFullNewMoonDates(Calendar date) {
        return new Calendar[8];
    }
}
