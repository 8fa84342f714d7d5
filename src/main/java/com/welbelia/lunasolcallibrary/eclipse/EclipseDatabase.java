package com.welbelia.lunasolcallibrary.eclipse;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Base for the eclipse databases. It records the installed database version in the default shared
 * preferences under prefVersionKey.
 */
abstract class EclipseDatabase extends Database {

	private static final String TAG = "EclipseDatabase";

	private final String prefVersionKey;
	private final int dbVersion;

	EclipseDatabase(Context context, String databaseName, String databaseStatement, String prefVersionKey, int dbVersion) {
		super(context, databaseName, databaseStatement, dbVersion);
		this.prefVersionKey = prefVersionKey;
		this.dbVersion = dbVersion;
	}

	@Override
	public boolean init(boolean forceReload) {
		boolean initalized = super.init(forceReload);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = preferences.edit();
		// The version is written whatever super.init returned, so the next isNew call compares
		// against dbVersion.
		editor.putInt(prefVersionKey, dbVersion);
		editor.apply();
		return initalized;
	}

	/**
	 * Returns true if the database stored in the application data directory is not up-to date.
	 * @return true if new/updated database is needed.
	 */
	@Override
	protected boolean isNew() {
		// The preference prefVersionKey holds the version of the installed database, 0 if none.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		int installedDB = preferences.getInt(prefVersionKey, 0);
		// Any mismatch, lower or higher, counts as new, so a changed dbVersion forces a reload.
		return installedDB != dbVersion;
	}

	/**
	 * Searches the eclipse database with search criteria of in the arguments.
	 * @param jd Search eclipse with maximum visibility after this date.
	 * @return Filtered events or null if the search failed.
	 */
	Cursor searchElements(double jd) {
		try {
			if (mSQLiteDatabase != null) {
				// Returns rows with e0 at or after jd. The caller must close the cursor. The
				// result is null when the database is not open or the query throws.
				Cursor cursor = mSQLiteDatabase.query("elements", null, "e0 >= ?", new String[] { String.valueOf(jd) },
						null, null, null);
				return cursor;
			}
		} catch (Exception e) {
			Log.e(TAG, "search elements: Failed to search: " + e.getMessage());
		}
		return null;
	}
}
