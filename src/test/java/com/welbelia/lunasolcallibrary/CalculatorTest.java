package com.welbelia.lunasolcallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welbelia.lunasolcallibrary.CelestialObjectRiseSet.EventType;
import com.welbelia.lunasolcallibrary.CelestialObjectRiseSet.RiseSetType;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Published values: sun and twilight times as given by almanacs (to the minute), the 2024 March
 * equinox, new and full moon of January 2024 and the lunar perigee of 13 January 2024.
 */
public class CalculatorTest
{
    private static final double MINUTE = 1 / 60.0;

    private static Calendar local(String zone, int year, int month, int day, int hour)
    {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone(zone));
        date.clear();
        date.set(year, month - 1, day, hour, 0);
        return date;
    }

    private static double jd(int year, int month, int day, int hour, int minute)
    {
        Calendar date = local("UTC", year, month, day, hour);
        date.set(Calendar.MINUTE, minute);
        return CelestialCalculator.julianDate(date);
    }

    @Test
    public void sunriseSunsetAndCivilTwilightNewYork()
    {
        // 2024-06-20, EDT (UTC-4): rise 05:25, set 20:31, civil twilight 04:52 to 21:04
        Calendar noon = local("America/New_York", 2024, 6, 20, 12);
        SunInfo sun = new Calculator().calcSunInfo(40.7128, -74.0060, noon, noon, -4);
        assertEquals(RiseSetType.Normal, sun.type);
        assertEquals(9 + 25 / 60.0, sun.events.getEventTime(EventType.RISE), 1.5 * MINUTE);
        // after midnight UTC: above 24
        assertEquals(24 + 31 / 60.0, sun.events.getEventTime(EventType.SET), 1.5 * MINUTE);
        assertEquals(15.1, sun.dayLength, 0.02);
        assertTrue(sun.civilTwilightValid);
        assertEquals(8 + 52 / 60.0, sun.civilTwilightMorning, 1.5 * MINUTE);
        assertEquals(25 + 4 / 60.0, sun.civilTwilightEvening, 1.5 * MINUTE);
    }

    @Test
    public void eventsBeforeUtcMidnightFarEastAndAcrossItFarWest()
    {
        // Sydney 2024-06-21 (UTC+10), rise 07:00 and set 16:54; at 08:00 the UTC day is still the
        // 20th, yet the times count from 0:00 UTC of the place's date, the 21st: the rise at
        // 21:00 UTC on the 20th is negative
        Calendar morning = local("Australia/Sydney", 2024, 6, 21, 8);
        SunInfo sun = new Calculator().calcSunInfo(-33.8688, 151.2093, morning, morning, 10);
        assertEquals(-3.0, sun.events.getEventTime(EventType.RISE), 1.5 * MINUTE);
        assertEquals(6 + 54 / 60.0, sun.events.getEventTime(EventType.SET), 1.5 * MINUTE);

        // Los Angeles 2024-06-20 at 20:00 PDT is 03:00 UTC on the 21st: the day is still the
        // 20th, rise 05:42 PDT (12:42 UTC on the 20th), 14.4 hours of daylight
        Calendar evening = local("America/Los_Angeles", 2024, 6, 20, 20);
        CelestialObjectRiseSet riseSet = new CelestialCalculator().calcSunRiseSet(evening, 34.0522, -118.2437);
        assertEquals(12 + 42 / 60.0, riseSet.events.getEventTime(EventType.RISE), 1.5 * MINUTE);
        assertEquals(14.43, riseSet.events.getEventTime(EventType.SET) - riseSet.events.getEventTime(EventType.RISE), 0.02);
    }

    @Test
    public void polarDayAndPolarNight()
    {
        Calculator calculator = new Calculator();
        Calendar summer = local("Europe/Oslo", 2024, 6, 21, 12);
        SunInfo day = calculator.calcSunInfo(69.65, 18.96, summer, summer, 2);
        assertEquals(RiseSetType.AllDayAboveHorizon, day.type);
        assertFalse(day.events.hasEventType(EventType.RISE));
        assertTrue(day.events.hasEventType(EventType.TRANSIT));
        assertEquals(24, day.dayLength, 0);
        assertFalse(day.civilTwilightValid);

        Calendar winter = local("Europe/Oslo", 2024, 12, 21, 12);
        SunInfo night = calculator.calcSunInfo(69.65, 18.96, winter, winter, 1);
        assertEquals(RiseSetType.AllDayBelowHorizon, night.type);
        assertEquals(0, night.dayLength, 0);
        // the sun's centre still comes up to about -3°: civil twilight around noon
        assertTrue(night.civilTwilightValid);
        assertFalse(night.goldenHourMorningValid);
    }

    @Test
    public void dayWithoutMoonriseAndPhaseOfTheDay()
    {
        Calculator calculator = new Calculator();
        // Berlin: the moon rises late on 29 February and next just after midnight on 2 March
        Calendar march1 = local("Europe/Berlin", 2024, 3, 1, 12);
        MoonInfo moon = calculator.calcMoonInfo(52.52, 13.405, march1, march1, 1);
        assertFalse(moon.events.hasEventType(EventType.RISE));
        assertNull(moon.events.getEventTimes(EventType.RISE));
        assertEquals(1, moon.events.getEventTimes(EventType.SET).size());
        assertEquals(5, moon.phaseIdx);

        // new moon 2024-03-10 09:00 UTC
        Calendar march10 = local("Europe/Berlin", 2024, 3, 10, 12);
        assertEquals(0, calculator.calcMoonInfo(52.52, 13.405, march10, march10, 1).phaseIdx);
    }

    @Test
    public void marchEquinox2024()
    {
        // 2024-03-20 03:06 UTC
        assertEquals(jd(2024, 3, 20, 3, 6), CelestialSeasons.calcMarchEquinox(2024), 1.0 / 1440);
    }

    @Test
    public void newAndFullMoonAndPerigee()
    {
        CelestialCalculator calculator = new CelestialCalculator();
        Calendar start = local("UTC", 2024, 1, 1, 0);
        Calendar[] phases = calculator.calcNextFullNewMoonDates(start);
        // new moon 2024-01-11 11:57 UTC, full moon 2024-01-25 17:54 UTC
        assertEquals(jd(2024, 1, 11, 11, 57), CelestialCalculator.julianDate(phases[0]), 2.0 / 1440);
        assertEquals(jd(2024, 1, 25, 17, 54), CelestialCalculator.julianDate(phases[4]), 2.0 / 1440);

        // perigee 2024-01-13 10:35 UTC at 362,260 km
        Calendar perigee = calculator.calcNextPerigee(start);
        assertEquals(jd(2024, 1, 13, 10, 35), CelestialCalculator.julianDate(perigee), 5.0 / 1440);
        assertEquals(362260, calculator.calcMoonDetails(perigee).distance, 100);
    }
}
