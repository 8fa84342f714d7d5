/*
 * Computes one place's sun and moon data for a local day by giving CelestialCalculator a day
 * window and collecting the results into SunInfo and MoonInfo. Each public method first turns the
 * calendar date and UTC offset into two Julian dates: local midnight (start) and 0:00 UTC of the
 * same date (ref). calcRiseSet then searches [start, start + 1 day) and reports times as hours
 * from ref. The sun method runs this search once per altitude limit to get the twilights, the blue
 * hour and the golden hour.
 */
package com.welbelia.lunasolcallibrary;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sun and moon for one place on one local day. The day runs from midnight to midnight of the
 * place's calendar date in placeLocalDate, at the UTC offset tzDiff (hours). Event times are UTC
 * hours relative to 0:00 UTC of that calendar date, the day on which the callers' convert2Calendar
 * puts them; they are negative or above 24 when they fall on another UTC day. The momentary values
 * (distance, declination, equation of time, phase, age) are those at the instant date.
 */
public class Calculator {
    /** Sun altitudes (centre, degrees) that bound the twilights, the blue hour and the golden hour. */
    private static final double ASTRONOMICAL_TWILIGHT = -18.0;
    private static final double NAUTICAL_TWILIGHT = -12.0;
    private static final double CIVIL_TWILIGHT = -6.0;
    /**
     * The blue hour is the band between these two altitudes, so it needs crossings of both; the
     * golden hour is taken only at its +6° crossing.
     */
    private static final double BLUE_HOUR_LOW = -8.0;
    private static final double BLUE_HOUR_HIGH = -4.0;
    private static final double GOLDEN_HOUR_HIGH = 6.0;

    public Calculator() {
    }

    public SunInfo calcSunInfo(double latitude, double longitude, Calendar placeLocalDate, Calendar date, double tzDiff) {
        double start = localMidnight(placeLocalDate, tzDiff);
        double ref = CelestialCalculator.utcMidnight(placeLocalDate);
        SunInfo info = new SunInfo();
        // The flag tells whether the sun is above the limit at local midnight, which timeAbove
        // needs for the time before the first event. (start - ref) * 24 is local midnight in hours
        // from ref: tzDiff 9 gives -9, so the day spans -9 to 15.
        boolean up = CelestialCalculator.calcRiseSet(info, true, start, ref, latitude, longitude, CelestialCalculator.SUN_RISE_SET_ALTITUDE, true);
        info.dayLength = timeAbove(info, up, (start - ref) * 24.0);

        double jd = CelestialCalculator.julianDate(date);
        double[] sun = CelestialCalculator.sunPosition(jd);
        info.declination = sun[1];
        info.distance = sun[2];
        info.equationOfTime = CelestialCalculator.equationOfTime(jd);

        CelestialObjectRiseSet c = crossings(start, ref, latitude, longitude, ASTRONOMICAL_TWILIGHT);
        info.astronomicalTwilightMorning = c.events.getEventTime(CelestialObjectRiseSet.EventType.RISE);
        info.astronomicalTwilightEvening = c.events.getEventTime(CelestialObjectRiseSet.EventType.SET);
        info.astronomicalTwilightValid = bothEvents(c);

        c = crossings(start, ref, latitude, longitude, NAUTICAL_TWILIGHT);
        info.nauticalTwilightMorning = c.events.getEventTime(CelestialObjectRiseSet.EventType.RISE);
        info.nauticalTwilightEvening = c.events.getEventTime(CelestialObjectRiseSet.EventType.SET);
        info.nauticalTwilightValid = bothEvents(c);

        c = crossings(start, ref, latitude, longitude, CIVIL_TWILIGHT);
        info.civilTwilightMorning = c.events.getEventTime(CelestialObjectRiseSet.EventType.RISE);
        info.civilTwilightEvening = c.events.getEventTime(CelestialObjectRiseSet.EventType.SET);
        info.civilTwilightValid = bothEvents(c);

        // Morning blue hour runs from the upward -8° crossing to the upward -4° crossing, and
        // evening from the downward -4° to the downward -8°. Each half is valid only when both of
        // its crossings fall on this day.
        CelestialObjectRiseSet low = crossings(start, ref, latitude, longitude, BLUE_HOUR_LOW);
        CelestialObjectRiseSet high = crossings(start, ref, latitude, longitude, BLUE_HOUR_HIGH);
        info.blueHourMorningBegin = low.events.getEventTime(CelestialObjectRiseSet.EventType.RISE);
        info.blueHourMorningEnd = high.events.getEventTime(CelestialObjectRiseSet.EventType.RISE);
        info.blueHourMorningValid = low.events.hasEventType(CelestialObjectRiseSet.EventType.RISE)
                && high.events.hasEventType(CelestialObjectRiseSet.EventType.RISE);
        info.blueHourEveningBegin = high.events.getEventTime(CelestialObjectRiseSet.EventType.SET);
        info.blueHourEveningEnd = low.events.getEventTime(CelestialObjectRiseSet.EventType.SET);
        info.blueHourEveningValid = low.events.hasEventType(CelestialObjectRiseSet.EventType.SET)
                && high.events.hasEventType(CelestialObjectRiseSet.EventType.SET);

        c = crossings(start, ref, latitude, longitude, GOLDEN_HOUR_HIGH);
        info.goldenHourMorning = c.events.getEventTime(CelestialObjectRiseSet.EventType.RISE);
        info.goldenHourEvening = c.events.getEventTime(CelestialObjectRiseSet.EventType.SET);
        // One golden-hour flag covers both halves, and it needs both the morning and evening +6°
        // crossings.
        info.goldenHourMorningValid = bothEvents(c);
        return info;
    }

