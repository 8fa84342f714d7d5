package com.welbelia.lunasolcallibrary;

import java.util.Calendar;

/**
 * The earth farthest from the sun: the instant and the distance in km.
 */
public class Aphelion {
    public Calendar dateTime;
    public double distance;
}
