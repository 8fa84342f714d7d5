package com.welbelia.lunasolcallibrary;

/**
 * The sun on one day at one place. Times are hours UTC as in CelestialObjectRiseSet; the
 * twilights, blue hours and golden hours are the times when the sun's centre passes the altitudes
 * given in Calculator.
 */
public class SunInfo extends CelestialObjectRiseSet {
    /** Apparent minus mean solar time, in minutes. */
    public double equationOfTime;
    /** Distance from the earth in astronomical units. */
    public double distance;
    /** Apparent declination in degrees. */
    public double declination;
    /** Hours with the sun above the horizon. */
    public double dayLength;

    public double astronomicalTwilightMorning;
    public double astronomicalTwilightEvening;
    public boolean astronomicalTwilightValid;

    public double nauticalTwilightMorning;
    public double nauticalTwilightEvening;
    public boolean nauticalTwilightValid;

    public double civilTwilightMorning;
    public double civilTwilightEvening;
    public boolean civilTwilightValid;

    public double blueHourMorningBegin;
    public double blueHourMorningEnd;
    public boolean blueHourMorningValid;

    public double blueHourEveningBegin;
    public double blueHourEveningEnd;
    public boolean blueHourEveningValid;

    /** End of the morning golden hour. */
    public double goldenHourMorning;
    /** Start of the evening golden hour. */
    public double goldenHourEvening;
    public boolean goldenHourMorningValid;
}
