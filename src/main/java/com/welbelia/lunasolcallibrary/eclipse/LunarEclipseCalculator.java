/*
 * Finds the next lunar eclipses visible from a place, using per-eclipse element rows read from the
 * lunar eclipse database. init() must run first; until it succeeds getNextEvent returns null. For
 * each row whose first column is at or after the Julian day of the search date, getNextEvents
 * evaluates seven contact times through createCircumstance to get the Moon's altitude, drops
 * eclipses with no contact above the horizon, and turns the times into UTC Calendars through
 * getTime and getDateTime. One element array is reused for every row.
 */
package com.welbelia.lunasolcallibrary.eclipse;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Calculates lunar eclipses from the eclipse elements stored in the lunar eclipse database.
 */
public class LunarEclipseCalculator {

	private static final String TAG = "LunarEclipseCalculator";

	/**
	 * Number of leading columns copied from each element row; indices 0..21 are read below.
	 */
	private static final int ELEMENTS_COUNT = 22;

	/**
	 * Calendars built from the elements use UTC, so the hours and minutes set on them are UTC.
	 */
	private final TimeZone UTC = TimeZone.getTimeZone("UTC");

	// Lunar eclipse specific members
	private final EclipseDatabase lunarEclipseDB;
	/**
	 * Set only by init(); while false, getNextEvent returns null without querying the database.
	 */
	private boolean initialized = false;

	/**
	 * Creates a calculator that uses the lunar eclipse database.
	 */
	public LunarEclipseCalculator(Context context) {
		lunarEclipseDB = new LunarEclipseDatabase(context);
	}

	/**
	 * Calculates the visibility of a lunar circumstance in expected altitude in degrees.
	 *
	 * @param values       Elements of the eclipse.
	 * @param offset       Offset into values of the circumstance's time.
	 * @param latitudeRad  Latitude in radians.
	 * @param longitudeRad Longitude in radians
	 * @return Lunar event circumstance.
	 */
	private LunarCircumstance createCircumstance(double[] values, int offset, double latitudeRad, double longitudeRad) {
		// Takes the contact time from values[offset], evaluates right ascension (values[16..18])
		// and declination (values[19..21], in degrees) as quadratics in that time, then forms the
		// hour angle minus the observer's longitude.
		LunarCircumstance c = new LunarCircumstance();
		c.t = values[offset];
		double moonRa = (values[18] * c.t + values[17]) * c.t + values[16];
		double moonDec = ((values[21] * c.t + values[20]) * c.t + values[19]) * Math.PI / 180.0;
		double moonPar = values[7] * Math.PI / 180.0;
		double moonAngle = ((values[6] + (c.t - values[2] / 3600.0) * 1.00273791) * 15.0 - moonRa) * Math.PI / 180.0
				- longitudeRad;
		// Altitude from latitude, declination and hour angle; the next line subtracts a parallax
		// term built from values[7].
		double moonAlt = Math.asin(Math.sin(latitudeRad) * Math.sin(moonDec) +
				Math.cos(latitudeRad) * Math.cos(moonDec) * Math.cos(moonAngle));
		moonAlt -= Math.asin(Math.sin(moonPar) * Math.cos(moonAlt));
		c.altitude = moonAlt * 180.0 / Math.PI;

		// Below values[8] - 0.5667 the contact is below the horizon; between that and 0 the
		// altitude is clamped to 0 and still counted as visible.
		if (c.altitude < values[8] - 0.5667) {
			c.visibility = LunarCircumstance.Visibility.BELOW_HORIZON;
		} else if (c.altitude < 0) {
			c.altitude = 0;
			c.visibility = LunarCircumstance.Visibility.ABOVE_HORIZON;
		} else {
			c.visibility = LunarCircumstance.Visibility.ABOVE_HORIZON;
		}
		return c;
	}

