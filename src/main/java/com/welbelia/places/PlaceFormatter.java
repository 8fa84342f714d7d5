package com.welbelia.places;

import android.content.SharedPreferences;

import com.welbelia.geocoordinateconverter.GeoCoordinateConverter;

import unnamed.ExceptionUtil;

public class PlaceFormatter {
	private static volatile PlaceFormatter sTheInstance = null;
	private static final String GEOCOORD_FORMAT = "GEOCOORD_FORMAT";

	/**
	 * Get an instance of the PlaceFormatter singleton.
	 */
	public static PlaceFormatter getInstance() {
		// Double-checked locking. sTheInstance is volatile so that other threads see a fully built
		// instance.
		if(sTheInstance == null) {
			synchronized(PlaceFormatter.class) {
				if(sTheInstance == null) {
					sTheInstance = new PlaceFormatter();
				}
			}
		}
		return sTheInstance;
	}
	/** Format for all geo coordinates */
	private GeoCoordinateFormatter.Format mGeoCoordFormat;
	/** Indicates whether init() was called or not. */
	private boolean mIsInitialized;
	/** Geocoordinate formatter */
	private GeoCoordinateFormatter mGeoCoordinateFormatter;
	private SharedPreferences mPreferences;
	/**
	 * Get formatted latitude for given Place.
	 * The latitude is formatted in the configured geo coordinate format.
	 * @param place Location for which you want the formatted coordinates
	 * @return String containing formatted latitude
	 */
	private String formatLatitude(Place place) {
		// Requires init() first, since mGeoCoordinateFormatter is null before it.
		return mGeoCoordinateFormatter.formatLatitude(place.getLatitude(), mGeoCoordFormat);
	}

	/**
	 * Get formatted longitude for given Place.
	 * The longitude is formatted in the configured geo coordinate format.
	 * @param place Location for which you want the formatted coordinates
	 * @return String containing formatted longitude
	 */
	private String formatLongitude(Place place) {
		return mGeoCoordinateFormatter.formatLongitude(place.getLongitude(), mGeoCoordFormat);
	}

	/**
	 * Convert from GeoCoordinateFormatter.Format enum to int value.
	 * The value returned is only for internal use to store the configured
	 * geo coordinate format in the preferences.
	 * @param format GeoCoordinateFormatter.Format format enum value
	 * @return Corresponding int value for given geo coordinate format
	 */
	private static int fromGeoCoordFormat(GeoCoordinateFormatter.Format format) {
		// These ints are what gets stored under GEOCOORD_FORMAT. They must stay in step with
		// toGeoCoordFormat, or stored settings read back as a different format.
		switch (format) {
			case DMS:
				return 0;
			case MinDec:
				return 1;
			case DegDec:
				return 2;
			case MGRS:
				return 3;
			case UTM:
				return 4;
		}
		return -1;
	}

	/**
	 * Get formatted current latitude.
	 * The latitude is formatted in the current configured geo coordinate format.
	 * @return String containing formatted current latitude
	 */
	private String getFormattedCurrentLatitude(Place place) {
		return formatLatitude(place);
	}

	/**
	 * Get formatted current longitude.
	 * The longitude is formatted in the current configured geo coordinate format.
	 * @return String containing formatted current longitude
	 */
	private String getFormattedCurrentLongitude(Place place) {
		return formatLongitude(place);
	}

	/**
	 * Create instance of PlaceFormatter.
	 * Prevent using default constructor for this singleton class,
	 * use getInstance() instead to get the single instance of this class.
	 */
	private PlaceFormatter() {
		// Set defaults
		mGeoCoordFormat = GeoCoordinateFormatter.Format.DMS;
		mIsInitialized = false;

		// Use getInstance() instead
		if(sTheInstance != null) {
			// The check sits in the constructor so that any second construction fails. If fail()
			// returns, throw null raises a NullPointerException instead.
			ExceptionUtil.fail("Use getInstance() to get the single instance of this class.");
			throw null;
		}
	}

	/**
	 * Convert from int value to GeoCoordinateFormatter.Format format enum.
	 * The value is expected to be only one of the int values returned
	 * by this class and is only for internal use to read the configured
	 * geo coordinate format from the preferences.
	 * @param value int value
	 * @return GeoCoordinateFormatter.Format format enum value
	 */
	private static GeoCoordinateFormatter.Format toGeoCoordFormat(int value) {
		switch (value) {
			case 0:
				return GeoCoordinateFormatter.Format.DMS;
			case 1:
				return GeoCoordinateFormatter.Format.MinDec;
			case 2:
				return GeoCoordinateFormatter.Format.DegDec;
			case 3:
				return GeoCoordinateFormatter.Format.MGRS;
			case 4:
				return GeoCoordinateFormatter.Format.UTM;
			// Unknown values, including the -1 that init() reads when nothing is stored, fall back
			// to DMS.
			default:
				return GeoCoordinateFormatter.Format.DMS;
		}
	}

