package com.welbelia.lunasolcallibrary;

import java.util.Calendar;

/**
 * The earth nearest to the sun: the instant and the distance in km.
 */
public class Perihelion {
    public Calendar dateTime;
    public double distance;
}