	/**
	 * Builds a UTC Calendar on mid-eclipse's date with the event's hour and minute, then shifts
	 * across midnight: a start event whose hour is later than mid's lies on the previous day, an
	 * end event whose hour is earlier lies on the next. Example: mid at 00:40 and penumbral begin
	 * at 22:10 gives the day before. Only hours are compared.
	 */
	private Calendar getDateTime(Calendar midDate, double jdMid, double jdEvent, double[] values, boolean start) {
		int[] startHM = getHourMinutes(jdMid, values);
		int[] times = getHourMinutes(jdEvent, values);
		Calendar c = Calendar.getInstance(UTC);
		c.set(Calendar.YEAR, midDate.get(Calendar.YEAR));
		c.set(Calendar.MONTH, midDate.get(Calendar.MONTH));
		c.set(Calendar.DAY_OF_MONTH, midDate.get(Calendar.DAY_OF_MONTH));
		c.set(Calendar.HOUR_OF_DAY, times[0]);
		c.set(Calendar.MINUTE, times[1]);
		c.set(Calendar.SECOND, 0);
		if (start) {
			if (times[0] > startHM[0]) {
				c.add(Calendar.DAY_OF_MONTH, -1);
			}
		} else {
			if (times[0] < startHM[0]) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		return c;
	}

	/**
	 * Turns a contact time into hours and minutes: adds values[1] hours, subtracts (values[2] -
	 * 30) seconds, then wraps into 0..24. Example: dt 25.5 wraps to 1.5, giving {1, 30}.
	 */
	private int[] getHourMinutes(double t, double[] values) {
		double dt = t + values[1] - 0.0 - (values[2] - 30.0) / 3600.0;
		if (dt < 0.0) {
			dt += 24.0;
		}
		if (dt >= 24.0) {
			dt -= 24.0;
		}
		int[] result = new int[2];
		result[0] = (int) Math.floor(dt);
		result[1] = (int) Math.floor(dt * 60.0 - result[0] * 60.0);

		return result;
	}

	private List<LunarEclipse> getNextEvents(double latitude, double longitude, Calendar date, int count,
	                                         LunarEclipse.Type type) {
		List<LunarEclipse> lunarEclipses = new ArrayList<>();

		double latitudeRad = latitude * Math.PI / 180.0;
		// The sign is flipped so that subtracting longitudeRad in createCircumstance adds an east
		// longitude to the hour angle.
		double longitudeRad = -1.0 * longitude * Math.PI / 180.0;
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);
		// Julian day number of the search date, the lower bound for the first element column.
		double dt = jdate(year, month, day);

		Cursor cursor = lunarEclipseDB.searchElements(dt);

		// A failed query yields an empty list, not null.
		if (cursor == null)
			return lunarEclipses;

		double[] values = new double[ELEMENTS_COUNT];
		while (cursor.moveToNext()) {
			// Stops after two found eclipses, in addition to the count check after each add.
			if (lunarEclipses.size() >= 2)
				break;

			for (int i = 0; i < ELEMENTS_COUNT; i++)
				values[i] = cursor.getDouble(i);

			// Offsets 9 to 15 hold the times for penumb1, stotal1, total1, mid, total2, stotal2
			// and penumb2 in that order.
			LunarCircumstance penumb1 = createCircumstance(values, 9, latitudeRad, longitudeRad);
			LunarCircumstance mid = createCircumstance(values, 12, latitudeRad, longitudeRad);
			LunarCircumstance penumb2 = createCircumstance(values, 15, latitudeRad, longitudeRad);
			LunarCircumstance stotal1;
			LunarCircumstance total1;
			LunarCircumstance total2;
			LunarCircumstance stotal2;
			// values[5] decides which phases exist: below 3.0 the partial contacts are computed,
			// below 2.0 the total ones as well; missing phases get NO_EVENT, which getType and the
			// setters below test.
			if (values[5] < 3.0) {
				stotal1 = createCircumstance(values, 10, latitudeRad, longitudeRad);
				stotal2 = createCircumstance(values, 14, latitudeRad, longitudeRad);
				if (values[5] < 2.0) {
					total1 = createCircumstance(values, 11, latitudeRad, longitudeRad);
					total2 = createCircumstance(values, 13, latitudeRad, longitudeRad);
				} else {
					total1 = new LunarCircumstance();
					total1.visibility = LunarCircumstance.Visibility.NO_EVENT;
					total2 = new LunarCircumstance();
					total2.visibility = LunarCircumstance.Visibility.NO_EVENT;
				}
			} else {
				stotal1 = new LunarCircumstance();
				stotal1.visibility = LunarCircumstance.Visibility.NO_EVENT;
				total1 = new LunarCircumstance();
				total1.visibility = LunarCircumstance.Visibility.NO_EVENT;
				total2 = new LunarCircumstance();
				total2.visibility = LunarCircumstance.Visibility.NO_EVENT;
				stotal2 = new LunarCircumstance();
				stotal2.visibility = LunarCircumstance.Visibility.NO_EVENT;
			}

			// When none of the seven contacts is above the horizon, marking mid NO_EVENT makes the
			// next test skip this eclipse.
			if (penumb1.visibility != LunarCircumstance.Visibility.ABOVE_HORIZON &&
					stotal1.visibility != LunarCircumstance.Visibility.ABOVE_HORIZON &&
					total1.visibility != LunarCircumstance.Visibility.ABOVE_HORIZON &&
					mid.visibility != LunarCircumstance.Visibility.ABOVE_HORIZON &&
					total2.visibility != LunarCircumstance.Visibility.ABOVE_HORIZON &&
					stotal2.visibility != LunarCircumstance.Visibility.ABOVE_HORIZON &&
					penumb2.visibility != LunarCircumstance.Visibility.ABOVE_HORIZON) {
				mid.visibility = LunarCircumstance.Visibility.NO_EVENT;
			}

			LunarEclipse.Type calcEclipseType = getType(total1, stotal1);
			// A null type accepts any eclipse; otherwise only the matching computed type is added.
			if (mid.visibility != LunarCircumstance.Visibility.NO_EVENT &&
					(type == null || type == calcEclipseType)) {

				LunarEclipse lunarEclipse = new LunarEclipse();
				lunarEclipse.setType(calcEclipseType);

				// All contact dates are anchored to mid's date, so getDateTime must shift begins
				// and ends that cross midnight.
				Calendar midDate = getTime(mid.t, values);
				lunarEclipse.setDate(midDate);

				lunarEclipse.setPenumbralBegin(
						getDateTime(midDate, mid.t, penumb1.t, values, true));
				lunarEclipse.setPenumbralEnd(
						getDateTime(midDate, mid.t, penumb2.t, values, false));
				if (stotal1.visibility != LunarCircumstance.Visibility.NO_EVENT)
					lunarEclipse.setPartialBegin(
							getDateTime(midDate, mid.t, stotal1.t, values, true));
				if (stotal2.visibility != LunarCircumstance.Visibility.NO_EVENT)
					lunarEclipse.setPartialEnd(
							getDateTime(midDate, mid.t, stotal2.t, values, false));
				if (total1.visibility != LunarCircumstance.Visibility.NO_EVENT)
					lunarEclipse.setTotalBegin(
							getDateTime(midDate, mid.t, total1.t, values, true));
				if (total2.visibility != LunarCircumstance.Visibility.NO_EVENT)
					lunarEclipse.setTotalEnd(
							getDateTime(midDate, mid.t, total2.t, values, false));
				lunarEclipse.setMid(getTime(mid.t, values));
				lunarEclipse.setPenumbralBeginAlt(penumb1.altitude);
				lunarEclipse.setPenumbralEndAlt(penumb2.altitude);
				lunarEclipse.setPartialBeginAlt(stotal1.altitude);
				lunarEclipse.setPartialEndAlt(stotal2.altitude);
				lunarEclipse.setTotalBeginAlt(total1.altitude);
				lunarEclipse.setTotalEndAlt(total2.altitude);
				lunarEclipse.setMidAlt(mid.altitude);

				lunarEclipses.add(lunarEclipse);
				if (lunarEclipses.size() == count) {
					break;
				}
			}
		}
		// Reached after the loop ends or breaks, so the cursor is closed on every non-null path.
		cursor.close();

		return lunarEclipses;
	}

