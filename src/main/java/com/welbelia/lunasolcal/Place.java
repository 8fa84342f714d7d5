/*
 * Holds one location, which has names, latitude and longitude in decimal degrees, airport codes, a
 * time zone (as both an ID and an object) and two flags. The constructors, reset and the
 * coordinate setters call splitLat or splitLon, which keep integer degree/minute/second parts of
 * the absolute coordinates in step with the doubles. equals compares only those parts, and
 * getTimezone resolves a missing TimeZone lazily from its ID through ZoneInfoDB. The class is
 * Serializable, so a place can be written as a byte stream.
 */
package com.welbelia.lunasolcal;

import com.welbelia.lunasolcallibrary.timezones.ZoneInfoDB;

import java.io.Serializable;
import java.util.TimeZone;

// The place class represents a location associated with the app. It can be
// a favorite place, a manually entered place or the current position.
public class Place implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mName;
    private String mContinent;
    private String mCountry;
    private String mState;
    private String mCity;
    private double mLatitude;
    private double mLongitude;
    /**
     * -1 means the parts have not been derived yet; the default constructor leaves them at -1
     * until a coordinate is set.
     */
    private int mLatDeg = -1;
    private int mLatMin = -1;
    private int mLatSec = -1;
    private int mLonDeg = -1;
    private int mLonMin = -1;
    private int mLonSec = -1;
    private String mAirportCodes;
    private String mTimezoneId;
    private TimeZone mTimezone;
    private String mKey;

    // A place may get the TZ implicitly from location determination. Alternatively,
    // the user may explicitly select a timezone for a place.
    private boolean mTimezoneSetByUser;

    /**
     * Becomes true only through setLatitude or setLongitude (or a copy); reset clears it.
     */
    private boolean mIsSet;

    // Constructors
    public Place() {
        mName = "";
        mContinent = "";
        mCountry = "";
        mCity = "";
        mState = "";
        mAirportCodes = "";
        mTimezoneId = "";
        // A fresh place starts with the device's default zone while its ID stays empty.
        mTimezone = TimeZone.getDefault();
        mTimezoneSetByUser = false;
        mIsSet = false;
    }

    /**
     * Takes every field so the copy constructor can rebuild a place; the strTZcountry argument is
     * stored as the airport codes, and mKey is not set here.
     */
    private Place(String strContinent,
                  String strCountry,
                  String strState,
                  String strCity,
                  double latitude,
                  double longitude,
                  String name,
                  String strTZcountry,
                  String timeZoneId,
                  TimeZone timeZone,
                  boolean isSet,
                  boolean timezoneSetByUser) {

        mName = name;
        mContinent = strContinent;
        mCountry = strCountry;
        mState = strState;
        mCity = strCity;
        mLatitude = latitude;
        mAirportCodes = strTZcountry;
        splitLat(mLatitude);
        mLongitude = longitude;
        splitLon(mLongitude);
        mTimezoneId = timeZoneId;
        mTimezone = timeZone;
        mTimezoneSetByUser = timezoneSetByUser;
        mIsSet = isSet;
    }

    /**
     * Copies the values, but the TimeZone reference is shared, and getTimezone may resolve it from
     * the source's ID first.
     */
    public Place(Place source) {
        this(source.getContinent(),
                source.getCountry(),
                source.getState(),
                source.getCity(),
                source.getLatitude(),
                source.getLongitude(),
                source.getName(),
                source.getAirportCodes(),
                source.getTimezoneId(),
                source.getTimezone(),
                source.isSet(),
                source.isTimezoneSetByUser());
    }

    /**
     * Compares only the degree/minute/second parts, so names are ignored, and because the parts
     * come from absolute values, 10.5 and -10.5 match. This method overloads equals rather than
     * overriding it, so collections that call equals(Object) still use Object's comparison.
     */
    public boolean equals(Place refPlace) {
        return mLatDeg == refPlace.getLatDeg() &&
               mLatMin == refPlace.getLatMin() &&
               mLatSec == refPlace.getLatSec() &&
               mLonDeg == refPlace.getLonDeg() &&
               mLonMin == refPlace.getLonMin() &&
               mLonSec == refPlace.getLonSec();
    }

    /**
     * Zeroes the coordinates so all DMS parts become 0, but it keeps the TimeZone object and the
     * user flag.
     */
    public void reset() {
        resetNames();
        mLatitude = 0.0;
        splitLat(mLatitude);
        mLongitude = 0.0;
        splitLon(mLongitude);
        mTimezoneId = "";
        mIsSet = false;
    }

    private void resetNames() {
        mName = "";
        mContinent = "";
        mCountry = "";
        mState = "";
        mCity = "";
        mAirportCodes = "";
    }


    String getTimezoneId() {
        return mTimezoneId;
    }

    public TimeZone getTimezone() {
        // Looks up the zone only when the object is missing; if the ID is also null, null is
        // returned.
        if (mTimezone == null && mTimezoneId != null)
            mTimezone = ZoneInfoDB.getZoneInfoDB().getTimeZone(mTimezoneId);
        return mTimezone;
    }

    public void setTimezone(TimeZone tz) { 
        mTimezone = tz;
        // tz must be non-null, because its ID is read to keep mTimezoneId in step.
        mTimezoneId = tz.getID();
    }

    public boolean isSet() { return mIsSet; }

    boolean isTimezoneSetByUser() { return mTimezoneSetByUser; }

    void setTimezoneSetByUser(boolean value) { mTimezoneSetByUser = value; }

    public double getLatitude() { return mLatitude; }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
        // Setting either coordinate alone marks the place as set.
        splitLat(mLatitude);
        mIsSet = true; 
    }

    public double getLongitude() { return mLongitude; }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
        splitLon(mLongitude);
        mIsSet = true; 
    }

    String getAirportCodes() {
        return mAirportCodes;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    private String getContinent() {
        return mContinent;
    }

    public String getCountry() {
        return mCountry;
    }

    void setCountry(String country) { mCountry = country; }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getCity() {
        return mCity;
    }

    void setCity(String city) {
        mCity = city;
    }

    String getKey() {
        return mKey;
    }

    void setKey(String key) {
        mKey = key;
    }

    int getLatDeg() {
        return mLatDeg;
    }

    private int getLatMin() {
        return mLatMin;
    }

    private int getLatSec() {
        return mLatSec;
    }

    int getLonDeg() {
        return mLonDeg;
    }

    private int getLonMin() {
        return mLonMin;
    }

    private int getLonSec() {
        return mLonSec;
    }


    public boolean northernHemisphere() {
        // Counts the equator as northern.
        return (mLatitude >= 0.0);
    }

    /**
     * Degrees and minutes are floored and seconds are rounded. For example, 48.1375 gives 48
     * degrees, floor(0.1375*60 = 8.25) = 8 minutes, and round(0.25*60) = 15 seconds. Rounding can
     * produce 60 seconds without a carry, as 10.99999 does.
     */
    private void splitLat(double lat) {
        double tmp = Math.abs(lat);
        mLatDeg = (int)Math.floor(tmp);
        mLatMin = (int)Math.floor((tmp - mLatDeg)*60.0);
        mLatSec = (int) Math.round(((tmp - mLatDeg)*60.0 - mLatMin)*60.0);
    }

    private void splitLon(double lon) {
        // The sign is dropped here as well, so east or west can only be read from mLongitude.
        double tmp = Math.abs(lon);
        mLonDeg = (int)Math.floor(tmp);
        mLonMin = (int)Math.floor((tmp - mLonDeg)*60.0);
        mLonSec = (int) Math.round(((tmp - mLonDeg)*60.0 - mLonMin)*60.0);
    }
}
