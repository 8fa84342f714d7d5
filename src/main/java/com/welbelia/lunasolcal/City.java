/*
 * Immutable record for one city or airport entry in the city search, holding coordinates,
 * population and codes, plus helpers that turn its country code into localized names. Names are
 * looked up as string resources named ctry_ followed by the code. Each lookup helper logs a
 * failure and returns an empty string rather than throwing.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

class City {
    private final String mName;
    private final String mDetailedName;
    private final String mCountryCode;
    private final String mAirportCodeIATA;
    private final String mAirportCodeICAO;
    private final double mLatitude;
    private final double mLongitude;
    private final double mPopulation;

    City(String name, String detailedName, String countryCode, String airportCodeIATA, String airportCodeICAO,
         double latitude, double longitude, double population) {
        mName = name;
        mDetailedName = detailedName;
        mCountryCode = countryCode;
        mAirportCodeIATA = airportCodeIATA;
        mAirportCodeICAO = airportCodeICAO;
        mLatitude = latitude;
        mLongitude = longitude;
        mPopulation = population;
    }

    /**
     * Joins whichever codes are non-empty: IATA ABC with ICAO WXYZ gives "ABC / WXYZ", only one
     * gives that one, and none gives "".
     */
    String getAirportCodes() {
        String airportCodes = "";
        if (mAirportCodeIATA.length() > 0) {
            airportCodes = mAirportCodeIATA;
        }

        if (mAirportCodeICAO.length() > 0) {
            if (airportCodes.length() == 0) {
                airportCodes = mAirportCodeICAO;
            } else {
                airportCodes = airportCodes + " / " + mAirportCodeICAO;
            }
        }
        return airportCodes;
    }

    /**
     * Uses only the first two characters of the code, so a code with an underscore resolves to its
     * country. A missing resource makes getIdentifier return 0 and getString throw, and that lands
     * in the catch, as does a code shorter than two characters.
     */
    String getCountry(Context appContext) {
        String country = "";
        try {
            Resources r = appContext.getResources();
            country = appContext.getString(r.getIdentifier("ctry_".concat(mCountryCode.substring(0, 2)), "string", appContext.getPackageName()));
        } catch (Exception e1) {
            Log.e("Exception", "Failed to retrieve country name");
        }
        return country;
    }

    public String getDetailedName() { return mDetailedName; }

    String getFormattedCountryCode(Context appContext) {
        String loc = "";
        Resources r = appContext.getResources();
        try {
            // A code such as AA_BB gives the ctry_AA_BB text, a comma, then the ctry_AA text; a
            // code without an underscore gives only its own resource.
            if (mCountryCode.contains("_")) {
                loc = String.format(Locale.getDefault(), "%s, %s",
                        appContext.getString(r.getIdentifier("ctry_" + mCountryCode, "string", appContext.getPackageName())),
                        appContext.getString(r.getIdentifier("ctry_".concat(mCountryCode.substring(0, 2)), "string", appContext.getPackageName())));
            }
            else {
                loc = appContext.getString(r.getIdentifier("ctry_" + mCountryCode, "string", appContext.getPackageName()));
            }
        } catch (Exception e1) {
            Log.e("Exception", "Failed to retrieve country name: " + mCountryCode + "\nerror: " + e1.getMessage());
        }
        return loc;
    }

    public double getLatitude() { return mLatitude; }

    public double getLongitude() { return mLongitude; }

    public String getName() { return mName; }

    public double getPopulation() { return mPopulation; }

    String getState(Context appContext) {
        String state = "";
        try {
            // Only codes with an underscore have a state; others give an empty string.
            if (mCountryCode.contains("_")) {
                Resources r = appContext.getResources();
                state = appContext.getString(r.getIdentifier("ctry_" + mCountryCode, "string", appContext.getPackageName()));
            }
        } catch (Exception e1) {
            Log.e("Exception", "Failed to retrieve state name");
        }
        return state;
    }
}
