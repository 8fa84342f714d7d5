package com.welbelia.lunasolcallibrary.eclipse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

/**
 * A database in the application data directory that is built at first run, or whenever isNew
 * says so, from an SQL statement that creates its table and from the rows that load adds.
 */
abstract class Database {

	private static final String TAG = "Database";

	protected final Context mContext;
	protected SQLiteDatabase mSQLiteDatabase;

	private final String mDatabaseName;
	private final String mDatabaseStatement;
	private final int mDbVersion;

	Database(Context context, String databaseName, String databaseStatement, int dbVersion) {
		mContext = context;
		mDatabaseName = databaseName;
		mDatabaseStatement = databaseStatement;
		mDbVersion = dbVersion;
	}

	/**
	 * Opens the database, building it anew first when forceReload is set or isNew returns true.
	 * @return true if the database is open.
	 */
	public boolean init(boolean forceReload) {
		try {
			if (forceReload || isNew()) {
				mContext.deleteDatabase(mDatabaseName);
				mSQLiteDatabase = mContext.openOrCreateDatabase(mDatabaseName, Context.MODE_PRIVATE, null);
				mSQLiteDatabase.beginTransaction();
				try {
					mSQLiteDatabase.execSQL(mDatabaseStatement);
					load(mSQLiteDatabase);
					mSQLiteDatabase.setVersion(mDbVersion);
					mSQLiteDatabase.setTransactionSuccessful();
				} finally {
					mSQLiteDatabase.endTransaction();
				}
			} else {
				mSQLiteDatabase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(mDatabaseName).getPath(), null,
						SQLiteDatabase.OPEN_READONLY);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "init: Failed to open " + mDatabaseName + ": " + e.getMessage());
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.close();
				mSQLiteDatabase = null;
			}
			return false;
		}
	}

	/**
	 * Adds the rows to the table that the database statement created.
	 */
	protected abstract void load(SQLiteDatabase db) throws IOException;

	/**
	 * Returns true if the database must be built anew.
	 */
	protected abstract boolean isNew();
}