    public MoonInfo calcMoonInfo(double latitude, double longitude, Calendar placeLocalDate, Calendar date, double tzDiff) {
        double start = localMidnight(placeLocalDate, tzDiff);
        double ref = CelestialCalculator.utcMidnight(placeLocalDate);
        MoonInfo info = new MoonInfo();
        // The moon's rise altitude depends on its distance; it is evaluated once, at local noon
        // (start + 0.5), and used for the whole day.
        CelestialCalculator.calcRiseSet(info, false, start, ref, latitude, longitude, CelestialCalculator.moonRiseSetAltitude(start + 0.5), true);

        double jd = CelestialCalculator.julianDate(date);
        CelestialCalculator.calcMoonDetails(info, jd);
        // The day window decides whether a principal phase falls on this day; jd only picks the
        // in-between index.
        info.phaseIdx = CelestialCalculator.phaseIdx(start, jd);
        return info;
    }

    private static CelestialObjectRiseSet crossings(double start, double ref, double latitude, double longitude, double altitude) {
        CelestialObjectRiseSet res = new CelestialObjectRiseSet();
        // No transit is searched because callers read only the altitude crossings.
        CelestialCalculator.calcRiseSet(res, true, start, ref, latitude, longitude, altitude, false);
        return res;
    }

    private static boolean bothEvents(CelestialObjectRiseSet res) {
        return res.events.hasEventType(CelestialObjectRiseSet.EventType.RISE)
                && res.events.hasEventType(CelestialObjectRiseSet.EventType.SET);
    }

    /** Hours above the horizon between dayStart and dayStart + 24, given the state at dayStart. */
    private static double timeAbove(CelestialObjectRiseSet res, boolean upAtStart, double dayStart) {
        // Both lists are in ascending time, since calcRiseSet adds crossings in scan order. The
        // loop merges them, opening an up interval at each rise and closing it at each set. For
        // example, with dayStart -9, down at start, a rise at -3.5 and a set at 9.0 give 12.5
        // hours. A body that is up all day with no crossings gives 24.
        ArrayList<Double> rises = res.events.getEventTimes(CelestialObjectRiseSet.EventType.RISE);
        ArrayList<Double> sets = res.events.getEventTimes(CelestialObjectRiseSet.EventType.SET);
        double total = 0;
        double since = dayStart;
        boolean up = upAtStart;
        int r = 0;
        int s = 0;
        while ((rises != null && r < rises.size()) || (sets != null && s < sets.size())) {
            boolean nextIsRise = sets == null || s >= sets.size()
                    || (rises != null && r < rises.size() && rises.get(r) < sets.get(s));
            if (nextIsRise) {
                since = rises.get(r++);
                up = true;
            }
            else {
                total += sets.get(s++) - since;
                up = false;
            }
        }
        // If the body is still up, the time from the last rise, or from dayStart, to the day's end
        // is added.
        if (up) {
            total += dayStart + 24.0 - since;
        }
        return total;
    }

    /** Julian date of the place's midnight that starts the calendar date of placeLocalDate. */
    private static double localMidnight(Calendar placeLocalDate, double tzDiff) {
        // Zones east of Greenwich start their day earlier in UTC; tzDiff -5 gives ref + 5/24,
        // which is 05:00 UTC.
        return CelestialCalculator.utcMidnight(placeLocalDate) - tzDiff / 24.0;
    }
}
