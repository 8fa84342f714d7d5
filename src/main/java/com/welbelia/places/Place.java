package com.welbelia.places;

import android.util.Log;

import com.welbelia.lunasolcallibrary.timezones.ZoneInfoDB;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Serialized with serialVersionUID 1, and also read back under the old class name by
 * MappedClassesObjectInputStream. Changing fields affects reading stored places.
 */
public class Place implements Serializable {
	private static final long serialVersionUID = 1L;
    private static final String TAG = "Places";

	/** Unique key of place */
	private String mKey;

	/** Name of the place (used as short description) */
	private String mName;

	/** Place is on this continent */
	private String mContinent;

	/** Place is in this country */
	private String mCountry;

	/** Place is in this city */
	private String mCity;

	/** Place is in this state */
	private String mState;

	/**
	 * List of one or more airport codes for the city
	 */
	private String mAirportCodes;

	/** Latitude of the place */
	private double mLatitude;

	/** Longitude of the place */
	private double mLongitude;

	/** Latitude of the place in degrees */
	private int mLatDeg = -1;
	/** Latitude of the place (minutes part after conversion) */
	private int mLatMin = -1;
	/** Latitude of the place (seconds part after conversion) */
	private int mLatSec = -1;

	/** Longitude of the place in degrees */
	private int mLonDeg = -1;
	/** Longitude of the place (minutes part after conversion) */
	private int mLonMin = -1;
	/** Longitude of the place (seconds part after conversion) */
	private int mLonSec = -1;

	/** Timezone ID string */
	private String mTimezoneId;

	/** Timezone as TimeZone object */
	private TimeZone mTimezone;

	/** True if timezone was set by user */  
	private boolean mTimezoneSetByUser;

	/**
	 * Flag indicating whether the location data is set or not.
	 * Will be set to true as soon as setLatitude() or setLongitude()
	 * was called or after reset() was called (false).
	 */
	private boolean mIsSet;

 /**
	 * Place is on this continent
	 */
	private String getContinent()
	{
		return mContinent;
	}

	/**
	 * Get the minute part of the latitude as integer.
	 */
	private int getLatMin() {
		return mLatMin;
	}

	/**
	 * Get the second part of the latitude as integer.
	 */
	private int getLatSec() {
		return mLatSec;
	}

	/**
	 * Get the minute part of the longitude as integer.
	 */
	private int getLonMin() {
		return mLonMin;
	}

	/**
	 * Get the second part of the longitude as integer.
	 */
	private int getLonSec() {
		return mLonSec;
	}

	/**
	 * Reset name string.
	 */
	private void resetNames() {
		mName = "";
		mContinent = "";
		mCountry = "";
		mState = "";
		mCity = "";
		mAirportCodes = "";
	}

	/**
	 * Split a latitude like "51.5200000" into degrees/minutes/seconds.
	 * @param lat_d latitude as decimal degrees
	 */
	private void splitLat(double lat_d)
	{
		// The sign is dropped, so 51.52 and -51.52 split alike; the hemisphere comes from
		// mLatitude. Example: 51.52 gives 51, 31, 12 (0.52*60 = 31.2, then 0.2*60 = 12). Seconds
		// are rounded, not floored, so they range over 0..60.
		lat_d = Math.abs(lat_d);
		mLatDeg = (int) Math.floor(lat_d);
		mLatMin = (int) Math.floor((lat_d - mLatDeg) * 60.0);
		mLatSec = (int) Math.round((((lat_d - mLatDeg) * 60. - mLatMin) * 60.0));
	}

	/**
	 * Split a longitude like "7.4583300" into degrees/minutes/seconds.
	 * @param lon_d longitude as decimal degrees
	 */
	private void splitLon(double lon_d)
	{
		// Same split as for latitude. Example: 7.45833 gives 7, 27, 30.
		lon_d = Math.abs(lon_d);
		mLonDeg = (int) Math.floor(lon_d);
		mLonMin = (int) Math.floor((lon_d - mLonDeg) * 60.0);
		mLonSec = (int) Math.round((((lon_d - mLonDeg) * 60. - mLonMin) * 60.0));
	}


	public Place()
	{
		mName = "";
		mContinent = "";
		mCountry = "";
		mCity = "";
		mState = "";
		mAirportCodes = "";
		mTimezoneId = "";
		// Starts with the device default zone and an empty ID, so getTimezone() returns that
		// default without a lookup.
		mTimezone = TimeZone.getDefault();
		mTimezoneSetByUser = false;
		mIsSet = false;
	}

	/**
	 * Copy-Constructor for creating deep copies of Place-objects.
	 * @param other Other Place to copy
	 */
	public Place(Place other)
	{
		this.mName = other.mName;
		this.mContinent = other.mContinent;
		this.mCountry = other.mCountry;
		this.mState = other.mState;
		this.mCity = other.mCity;
		this.mLatitude = other.mLatitude;
		this.mAirportCodes = other.mAirportCodes;
		// The parts are recomputed from the copied decimals. A never-set source therefore yields 0
		// parts here, not -1.
		this.splitLat(this.mLatitude);
		this.mLongitude = other.mLongitude;
		this.splitLon(this.mLongitude);
		this.mTimezoneId = other.mTimezoneId;
		// TimeZone is mutable, so it is cloned to keep the copy independent. mKey is left null in
		// the copy.
		if (other.mTimezone!=null) mTimezone = (TimeZone)other.mTimezone.clone();
		else  mTimezone = null;
		this.mTimezoneSetByUser = other.mTimezoneSetByUser;
		this.mIsSet = other.mIsSet;
	}

