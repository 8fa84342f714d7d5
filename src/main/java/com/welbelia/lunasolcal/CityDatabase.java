/*
 * Read access to the city SQLite database, configured through the base class with the
 * cityDB.sqlite asset, the city.db name, version 6 and a preference key for the version.
 * getPosition fetches a row of the citypos table by rowid. searchCity runs a prefix MATCH on the
 * cityname table, ordered by name. Both return null when mSQLiteDatabase is null, and the caller
 * owns and must close any returned cursor.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

class CityDatabase extends DatabaseBase {
    private static final String PREF_VERSION_KEY = "PREF_VERSION_CITY_DB";
    private static final String DATABASE_ASSET_NAME = "cityDB.sqlite";
    private static final String DATABASE_NAME = "city.db";
    private static final int DATABASE_VERSION = 6;

    CityDatabase(Context context) {
        super(context, DATABASE_ASSET_NAME, DATABASE_NAME, PREF_VERSION_KEY, DATABASE_VERSION);
    }

    Cursor getPosition(int rowid) {
        Cursor cursor = null;
        if (mSQLiteDatabase != null) {
            cursor = mSQLiteDatabase.query("citypos",
                    null,
                    "rowid = " + rowid,
                    null,
                    null,
                    null,
                    null);
        }

        return cursor;
    }

    public Cursor searchCity(String selection) {
        Cursor cursor = null;
        if (mSQLiteDatabase != null) {
            try {
                // Escape double quotes before sending the query
                selection = selection.replace("\"", "\\\"");
                selection += "*";    // Prefix search
                // This correctly escape quotes
                selection = DatabaseUtils.sqlEscapeString(selection);

                cursor = mSQLiteDatabase.query("cityname",
                        null,
                        "name MATCH ?",
                        new String[]{selection},
                        null,
                        null,
                        "name");
            } catch (Exception e) {
                return null;
            }
        }

        return cursor;
    }
}
