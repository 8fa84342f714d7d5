/*
 * Opens the bundled city and airport databases under Robolectric and follows each lookup to its
 * details. A search by name prefix or by airport code returns a row id, which then fetches
 * position, region and names. Positions come back as packed integers, which intCoord2Double turns
 * into decimal degrees before they are compared with a 1e-3 tolerance. The third test damages the
 * copied city.db and checks that init rebuilds it, both when the stored version preference is out
 * of date and when a reload is forced.
 */
package com.welbelia.lunasolcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The shipped city and airport databases, read as AddPlaceActivity.doSearch and searchAirports
 * read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class PlaceDatabasesTest
{
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** The decoding of AddPlaceActivity.IntCoord2Double. */
    private static double intCoord2Double(int coord)
    {
        // The value packs degrees times 10^7, minutes times 10^5 and seconds times 1000. Flooring
        // keeps each remainder non-negative, so a southern or western value becomes a more
        // negative degree plus positive minutes and seconds. For 1511225000: deg 151, remainder
        // 1225000 gives min 12, remainder 25000 gives 25 s, so 151 + 0.2 + 0.00694 ≈ 151.207.
        int deg = (int) Math.floor(coord / 10000000.0);
        coord -= 10000000 * deg;
        int min = (int) Math.floor(coord / 100000.0);
        coord -= 100000 * min;
        // Thousandths of a second are floored away, so the result is only exact to whole seconds.
        return deg + min / 60.0 + Math.floor(coord / 1000.0) / 3600.0;
    }

    @Test
    public void cityByNamePrefix()
    {
        CityDatabase db = new CityDatabase(mContext);
        assertTrue(db.init(false));
        // The prefix match ignores case, since "sydn" must find "Sydney"; column 0 holds the name
        // and column 2 the key for getPosition.
        Cursor names = db.searchCity("sydn");
        assertTrue(names.moveToFirst());
        assertEquals("Sydney", names.getString(0));
        assertEquals("", names.getString(1));
        // Position rows carry latitude in column 1, longitude in column 2, the country code string
        // in column 3 and a double in column 4, which becomes the last City argument.
        Cursor pos = db.getPosition(names.getInt(2));
        assertTrue(pos.moveToFirst());
        // Sydney, Australia, is the first of the Sydneys (sorted by population in the data).
        assertEquals(-33.868, intCoord2Double(pos.getInt(1)), 1e-3);
        assertEquals(151.207, intCoord2Double(pos.getInt(2)), 1e-3);
        // getFormattedCountryCode turns the stored code into the country name, or into state and
        // country for a code with a state part, as the New York check below shows.
        City city = new City("Sydney", "", pos.getString(3), "", "", 0, 0, pos.getDouble(4));
        assertEquals("Australia", city.getFormattedCountryCode(mContext));
        pos.close();
        names.close();

        // Diacritics and a state code: "Sao P" finds São Paulo; New York City is in ctry_US_NY.
        names = db.searchCity("Sao P");
        assertTrue(names.getCount() > 0);
        names.close();
        names = db.searchCity("New York C");
        assertTrue(names.moveToFirst());
        pos = db.getPosition(names.getInt(2));
        pos.moveToFirst();
        assertEquals("New York, United States",
                new City("", "", pos.getString(3), "", "", 0, 0, 0).getFormattedCountryCode(mContext));
        assertEquals(-74.006, intCoord2Double(pos.getInt(2)), 1e-3);
        pos.close();
        names.close();
        db.close();
    }

    @Test
    public void airportByCode()
    {
        AirportDatabase db = new AirportDatabase(mContext);
        assertTrue(db.init(false));
        Cursor codes = db.searchAirport("FRA");
        assertTrue(codes.moveToFirst());
        assertEquals("FRA", codes.getString(0));
        assertEquals(0, codes.getInt(2));
        int id = codes.getInt(1);
        codes.close();
        assertEquals("EDDF", db.getIcaoCode(id));
        assertEquals("FRA", db.getIataCode(id));
        Cursor city = db.getCity(id);
        city.moveToFirst();
        assertEquals("Frankfurt am Main", city.getString(1));
        assertEquals("Hesse", city.getString(2));
        city.close();
        Cursor name = db.getName(id);
        name.moveToFirst();
        assertEquals("Frankfurt Airport", name.getString(1));
        name.close();
        Cursor pos = db.getPosition(id);
        pos.moveToFirst();
        assertEquals(50.036, intCoord2Double(pos.getInt(1)), 1e-3);
        pos.close();
        db.close();
    }

    /**
     * Also closes the database, so a caller must init again before its next query;
     * staleCopyIsReplaced relies on init working on a closed instance.
     */
    private static void assertSearchFindsBerlin(CityDatabase db)
    {
        Cursor names = db.searchCity("Berl");
        assertTrue(names.getCount() > 0);
        names.close();
        db.close();
    }

    /** A copy whose stored version differs is replaced; a forced reload replaces it too. */
    @Test
    public void staleCopyIsReplaced() throws Exception
    {
        CityDatabase db = new CityDatabase(mContext);
        assertTrue(db.init(false));
        db.close();
        // Overwriting the file with 1024 zero bytes leaves no usable database, so the Berlin
        // search later can only pass if init copies the bundled file again.
        try (FileOutputStream out = new FileOutputStream(mContext.getDatabasePath("city.db")))
        {
            out.write(new byte[1024]);
        }
        // A stored version of 5 differs from the shipped one, which is what makes init(false)
        // replace the copy; the next assert shows that it then records 6.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("PREF_VERSION_CITY_DB", 5).commit();
        assertTrue(db.init(false));
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(mContext).getInt("PREF_VERSION_CITY_DB", 0));
        assertSearchFindsBerlin(db);

        try (FileOutputStream out = new FileOutputStream(mContext.getDatabasePath("city.db")))
        {
            out.write(new byte[1024]);
        }
        // Here the version preference already matches, so only the forced flag can make init
        // replace the damaged file.
        assertTrue(db.init(true));
        assertSearchFindsBerlin(db);
    }
}