	/**
	 * Check if another place is equal to the current location.
	 * Comparing is done in the sexagesimal position data only:
	 * mLatDeg, mLatMin, mLatSec, mLonDeg, mLonMin, mLonSec
	 * @param cmp Other place to compare
	 * @return true if sexagesimal position is identical.
	 */
	public boolean equals(Place cmp) {
		// This overload takes a Place, so equals(Object) calls, as made by collections, still use
		// identity. Resolution is one arc-second, and a null cmp throws.
		return	(mLatDeg == cmp.getLatDeg()) &&
				(mLatMin == cmp.getLatMin()) &&
				(mLatSec == cmp.getLatSec()) &&
				(mLonDeg == cmp.getLonDeg()) &&
				(mLonMin == cmp.getLonMin()) &&
				(mLonSec == cmp.getLonSec());
	}

	/**
	 * Get the list of one or more airport codes for the city
	 * @return mAirportCodes
	 */
	public String getAirportCodes() {
		return mAirportCodes;
	}

	/** Get the city name */
	public String getCity() {
		return mCity;
	}

	/** 
	 * Get the country name.
	 * @return Country name. If not set, it returns an empty string. */
	public String getCountry() {
		return mCountry;
	}

	/**
	 * Get a unique key.
	 */
	public String getKey() {
		return mKey;
	}

	/**
	 * Get the degrees part of the latitude as integer.
	 * @return Value in degrees or -1 if unavailable.
	 */
	public int getLatDeg() {
		return mLatDeg;
	}

	/**
	 * gets the latitude.
	 */
	public double getLatitude() {
		return mLatitude;
	}

	/**
	 * Get the degrees part of the longitude as integer.
	 * @return Value in degrees or -1 if unavailable.
	 */
	public int getLonDeg() {
		return mLonDeg;
	}

	/**
	 * Get the longitude.
	 */
	public double getLongitude() {
		return mLongitude;
	}

	/** 
	 * Return the location name.
	 * @return Location name
	 */
	public String getName() {
		return mName;
	}


	/**
	 * Get the name of the state of the location.
	 * @return state of location or an empty string if unknown
	 */
	public String getState() {
		return mState;
	}

	/**
	 * Get timezone for place.
	 */
	public TimeZone getTimezone() {
		// The zone is resolved lazily from mTimezoneId and then kept. An empty ID still goes
		// through the lookup, which falls back to the platform zone.
		if (mTimezone == null) {
			if (mTimezoneId != null) {
				try {
					mTimezone = ZoneInfoDB.getZoneInfoDB().getTimeZone(mTimezoneId);
				} catch (Exception e) {
					Log.e(TAG, "Failed to get timezone for id: " + mTimezoneId);
					final String errmsg = e.getMessage();
					if (errmsg != null) {
						Log.e(TAG, errmsg);
					}
				}
			}
		}
		return mTimezone;
	}

	/**
	 * Get Timezone ID. Might be an empty string if timezone is unknown.
	 */
	public String getTimezoneId() {
		return mTimezoneId;
	}

	/**
	 * Returns true if the location data is set,
	 * false if reset() was called.
	 */
	public boolean isSet() {
		return mIsSet;
	}

	/**
	 * Return true when timezone was set by user, false otherwise.
	 */
	public boolean isTimezoneSetByUser() {
		return mTimezoneSetByUser;
	}

	/**
	 * check if the location is in the northern hemisphere.
	 */
	public boolean northernHemisphere() {
		return mLatitude >= 0;
	}

	/**
	 * Reset location data to unset state ("null island").
	 */
	public void reset() {
		// mTimezone is kept and only the ID is cleared, so getTimezone() returns the old zone
		// until resetTimeZone() is called. The split parts become 0, not -1.
		resetNames();
		mLatitude = 0.0d;
		splitLat(mLatitude);
		mLongitude = 0.0d;
		splitLon(mLongitude);
		mTimezoneId = "";
		mIsSet = false;
	}

	/**
	 * Reset timezone. Setting timezone to null lets
	 * getTimezone() look it up again from the timezone ID.
	 */
	public void resetTimeZone () {
		mTimezone = null;
	}

	/**
	 * Set the name of the city (without ", country")
	 * @param city Name of city without ", country"
	 */
	public void setCity(String city) {
		mCity = city;
	}

	/**
	 * Set country name.
	 * @param country Country name
	 */
	public void setCountry(String country) {
		mCountry = country;
	}

	/**
	 * Store a unique key in this place.
	 * @param key Key to be stored
	 */
	public void setKey(String key) {
		mKey = key;
	}

	/**
	 * sets the latitude, unit is decimal degree.
	 */
	public void setLatitude(double latitude) {
		mLatitude = latitude;
		splitLat(mLatitude);
		// Setting either coordinate alone marks the place as set.
		mIsSet = true;
	}

	/**
	 * sets the longitude, unit is decimal degree.
	 */
	public void setLongitude(double longitude) {
		mLongitude = longitude;
		splitLon(mLongitude);
		mIsSet = true;
	}

	/**
	 * Store a place name.
	 * @param name Place name
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * Set the name of the state of the location.
	 * @param state state of location or an empty string if unknown
	 */
	public void setState(String state) {
		mState = state;
	}

	/**
	 * Set timezone for place and timezone ID.
	 * @param timezone New timezone
	 */
	public void setTimezone(TimeZone timezone) {
		mTimezone = timezone;
		// A null timezone throws here, because the ID is read from it.
		mTimezoneId = mTimezone.getID();
	}

	/**
	 * Indicate whether the timezone was set by the user.
	 * @param setByUser true = timezone was set by user, false = not set by user
	 */
	public void setTimezoneSetByUser(boolean setByUser) {
		mTimezoneSetByUser = setByUser;
	}
}
