package com.welbelia.lunasolcallibrary.eclipse;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Calculates the local circumstances of solar eclipses from their Besselian elements, read from
 * the asset solareclipses.csv (written by tools/eclipse-data.js, which describes the columns).
 */
public class SolarEclipseCalculator {

	private static final String TAG = "SolarEclipseCalculator";
	private static final String ELEMENTS_ASSET_NAME = "solareclipses.csv";

	/** Altitude in degrees of the Sun's centre when its upper limb rises or sets, refraction included. */
	private static final double HORIZON_ALTITUDE = -0.8333;
	/** Ratio of the Earth's polar to equatorial radius. */
	private static final double EARTH_AXIS_RATIO = 0.99664719;

	private final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private final Context context;
	private final List<double[]> elements = new ArrayList<>();

	public SolarEclipseCalculator(Context context) {
		this.context = context;
	}

	/**
	 * Reads the eclipse elements. If they cannot be read, getNextEvent finds no eclipse.
	 */
	public void init() {
		elements.clear();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ELEMENTS_ASSET_NAME)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(",");
				double[] values = new double[fields.length];
				for (int i = 0; i < fields.length; i++)
					values[i] = Double.parseDouble(fields[i]);
				elements.add(values);
			}
		} catch (IOException e) {
			Log.e(TAG, "init: Failed to read the eclipse elements: " + e.getMessage());
		}
	}

	/**
	 * Returns the next solar eclipse seen at the place whose greatest phase there is not before
	 * calendar and whose type there is type. An eclipse is seen if the Sun is above the horizon
	 * during a part of it; if it is not up at the greatest phase, the eclipse's greatest phase at
	 * the place is at sunrise or sunset.
	 *
	 * @param latitude  Geographical latitude in degrees, positive north.
	 * @param longitude Geographical longitude in degrees, positive east.
	 * @param calendar  Time to search from.
	 * @param type      Type of the eclipse at the place.
	 * @return A solar eclipse or <code>null</code> if none is found.
	 */
	public SolarEclipse getNextEvent(double latitude, double longitude, Calendar calendar, SolarEclipse.Type type) {
		double latitudeRad = Math.toRadians(latitude);
		double u = Math.atan(EARTH_AXIS_RATIO * Math.tan(latitudeRad));
		// Latitude, east longitude, rho sin phi' and rho cos phi' of the place at sea level.
		double[] observer = { latitudeRad, Math.toRadians(longitude), EARTH_AXIS_RATIO * Math.sin(u), Math.cos(u) };
		for (double[] e : elements) {
			// The elements hold for four hours either side of their reference time.
			if (toMillis(e, 4.0) < calendar.getTimeInMillis())
				continue;
			SolarEclipse eclipse = calcLocalCircumstances(e, observer);
			if (eclipse != null && eclipse.getType() == type && !eclipse.getMaximumEclipse().before(calendar))
				return eclipse;
		}
		return null;
	}

	/**
	 * Returns the eclipse at the place, or null if the place sees none of it.
	 */
	private SolarEclipse calcLocalCircumstances(double[] e, double[] observer) {
		SolarCircumstance mid = new SolarCircumstance(SolarCircumstance.EventType.MID);
		double tau;
		int i = 0;
		do {
			calcCircumstance(mid, e, observer);
			tau = -(mid.u * mid.a + mid.v2 * mid.b) / mid.nSquare;
			mid.t += tau;
		} while (Math.abs(tau) > 1e-6 && ++i < 20);
		calcCircumstance(mid, e, observer);
		if (mid.localEventType == SolarEclipse.Type.NONE)
			return null;

		SolarCircumstance maximum = mid;
		if (mid.visibility != SolarCircumstance.Visibility.ABOVE_HORIZON) {
			SolarCircumstance c1 = calcContact(SolarCircumstance.EventType.C1, mid, e, observer, -1.0);
			SolarCircumstance c4 = calcContact(SolarCircumstance.EventType.C4, mid, e, observer, 1.0);
			if (c1.visibility == SolarCircumstance.Visibility.ABOVE_HORIZON) {
				maximum = calcHorizon(c1, mid, e, observer, SolarCircumstance.Visibility.SUNSET);
			} else if (c4.visibility == SolarCircumstance.Visibility.ABOVE_HORIZON) {
				maximum = calcHorizon(c4, mid, e, observer, SolarCircumstance.Visibility.SUNRISE);
			} else {
				return null;
			}
		}

		Calendar maximumEclipse = Calendar.getInstance(UTC);
		maximumEclipse.setTimeInMillis(toMillis(e, maximum.t));
		return new SolarEclipse(maximumEclipse, maximum.localEventType);
	}

	/**
	 * First (sign -1) or last (sign +1) contact of the penumbra, found from the greatest phase.
	 */
	private SolarCircumstance calcContact(SolarCircumstance.EventType type, SolarCircumstance mid, double[] e,
	                                      double[] observer, double sign) {
		SolarCircumstance c = new SolarCircumstance(type);
		c.t = mid.t;
		double tau;
		int i = 0;
		do {
			calcCircumstance(c, e, observer);
			// Solves |(u, v) + tau (a, b)| = l1' for tau.
			double uv = c.u * c.a + c.v2 * c.b;
			double discriminant = uv * uv - c.nSquare * (c.m * c.m - c.l1a * c.l1a);
			tau = (-uv + sign * Math.sqrt(Math.max(discriminant, 0.0))) / c.nSquare;
			c.t += tau;
		} while (Math.abs(tau) > 1e-6 && ++i < 20);
		calcCircumstance(c, e, observer);
		return c;
	}

	/**
	 * Sunrise or sunset between a contact with the Sun up and the greatest phase with the Sun down.
	 */
	private SolarCircumstance calcHorizon(SolarCircumstance contact, SolarCircumstance mid, double[] e,
	                                      double[] observer, SolarCircumstance.Visibility visibility) {
		SolarCircumstance c = new SolarCircumstance(SolarCircumstance.EventType.MID);
		double above = contact.t;
		double below = mid.t;
		for (int i = 0; i < 20; i++) {
			c.t = (above + below) / 2.0;
			calcCircumstance(c, e, observer);
			if (c.visibility == SolarCircumstance.Visibility.ABOVE_HORIZON) {
				above = c.t;
			} else {
				below = c.t;
			}
		}
		c.t = above;
		calcCircumstance(c, e, observer);
		c.visibility = visibility;
		return c;
	}

	/**
	 * Fills the circumstance at its time t from the elements (Explanatory Supplement to the
	 * Astronomical Almanac, local circumstances of solar eclipses).
	 */
	private void calcCircumstance(SolarCircumstance c, double[] e, double[] observer) {
		double t = c.t;
		c.x = ((e[5] * t + e[4]) * t + e[3]) * t + e[2];
		c.dx = (3.0 * e[5] * t + 2.0 * e[4]) * t + e[3];
		c.y = ((e[9] * t + e[8]) * t + e[7]) * t + e[6];
		c.dy = (3.0 * e[9] * t + 2.0 * e[8]) * t + e[7];
		c.d = Math.toRadians((e[12] * t + e[11]) * t + e[10]);
		c.sinD = Math.sin(c.d);
		c.cosD = Math.cos(c.d);
		c.dd = Math.toRadians(2.0 * e[12] * t + e[11]);
		c.mu = (e[15] * t + e[14]) * t + e[13];
		c.dmu = Math.toRadians(2.0 * e[15] * t + e[14]);
		c.l1 = (e[18] * t + e[17]) * t + e[16];
		c.l2 = (e[21] * t + e[20]) * t + e[19];
		c.h = Math.toRadians(c.mu) + observer[1];
		c.sinH = Math.sin(c.h);
		c.cosH = Math.cos(c.h);
		c.xi = observer[3] * c.sinH;
		c.eta = observer[2] * c.cosD - observer[3] * c.cosH * c.sinD;
		c.zeta = observer[2] * c.sinD + observer[3] * c.cosH * c.cosD;
		c.dxi = c.dmu * observer[3] * c.cosH;
		c.deta = c.dmu * c.xi * c.sinD - c.zeta * c.dd;
		c.u = c.x - c.xi;
		c.v2 = c.y - c.eta;
		c.a = c.dx - c.dxi;
		c.b = c.dy - c.deta;
		c.l1a = c.l1 - c.zeta * e[22];
		c.l2a = c.l2 - c.zeta * e[23];
		c.nSquare = c.a * c.a + c.b * c.b;
		c.m = Math.sqrt(c.u * c.u + c.v2 * c.v2);
		c.alt = Math.toDegrees(Math.asin(c.sinD * Math.sin(observer[0]) + c.cosD * Math.cos(observer[0]) * c.cosH));
		c.visibility = c.alt < HORIZON_ALTITUDE ? SolarCircumstance.Visibility.BELOW_HORIZON
				: SolarCircumstance.Visibility.ABOVE_HORIZON;
		// Outside the penumbra no eclipse; inside the umbra (l2' < 0) or antumbra a central one.
		if (c.m > c.l1a) {
			c.localEventType = SolarEclipse.Type.NONE;
		} else if (c.m < Math.abs(c.l2a)) {
			c.localEventType = c.l2a < 0.0 ? SolarEclipse.Type.TOTAL : SolarEclipse.Type.ANNULAR;
		} else {
			c.localEventType = SolarEclipse.Type.PARTIAL;
		}
	}

	/**
	 * UTC milliseconds of the time t hours after the reference time of the elements.
	 */
	private long toMillis(double[] e, double t) {
		return Math.round((e[0] + t / 24.0 - e[1] / 86400.0 - 2440587.5) * 86400000.0);
	}
}
