/*
 * Fills the SQLite table of lunar eclipse elements from a bundled CSV asset, one inserted row per
 * text line. The superclass gets the database name, create statement, preference key and version
 * through the constructor, and calls load with the open database to fill the table.
 */
package com.welbelia.lunasolcallibrary.eclipse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The lunar eclipse elements, one row per eclipse in ascending e0, built from the asset
 * lunareclipses.csv (written by tools/eclipse-data.js, which describes the columns).
 */
class LunarEclipseDatabase extends EclipseDatabase {

	private static final String DATABASE_NAME = "lunareclipses.db";
	private static final String DATA_ASSET_NAME = "lunareclipses.csv";
	private static final String PREF_VERSION_KEY = "PREF_VERSION_LUNAR_ECLIPSE_DB";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The 22 REAL columns e0 to e21 must match the 22 placeholders of INSERT_STATEMENT, and each
	 * CSV line must hold at most 22 fields.
	 */
	private static final String DATABASE_STATEMENT = "CREATE TABLE elements (e0 REAL, e1 REAL, e2 REAL, e3 REAL, "
			+ "e4 REAL, e5 REAL, e6 REAL, e7 REAL, e8 REAL, e9 REAL, e10 REAL, e11 REAL, e12 REAL, e13 REAL, "
			+ "e14 REAL, e15 REAL, e16 REAL, e17 REAL, e18 REAL, e19 REAL, e20 REAL, e21 REAL)";
	private static final String INSERT_STATEMENT = "INSERT INTO elements VALUES "
			+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	LunarEclipseDatabase(Context context) {
		super(context, DATABASE_NAME, DATABASE_STATEMENT, PREF_VERSION_KEY, DATABASE_VERSION);
	}

	@Override
	protected void load(SQLiteDatabase db) throws IOException {
		SQLiteStatement insert = db.compileStatement(INSERT_STATEMENT);
		// The try-with-resources closes the asset reader, and the finally below closes the
		// compiled statement even when reading or parsing throws.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DATA_ASSET_NAME)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// An empty field is a contact the eclipse does not have.
				String[] fields = line.split(",", -1);
				// Every binding is reset to NULL, so a line with fewer fields inserts NULL in its
				// missing trailing columns rather than the previous row's values.
				insert.clearBindings();
				for (int i = 0; i < fields.length; i++) {
					if (fields[i].isEmpty()) {
						// SQLite parameters are 1-based, so field i goes to parameter i+1; a line
						// ",2.5" binds NULL to parameter 1 and 2.5 to parameter 2.
						insert.bindNull(i + 1);
					} else {
						// A non-numeric field throws NumberFormatException, which is not an
						// IOException and leaves load through the finally.
						insert.bindDouble(i + 1, Double.parseDouble(fields[i]));
					}
				}
				insert.executeInsert();
			}
		} finally {
			insert.close();
		}
	}
}