	/**
	 * Returns the formatted latitude and longitude.
	 * For MGRS and UTM the converted grid reference is returned, otherwise
	 * latitude and longitude in the configured format, separated by spaces.
	 * @param place current selected place characterized by latitude/longitude to be formatted
	 * @return formatted latitude/longitude
	 */
	public String getFormattedLatLon(Place place) {
		String retVal = "";
		// MGRS and UTM bypass the configured formatter and return one grid string. The three
		// decimal formats join latitude and longitude with three spaces.
		switch(mGeoCoordFormat) {
			case DMS:
			case MinDec:
			case DegDec:
				String formattedLatitude = getFormattedCurrentLatitude(place);
				String formattedLongitude = getFormattedCurrentLongitude(place);
				retVal = formattedLatitude + "   " + formattedLongitude;
				break;
			case UTM:
				GeoCoordinateConverter geoConverter = new GeoCoordinateConverter();
				retVal = geoConverter.latLon2UTM(place.getLatitude(), place.getLongitude());
				break;
			case MGRS:
				geoConverter = new GeoCoordinateConverter();
				retVal = geoConverter.latLon2MGRS(place.getLatitude(), place.getLongitude());
				break;
		}
		return retVal;
	}

	/**
	 * Get the location formatted as "City, State, Country" or a part of it.
	 * If mAirportCodes is set, then only the airport code is returned.
	 * If mState is set and the same as city, then the state is not included.
	 * If a part is not available, then this part and the separating comma are not
	 * included.
	 * @return Location as "City, State, Country" or a part of it.
	 */
	public String getFormattedLocation(Place place, boolean hideCityInState) {
		String airportcodes = place.getAirportCodes();
		// Any airport code wins and suppresses the city, state and country.
		if(airportcodes!=null&&airportcodes.length()>0) return airportcodes;
		String city = place.getCity();
		String location = "";
		if(city!=null && city.length()>0)
		{
			boolean same = false;
			// With hideCityInState, the city is left out when it equals the display name, so it is
			// not shown twice.
			if(hideCityInState) {
				String name = getFormattedName(place);
				same = name != null && name.equals(city);
			}
			if(!same) location = city;
		}
		String state = place.getState();
		// The state is compared with the raw city, so it is skipped when equal even if the city
		// itself was hidden.
		if(state!=null&&state.length()>0&&!state.equals(city)) {
			if(location.length()>0) location += ", ";
			location += state;
		}
		String country = place.getCountry();
		if(country!=null&&country.length()>0) {
			if(location.length()>0) location += ", ";
			location += country;
		}
		return location;
	}

	/**
	 * Get the formatted name of the place.
	 * Returns the city name of the place, except when a specific
	 * name is set in the place object. In this case the name is
	 * returned.
	 * @return Formatted place name
	 */
	public String getFormattedName(Place place) {
		String retval ="";
		String placename = place.getName();
		// A non-empty name takes precedence over the city. Returns "" when both are null or empty.
		if (placename != null && placename.length() > 0) {
			return placename;
		}
		String city = place.getCity();
		if (city != null && city.length() > 0) {
			return city;
		}
		return retval;
	}

	/**
	 * Get the geo coordinate format for all formatting of geo coordinates.
	 */
	public GeoCoordinateFormatter.Format getGeoCoordFormat() { return mGeoCoordFormat; }

	/**
	 * Initializes the PlaceFormatter by reading parameters from shared preferences.
	 * If init() was not called, then the defaults for all settings are used.
	 * @param sharedPreferences reference to SharedPreferences to be used
	 */
	public void init(SharedPreferences sharedPreferences, GeoCoordinateFormatter geoCoordinateFormatter) {
		mPreferences = sharedPreferences;
		mGeoCoordinateFormatter = geoCoordinateFormatter;
		// A missing key gives -1, which maps to DMS.
		mGeoCoordFormat = toGeoCoordFormat(sharedPreferences.getInt(GEOCOORD_FORMAT, -1));
		mIsInitialized = true;
	}

	/**
	 * Get initialization state of PlaceFormatter.
	 * Use this, if you want to determine whether init() was called or not.
	 * @return true=initialized by call to init(), false otherwise
	 */
	public boolean isInitialized() { return mIsInitialized; }

	/**
	 * Set the geo coordinate format for all formatting of geo coordinates.
	 */
	public void setGeoCoordFormat (GeoCoordinateFormatter.Format geoCoordFormat) {
		mGeoCoordFormat = geoCoordFormat;
        // Requires init() first, since mPreferences is null before it. The field is updated before
        // the preference write.
        SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(GEOCOORD_FORMAT, fromGeoCoordFormat(mGeoCoordFormat));
		editor.apply ();
	}
}
