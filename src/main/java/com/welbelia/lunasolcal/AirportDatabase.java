/*
 * Looks up airport data by node id in an SQLite database, through a connection configured by the
 * asset name, file name, version preference key and version passed to DatabaseBase. Code lookups
 * return a single string, while position, city, name and prefix searches return open cursors that
 * the caller must close. Each method returns an empty string or null when the connection field is
 * null.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class AirportDatabase extends DatabaseBase {
    private final static String DATABASE_NAME = "airports.db";
    private final static String DATABASE_ASSET_NAME = "airportsDB.sqlite";
    private final static String PREF_VERSION_KEY = "PREF_VERSION_AIRPORT_DB";
    private final static int DATABASE_VERSION = 18;


    AirportDatabase(Context context) {
        super(context, DATABASE_ASSET_NAME, DATABASE_NAME, PREF_VERSION_KEY, DATABASE_VERSION);
    }

    /**
     * Returns column 0 of the first airportcode row with this node id and type, or an empty string
     * when nothing matches; getIataCode passes type 0 and getIcaoCode type 1.
     */
    private String getCode(int id, int type) {
        String result = "";
        if(mSQLiteDatabase != null) {
            String query = "nodeId = \"" + id + "\" AND type = \"" + type + "\"";
            Cursor cursor = mSQLiteDatabase.query("airportcode", null, query, null, null, null, null);
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Unlike getCode, hands back the cursor unread, so the caller owns and closes it.
     */
    Cursor getPosition(int id) {
        if(mSQLiteDatabase != null) {
            String query = "nodeId = " + id;
            return mSQLiteDatabase.query("airportpos", null, query, null, null, null, null);
        }
        return null;
    }


    String getIcaoCode(int id) {
        return getCode(id, 1);
    }

    String getIataCode(int id) {
        return getCode(id, 0);
    }

    public Cursor getCity(int id) {
        if(mSQLiteDatabase != null) {
            String query = "nodeId = " + id;
            return mSQLiteDatabase.query("airportcity", null, query, null, null, null, null);
        }
        return null;
    }


    public Cursor getName(int id) {
        if(mSQLiteDatabase != null) {
            String query = "nodeId = " + id;
            return mSQLiteDatabase.query("airportname", null, query, null, null, null, null);
        }
        return null;
    }

    /**
     * The prefix plus % is bound as the LIKE argument and results are ordered by code: "MU"
     * becomes "MU%" and matches every code beginning with MU. A % or _ inside the prefix also acts
     * as a wildcard. Query errors are logged and give null.
     */
    Cursor searchAirport(String startString) {
        // In: This is the start of the airport code
        // Out: All airport codes which start with the input
        Cursor cursor = null;
        // Wrap the call to query inside a try-catch block.
        try {
            if(mSQLiteDatabase != null) {
                String[] selectionArgs = {startString + "%"}; // Use this wildcard with LIKE
                cursor = mSQLiteDatabase.query("airportcode", null, "code LIKE ?", selectionArgs, null, null, "code");
            }
        } catch (Exception e) {
            Log.e("db log", "searchAirport: Failed to search: " + e.getMessage());
        }
        return cursor;
    }
}
