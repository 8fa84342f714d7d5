package com.welbelia.places;

import android.content.Context;

import com.welbelia.lunasolcal.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats latitudes and longitudes with the localized direction letters, and splits them into
 * degrees, minutes and seconds.
 */
public class GeoCoordinateFormatter {

	/** Formats of geo coordinates; PlaceFormatter stores them as 0..4 in this order. */
	public enum Format {
		DMS,
		MinDec,
		DegDec,
		MGRS,
		UTM
	}

	private final String mNorth;
	private final String mSouth;
	private final String mEast;
	private final String mWest;

	/** Degrees, minutes and seconds of the last split, refilled by every split call. */
	private final Double[] mComponents = new Double[3];
	/** Direction of the last split, refilled by every split call. */
	private final StringBuffer mDirection = new StringBuffer();

	public GeoCoordinateFormatter(Context context) {
		mNorth = context.getString(R.string.north);
		mSouth = context.getString(R.string.south);
		mEast = context.getString(R.string.east);
		mWest = context.getString(R.string.west);
	}

	/**
	 * Formats a number in the default locale with up to six decimals and no grouping, so that
	 * the default locale's NumberFormat reads it back.
	 */
	public static String formatDouble(double value) {
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(6);
		numberFormat.setGroupingUsed(false);
		return numberFormat.format(value);
	}

	/**
	 * Formats a latitude, e.g. 51° 31' 12" N (DMS), 51° 31.200' N (MinDec) or 51.52000° N
	 * (DegDec). MGRS and UTM are grid references of latitude and longitude together, so a
	 * single latitude is given in decimal degrees for them.
	 */
	public String formatLatitude(double latitude, Format format) {
		return format(latitude, latitude < 0 ? mSouth : mNorth, format);
	}

	/**
	 * Formats a longitude like formatLatitude, with E or W.
	 */
	public String formatLongitude(double longitude, Format format) {
		return format(longitude, longitude < 0 ? mWest : mEast, format);
	}

	public Double[] getComponents() {
		return mComponents;
	}

	public StringBuffer getDirection() {
		return mDirection;
	}

	/**
	 * Splits the absolute latitude into getComponents() and puts N or S into getDirection().
	 */
	public void splitLatitude(double latitude) {
		split(latitude, latitude < 0 ? mSouth : mNorth);
	}

	/**
	 * Splits the absolute longitude into getComponents() and puts E or W into getDirection().
	 */
	public void splitLongitude(double longitude) {
		split(longitude, longitude < 0 ? mWest : mEast);
	}

	private String format(double value, String direction, Format format) {
		double abs = Math.abs(value);
		switch (format) {
			case DMS:
			{
				// Rounded to whole seconds first, so that 59.6" carries into the minutes.
				long seconds = Math.round(abs * 3600.0);
				return String.format(Locale.getDefault(), "%d° %02d' %02d\" %s",
						seconds / 3600, (seconds / 60) % 60, seconds % 60, direction);
			}
			case MinDec:
			{
				long thousandthMinutes = Math.round(abs * 60000.0);
				return String.format(Locale.getDefault(), "%d° %06.3f' %s",
						thousandthMinutes / 60000, (thousandthMinutes % 60000) / 1000.0, direction);
			}
			default:
				return String.format(Locale.getDefault(), "%.5f° %s", abs, direction);
		}
	}

	private void split(double value, String direction) {
		// Rounded to a millionth of a second, so that a typed value comes back as typed (26" is
		// 25.99999999999" as a double) and a rounded 60" carries into the minutes.
		double seconds = Math.round(Math.abs(value) * 3.6e9) / 1e6;
		double degrees = Math.floor(seconds / 3600.0);
		double minutes = Math.floor(seconds / 60.0 - degrees * 60.0);
		mComponents[0] = degrees;
		mComponents[1] = minutes;
		mComponents[2] = Math.round((seconds - degrees * 3600.0 - minutes * 60.0) * 1e6) / 1e6;
		mDirection.setLength(0);
		mDirection.append(direction);
	}
}