	/**
	 * Like getHourMinutes but corrects with values[4] instead of values[2], and puts the time on
	 * the calendar date of the Julian date values[0], not a date derived from t.
	 */
	private Calendar getTime(double t, double[] values) {
		double dt = t + values[1] - 0.0 - (values[4] - 0.5) / 3600.0;
		if (dt < 0.0) {
			dt += 24.0;
		}
		if (dt >= 24.0) {
			dt -= 24.0;
		}
		int hour = (int) Math.floor(dt);
		int minute = (int) Math.floor(dt * 60.0 - hour * 60.0);
		Calendar date = jd2Calendar(values[0]);
		date.set(Calendar.HOUR_OF_DAY, hour);
		date.set(Calendar.MINUTE, minute);
		date.set(Calendar.SECOND, 0);

		return date;
	}

	/**
	 * Total outranks partial, partial outranks penumbral, judged by which circumstances are not
	 * NO_EVENT.
	 */
	private LunarEclipse.Type getType(LunarCircumstance totalC, LunarCircumstance partialC) {
		if (totalC.visibility != LunarCircumstance.Visibility.NO_EVENT) {
			return LunarEclipse.Type.TOTAL;
		} else if (partialC.visibility != LunarCircumstance.Visibility.NO_EVENT) {
			return LunarEclipse.Type.PARTIAL;
		} else {
			return LunarEclipse.Type.PENUMBRAL;
		}
	}

