package com.welbelia.geocoordinateconverter;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts WGS84 latitude and longitude to and from UTM ("18 T 587650 4524145") and MGRS
 * ("18TWL8765024145") grid references. The transverse Mercator projection uses the Krüger series
 * to the third order of n, which is good to about a millimetre within a zone.
 */
public class GeoCoordinateConverter {
	private static final double A = 6378137.0;
	private static final double F = 1 / 298.257223563;
	private static final double K0 = 0.9996;
	private static final double FALSE_EASTING = 500000.0;
	private static final double FALSE_NORTHING_SOUTH = 10000000.0;

	private static final double N = F / (2 - F);
	private static final double N2 = N * N;
	private static final double N3 = N2 * N;
	/** 2 sqrt(n) / (1 + n), the eccentricity */
	private static final double E = 2 * Math.sqrt(N) / (1 + N);
	/** Rectifying radius times the scale factor */
	private static final double K0A = K0 * A / (1 + N) * (1 + N2 / 4 + N2 * N2 / 64);
	private static final double[] ALPHA = { N / 2 - 2 * N2 / 3 + 5 * N3 / 16, 13 * N2 / 48 - 3 * N3 / 5, 61 * N3 / 240 };
	private static final double[] BETA = { N / 2 - 2 * N2 / 3 + 37 * N3 / 96, N2 / 48 + N3 / 15, 17 * N3 / 480 };
	private static final double[] DELTA = { 2 * N - 2 * N2 / 3 - 2 * N3, 7 * N2 / 3 - 8 * N3 / 5, 56 * N3 / 15 };

	/** Latitude bands of 8 degrees from 80 S; X reaches to 84 N. */
	private static final String BANDS = "CDEFGHJKLMNPQRSTUVWX";
	/** MGRS 100 km column letters, by zone modulo 3 */
	private static final String[] COLUMNS = { "ABCDEFGH", "JKLMNPQR", "STUVWXYZ" };
	/** MGRS 100 km row letters; even zones start at F */
	private static final String ROWS = "ABCDEFGHJKLMNPQRSTUV";

	private static final Pattern UTM_PATTERN = Pattern.compile(
			"\\s*(\\d{1,2})\\s*([C-HJ-NP-X])\\s+(\\d+(?:\\.\\d*)?)\\s+(\\d+(?:\\.\\d*)?)\\s*");
	private static final Pattern MGRS_PATTERN = Pattern.compile("(\\d{1,2})([C-HJ-NP-X])([A-HJ-NP-Z])([A-HJ-NP-V])(\\d*)");

	/**
	 * Returns the UTM reference "zone band easting northing" in whole metres.
	 */
	public String latLon2UTM(double latitude, double longitude) {
		int zone = getZone(latitude, longitude);
		double[] en = toUTM(latitude, longitude, zone);
		return String.format(Locale.US, "%d %c %d %d", zone, getBand(latitude),
				(long) Math.floor(en[0]), (long) Math.floor(en[1]));
	}

	/**
	 * Returns the MGRS reference with 1 m precision: zone, band, 100 km square and five digits
	 * each of easting and northing within the square.
	 */
	public String latLon2MGRS(double latitude, double longitude) {
		int zone = getZone(latitude, longitude);
		double[] en = toUTM(latitude, longitude, zone);
		long easting = (long) Math.floor(en[0]);
		long northing = (long) Math.floor(en[1]);
		char column = COLUMNS[(zone - 1) % 3].charAt((int) (easting / 100000) - 1);
		char row = ROWS.charAt((int) ((northing / 100000 + (zone % 2 == 0 ? 5 : 0)) % 20));
		return String.format(Locale.US, "%d%c%c%c%05d%05d", zone, getBand(latitude), column, row,
				easting % 100000, northing % 100000);
	}

