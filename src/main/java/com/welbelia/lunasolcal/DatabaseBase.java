/*
 * Subclasses supply the asset, the file name, the preference key and the version, and they query
 * mSQLiteDatabase after init() returns true.
 */
package com.welbelia.lunasolcal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A read-only database shipped as an asset. init() copies the asset to the app's database file
 * when the version stored in the default shared preferences differs from the given version, or
 * when forced, and then opens the copy.
 */
abstract class DatabaseBase {
    private static final String TAG = "DatabaseBase";

    private final Context mContext;
    private final String mAssetName;
    private final String mDatabaseName;
    private final String mPrefVersionKey;
    private final int mVersion;

    protected SQLiteDatabase mSQLiteDatabase;

    DatabaseBase(Context context, String assetName, String databaseName, String prefVersionKey, int version) {
        mContext = context;
        mAssetName = assetName;
        mDatabaseName = databaseName;
        mPrefVersionKey = prefVersionKey;
        mVersion = version;
    }

    /**
     * Returns true when the database is open.
     */
    boolean init(boolean forceReload) {
        // Releases any earlier handle before the file may be overwritten. If init fails,
        // mSQLiteDatabase stays null.
        close();
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            File file = mContext.getDatabasePath(mDatabaseName);
            // An unset key reads as 0, so a version of 0 copies only when forced or when the file
            // is missing.
            if (forceReload || preferences.getInt(mPrefVersionKey, 0) != mVersion || !file.exists()) {
                // The databases directory may not exist yet on a fresh install; the result of
                // mkdirs is ignored.
                file.getParentFile().mkdirs();
                try (InputStream in = mContext.getAssets().open(mAssetName);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read reports the end with -1.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
                // The version is recorded only after the copy finished without an exception, so an
                // interrupted copy is repeated on the next init.
                preferences.edit().putInt(mPrefVersionKey, mVersion).apply();
            }
            mSQLiteDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            return true;
        } catch (Exception e) {
            // Any failure, whether copying, writing preferences or opening, is logged and reported
            // as false.
            Log.e(TAG, "Failed to open " + mDatabaseName + ": " + e.getMessage());
        }
        return false;
    }

    /**
     * Calling this again after closing does nothing.
     */
    void close() {
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
            mSQLiteDatabase = null;
        }
    }
}