	/**
	 * Converts a Julian date to a UTC Calendar: splits integer and fraction, adds a century
	 * leap-day correction for day numbers of at least 2299161, and adds half a day so the fraction
	 * counts from midnight. Seconds are rounded from the remainder; a non-positive year is
	 * decremented and then made positive.
	 */
	private Calendar jd2Calendar(double jd) {
		double a = Math.floor(jd);
		double b = jd - a;
		if (a >= 2299161.0) {
			double c = Math.floor((a - 1867216.25) / 36524.25);
			a = a + 1 + c - Math.floor(c / 4);
		}
		b = b + 0.5;
		if (b >= 1.0) {
			b = b - 1.0;
			a = a + 1.0;
		}
		double c = a + 1524.0;
		double d = Math.floor((c - 2439870.0 - 122.1) / 365.25 + 6680.0);
		double e = Math.floor(365.25 * d);
		double f = Math.floor((c - e) / 30.6001);
		double day = Math.floor(c - e - Math.floor(30.6001 * f));
		double month = Math.floor(f - 1);
		if (month > 12.0) {
			month -= 12.0;
		}
		double year = Math.floor(d - 4715.0);
		if (month > 2.0) {
			year = year - 1.0;
		}
		if (year <= 0.0) {
			year = year - 1.0;
		}

		b = b * 24.0;
		double hour = Math.floor(b);
		b = (b - hour) * 60.0;
		double minute = Math.floor(b);
		b = (b - minute) * 60.0;
		double seconds = Math.floor(b);
		b = b - seconds;
		if (b > 0.5)
			seconds += 1.0;

		if (year < 0) {
			year = Math.abs(year);
		}

		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		date.set(Calendar.YEAR, (int) year);
		date.set(Calendar.MONTH, (int) month - 1);
		date.set(Calendar.DAY_OF_MONTH, (int) day);
		date.set(Calendar.HOUR_OF_DAY, (int) hour);
		date.set(Calendar.MINUTE, (int) minute);
		date.set(Calendar.SECOND, (int) seconds);

		return date;
	}

	/**
	 * Integer Julian day number of a Gregorian date, counting months from March so January and
	 * February belong to the previous year. Example: 2000-01-01 gives month2 10, year 1999, c 19,
	 * y 99, and 1 + 693960 + 36159 + 306 + 1721119 = 2451545.
	 */
	private int jdate(int year, int month, int day) {
		int month2;
		if (month > 2) {
			month2 = month - 3;
		} else {
			month2 = month + 9;
			year--;
		}

		int c = year / 100;
		int y = (int) (year - 100L * c);
		return (day + (c * 146097) / 4 + (y * 1461) / 4 +
				(month2 * 153 + 2) / 5 + 1721119);
	}

	/**
	 * Returns the next lunar eclipse in the future. A lunar eclipse is only
	 * returned if at least one of its phases is above the horizon.
	 *
	 * @param latitude  Geographical latitude of position at the surface of the earth in degrees.
	 *                  Positive numbers describe locations north of equator and negative
	 *                  latitudes describe those on the southern half.
	 * @param longitude Geographical longitude of position at the surface of the earth in degrees.
	 *                  Positive numbers describe locations east of Greenwich and
	 *                  negative longitudes describe those west.
	 * @param calendar  Date and time of location.
	 * @param type      Type of the next lunar eclipse to search. May be penumbral, partial or total.
	 *                  If type is <code>null</code> then any lunar eclipse type is searched.
	 * @return A lunar eclipse or <code>null</code> if none is found or the calculator is not initialized.
	 */
	public LunarEclipse getNextEvent(double latitude, double longitude, Calendar calendar, LunarEclipse.Type type) {
		if (initialized) {
			// Asks for a single eclipse; an empty result gives null.
			List<LunarEclipse> lunarEclipses = getNextEvents(latitude, longitude, calendar, 1, type);
			if (lunarEclipses != null && lunarEclipses.size() > 0) {
				LunarEclipse lunarEclipse = lunarEclipses.get(0);
				return lunarEclipse;
			}
		}
		return null;
	}

	/**
	 * Initializes the eclipse database.
	 */
	public void init() {
		// Passing false leaves an up-to-date database in place rather than forcing a reload.
		initialized = lunarEclipseDB.init(false);
	}
}