	/**
	 * Parses a UTM reference like "18 T 587650 4524145" and returns {latitude, longitude}.
	 * @throws IllegalArgumentException if the text is no UTM reference
	 */
	public double[] utm2LatLon(String utm) {
		Matcher m = UTM_PATTERN.matcher(utm.toUpperCase(Locale.US));
		if (!m.matches()) {
			throw new IllegalArgumentException("Invalid UTM reference: " + utm);
		}
		int zone = parseZone(m.group(1), utm);
		return toLatLon(zone, m.group(2).charAt(0) >= 'N', Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4)));
	}

	/**
	 * Parses an MGRS reference like "18TWL8765024145" (spaces allowed, 0 to 10 digits) and
	 * returns {latitude, longitude} of the south-west corner of the referenced square.
	 * @throws IllegalArgumentException if the text is no MGRS reference
	 */
	public double[] mgrs2LatLon(String mgrs) {
		Matcher m = MGRS_PATTERN.matcher(mgrs.replaceAll("\\s", "").toUpperCase(Locale.US));
		String digits = m.matches() ? m.group(5) : "";
		if (!m.matches() || digits.length() % 2 != 0 || digits.length() > 10) {
			throw new IllegalArgumentException("Invalid MGRS reference: " + mgrs);
		}
		int zone = parseZone(m.group(1), mgrs);
		char band = m.group(2).charAt(0);
		int column = COLUMNS[(zone - 1) % 3].indexOf(m.group(3).charAt(0));
		if (column < 0) {
			throw new IllegalArgumentException("Invalid MGRS column letter: " + mgrs);
		}
		int row = (ROWS.indexOf(m.group(4).charAt(0)) - (zone % 2 == 0 ? 5 : 0) + 20) % 20;

		int half = digits.length() / 2;
		double scale = Math.pow(10, 5 - half);
		double easting = (column + 1) * 100000.0;
		double northing = row * 100000.0;
		if (half > 0) {
			easting += Long.parseLong(digits.substring(0, half)) * scale;
			northing += Long.parseLong(digits.substring(half)) * scale;
		}
		// The row letters repeat every 2000 km; add cycles until the northing reaches the southern
		// edge of the latitude band (less 100 km, as the edge curves away from the central meridian).
		double bandLatitude = -80 + 8 * BANDS.indexOf(band);
		double minNorthing = toUTM(bandLatitude, zone * 6 - 183, zone)[1] - 100000;
		while (northing < minNorthing) {
			northing += 2000000;
		}
		return toLatLon(zone, band >= 'N', easting, northing);
	}

	private static int parseZone(String zoneText, String reference) {
		int zone = Integer.parseInt(zoneText);
		if (zone < 1 || zone > 60) {
			throw new IllegalArgumentException("Invalid UTM zone: " + reference);
		}
		return zone;
	}

	/**
	 * UTM zone, with the exceptions for south-west Norway (32V) and Svalbard (31X to 37X).
	 */
	private static int getZone(double latitude, double longitude) {
		int zone = (int) Math.floor((longitude + 180) / 6) % 60 + 1;
		if (latitude >= 56 && latitude < 64 && longitude >= 3 && longitude < 12) {
			zone = 32;
		} else if (latitude >= 72 && latitude < 84 && longitude >= 0 && longitude < 42) {
			if (longitude < 9) {
				zone = 31;
			} else if (longitude < 21) {
				zone = 33;
			} else if (longitude < 33) {
				zone = 35;
			} else {
				zone = 37;
			}
		}
		return zone;
	}

	private static char getBand(double latitude) {
		int index = (int) Math.floor((latitude + 80) / 8);
		return BANDS.charAt(Math.max(0, Math.min(BANDS.length() - 1, index)));
	}

	private static double atanh(double x) {
		return 0.5 * Math.log((1 + x) / (1 - x));
	}

	/**
	 * Returns {easting, northing} in metres in the given zone.
	 */
	private static double[] toUTM(double latitude, double longitude, int zone) {
		double phi = Math.toRadians(latitude);
		double lambda = Math.toRadians(longitude - (zone * 6 - 183));
		double sinPhi = Math.sin(phi);
		double t = Math.sinh(atanh(sinPhi) - E * atanh(E * sinPhi));
		double xiP = Math.atan2(t, Math.cos(lambda));
		double etaP = atanh(Math.sin(lambda) / Math.sqrt(1 + t * t));
		double xi = xiP;
		double eta = etaP;
		for (int j = 1; j <= 3; j++) {
			xi += ALPHA[j - 1] * Math.sin(2 * j * xiP) * Math.cosh(2 * j * etaP);
			eta += ALPHA[j - 1] * Math.cos(2 * j * xiP) * Math.sinh(2 * j * etaP);
		}
		return new double[] { FALSE_EASTING + K0A * eta, K0A * xi + (latitude < 0 ? FALSE_NORTHING_SOUTH : 0) };
	}

	private static double[] toLatLon(int zone, boolean north, double easting, double northing) {
		double xi = (northing - (north ? 0 : FALSE_NORTHING_SOUTH)) / K0A;
		double eta = (easting - FALSE_EASTING) / K0A;
		double xiP = xi;
		double etaP = eta;
		for (int j = 1; j <= 3; j++) {
			xiP -= BETA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
			etaP -= BETA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
		}
		double chi = Math.asin(Math.sin(xiP) / Math.cosh(etaP));
		double phi = chi;
		for (int j = 1; j <= 3; j++) {
			phi += DELTA[j - 1] * Math.sin(2 * j * chi);
		}
		double longitude = zone * 6 - 183 + Math.toDegrees(Math.atan2(Math.sinh(etaP), Math.cos(xiP)));
		return new double[] { Math.toDegrees(phi), longitude };
	}
}
