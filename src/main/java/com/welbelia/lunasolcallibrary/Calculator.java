package com.welbelia.lunasolcallibrary;

import java.util.Calendar;

public class Calculator {

    public Calculator() {
    }

    public SunInfo calcSunInfo(double latitude, double longitude, Calendar placeLocalDate, Calendar date, double tzDiff) {
        return new SunInfo();
    }

    public MoonInfo calcMoonInfo(double latitude, double longitude, Calendar placeLocalDate, Calendar date, double tzDiff) {
        return new MoonInfo();
    }
}
