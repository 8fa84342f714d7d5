package com.welbelia.lunasolcallibrary.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EclipseCalculatorTest {

	private static Calendar utc(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute);
		return calendar;
	}

	private static void assertNear(Calendar expected, Calendar actual, int minutes) {
		long difference = Math.abs(expected.getTimeInMillis() - actual.getTimeInMillis());
		assertTrue(actual.getTime() + " is not near " + expected.getTime(), difference <= minutes * 60000L);
	}

	@Test
	public void nextLunarEclipseIsTheNextSeenAtThePlace() {
		LunarEclipseCalculator calculator = new LunarEclipseCalculator(RuntimeEnvironment.getApplication());
		calculator.init();
		Calendar from = utc(2025, 3, 1, 0, 0);
		// 14 March 2025, total, greatest at 06:58:43 UT: seen in Dallas, with the Moon below New
		// Delhi's horizon throughout.
		LunarEclipse dallas = calculator.getNextEvent(32.78, -96.80, from, null);
		assertEquals(LunarEclipse.Type.TOTAL, dallas.getType());
		assertNear(utc(2025, 3, 14, 6, 59), dallas.getMid(), 3);
		// New Delhi sees the next one, on 7 September 2025, greatest at 18:11:48 UT.
		LunarEclipse delhi = calculator.getNextEvent(28.61, 77.21, from, null);
		assertEquals(LunarEclipse.Type.TOTAL, delhi.getType());
		assertNear(utc(2025, 9, 7, 18, 12), delhi.getMid(), 3);

		// A second calculator opens the database built by the first. The next partial eclipse
		// after the date is the one of 28 August 2026, greatest at 04:13 UT.
		LunarEclipseCalculator reopened = new LunarEclipseCalculator(RuntimeEnvironment.getApplication());
		reopened.init();
		LunarEclipse partial = reopened.getNextEvent(32.78, -96.80, from, LunarEclipse.Type.PARTIAL);
		assertEquals(LunarEclipse.Type.PARTIAL, partial.getType());
		assertNear(utc(2026, 8, 28, 4, 13), partial.getMid(), 3);
	}

	@Test
	public void nextSolarEclipseHasTheTypeSeenAtThePlace() {
		SolarEclipseCalculator calculator = new SolarEclipseCalculator(RuntimeEnvironment.getApplication());
		calculator.init();
		Calendar from = utc(2024, 1, 1, 0, 0);
		// 8 April 2024: total in Dallas, greatest there at 18:42:39 UT; partial in New York,
		// greatest at 19:25 UT.
		SolarEclipse dallas = calculator.getNextEvent(32.78, -96.80, from, SolarEclipse.Type.TOTAL);
		assertNear(utc(2024, 4, 8, 18, 43), dallas.getMaximumEclipse(), 2);
		SolarEclipse newYork = calculator.getNextEvent(40.71, -74.01, from, SolarEclipse.Type.PARTIAL);
		assertNear(utc(2024, 4, 8, 19, 25), newYork.getMaximumEclipse(), 2);
		// New York's next total eclipse is on the morning of 1 May 2079.
		SolarEclipse total = calculator.getNextEvent(40.71, -74.01, from, SolarEclipse.Type.TOTAL);
		assertEquals(utc(2079, 5, 1, 0, 0).get(Calendar.DAY_OF_YEAR), total.getMaximumEclipse().get(Calendar.DAY_OF_YEAR));
		assertEquals(2079, total.getMaximumEclipse().get(Calendar.YEAR));
		// 29 March 2025: New York's greatest phase, at 10:13 UT, is before sunrise, so the most it
		// sees is at sunrise, 10:44 UT.
		SolarEclipse sunrise = calculator.getNextEvent(40.71, -74.01, utc(2024, 4, 9, 0, 0), SolarEclipse.Type.PARTIAL);
		assertNear(utc(2025, 3, 29, 10, 44), sunrise.getMaximumEclipse(), 2);
	}
}
