/*
 * A plain, mutable holder for one day's computed sun and moon values. It stores times as Calendar
 * objects, angles, lengths and percentages as doubles, and boolean flags alongside many of the
 * times. It has no logic, so whoever fills it decides which fields are set.
 */
package com.welbelia.lunasolcal;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * None of the fields has an initializer. Calendars and lists start as null, doubles and the int as
 * 0, and booleans as false until they are assigned.
 */
class DayEvents {
    public Calendar astronomicalTwilightEnd;
    public Calendar astronomicalTwilightStart;
    public boolean astronomicalTwilightValid;
    public Calendar blueHourEveningEnd;
    public Calendar blueHourEveningStart;
    public boolean blueHourEveningValid;
    public Calendar blueHourMorningEnd;
    public Calendar blueHourMorningStart;
    public boolean blueHourMorningValid;
    public Calendar civilTwilightEnd;
    public Calendar civilTwilightStart;
    public boolean civilTwilightValid;
    public Calendar currentFullMoonDate;
    public Calendar currentNewMoonDate;
    public double dayLength;
    public double equationOfTime;
    public Calendar goldenHourEnd;
    public Calendar goldenHourStart;
    public boolean goldenHourValid;
    public Calendar lowerCulmination;
    public double lowerCulminationAltitude;
    public double moonAge;
    public double moonDeclination;
    public double moonDistance;
    public int moonPhaseIdx;
    public double moonPhasePercent;
    public Calendar moonnoon;
    public double moonnoonAltitude;
    public boolean moonnoonValid;
    /**
     * Moonrise and moonset are lists, so a single day can carry zero or several entries. Their
     * azimuths are kept in separate lists.
     */
    public ArrayList<Calendar> moonrise;
    public ArrayList<Double> moonriseAzimuth;
    public boolean moonriseValid;
    public ArrayList<Calendar> moonset;
    public ArrayList<Double> moonsetAzimuth;
    public boolean moonsetValid;
    public Calendar nauticalTwilightEnd;
    public Calendar nauticalTwilightStart;
    public boolean nauticalTwilightValid;
    public Calendar nextFullMoonDate;
    public Calendar nextNewMoonDate;
    public double nightLength;
    public Calendar solarMidnight;
    public double solarMidnightAltitude;
    public boolean solarMidnightValid;
    public double sunDeclination;
    public double sunDistance;
    public Calendar sunnoon;
    public double sunnoonAltitude;
    public double sunnoonAzimuth;
    public boolean sunnoonValid;
    public Calendar sunrise;
    public double sunriseAzimuth;
    public boolean sunriseValid;
    public Calendar sunset;
    public double sunsetAzimuth;
    public boolean sunsetValid;
}
