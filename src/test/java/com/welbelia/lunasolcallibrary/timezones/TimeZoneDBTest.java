/*
 * Exercises the app's own time zone database. TimeZoneDBUpdater writes a copy of the bundled
 * tzdata into the cache directory when that copy is missing or carries an older version than the
 * one asked for. ZoneInfoDB, a shared instance initialised with the context, lists zone IDs,
 * filters them by offset, gives the zone table and builds ZoneInfo64 zones, even after the cached
 * copy has been deleted. All tests use the same cache file, so each one first deletes it or runs
 * the updater to reach the state it needs.
 */
package com.welbelia.lunasolcallibrary.timezones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneDBTest
{
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * The tests delete, overwrite and measure this path, so it has to be the file the updater
     * writes.
     */
    private final File mCacheFile = new File(mContext.getCacheDir(), "tzdata.bin");

    @Test
    public void updaterCopiesAssetWhenMissingOrOlder() throws IOException
    {
        mCacheFile.delete();
        TimeZoneDBUpdater updater = new TimeZoneDBUpdater();
        // With no copy present, the update runs: the call succeeds and the updater reports that it
        // copied the database.
        assertTrue(updater.checkAndUpdate(mContext, "2025a"));
        assertTrue(updater.hasUpdatedTimeZoneDB());
        long length = mCacheFile.length();

        // A fresh updater finds the copy already at 2025a; the call still succeeds, but nothing is
        // copied.
        updater = new TimeZoneDBUpdater();
        assertTrue(updater.checkAndUpdate(mContext, "2025a"));
        assertFalse(updater.hasUpdatedTimeZoneDB());

        try (FileOutputStream os = new FileOutputStream(mCacheFile))
        {
            // Replaces the copy with a bare header that names an older version, tzdata2024b, ended
            // by a NUL byte.
            os.write("tzdata2024b\0".getBytes(StandardCharsets.US_ASCII));
        }
        updater = new TimeZoneDBUpdater();
        assertTrue(updater.checkAndUpdate(mContext, "2025a"));
        assertTrue(updater.hasUpdatedTimeZoneDB());
        // The refreshed copy is as long as the first one, so the whole asset was written again
        // over the 12-byte header.
        assertEquals(length, mCacheFile.length());
    }

    @Test
    public void indexIsReadFromAssetBeforeTheCopyExists()
    {
        mCacheFile.delete();
        ZoneInfoDB db = ZoneInfoDB.getZoneInfoDB();
        db.init(mContext);
        assertTrue(Arrays.asList(db.getAvailableIDs()).contains("Australia/Sydney"));
        // The offset is given in milliseconds: -5 × 3600000 selects the zones at UTC-5, which
        // include New York.
        assertTrue(Arrays.asList(db.getAvailableIDs(-5 * 3600000)).contains("America/New_York"));
        assertTrue(db.getZoneTab().contains("Europe/Berlin"));
        // and so are the zones
        assertTrue(db.getTimeZone("Asia/Kolkata") instanceof ZoneInfo64);
    }

    /**
     * One change in 2025 (from the transition table) and one in 2050 (from the POSIX TZ footer).
     */
    @Test
    public void zonesFollowDaylightSavingChanges()
    {
        // Brings the cached copy to version 2025a before the shared ZoneInfoDB is initialised.
        new TimeZoneDBUpdater().checkAndUpdate(mContext, "2025a");
        ZoneInfoDB db = ZoneInfoDB.getZoneInfoDB();
        db.init(mContext);
        assertChange(db, "Europe/Berlin", "2025-03-30T01:00:00Z", 1, 2);
        assertChange(db, "Europe/Berlin", "2050-10-30T01:00:00Z", 2, 1);
        assertChange(db, "America/New_York", "2025-03-09T07:00:00Z", -5, -4);
        assertChange(db, "America/New_York", "2050-11-06T06:00:00Z", -4, -5);
        assertChange(db, "Australia/Sydney", "2025-04-05T16:00:00Z", 11, 10);
        assertChange(db, "Australia/Sydney", "2050-10-01T16:00:00Z", 10, 11);
    }

    /**
     * The change instant is the first moment of the new offset. One second earlier the old offset
     * must apply, at that instant the new one, and daylight time is in force only when the offset
     * went up. For example, Berlin at 2025-03-30 01:00 UTC goes from 3600000 to 7200000 ms.
     */
    private static void assertChange(ZoneInfoDB db, String id, String change, int hoursBefore, int hoursAfter)
    {
        TimeZone tz = db.getTimeZone(id);
        assertTrue(tz instanceof ZoneInfo64);
        long t = Instant.parse(change).toEpochMilli();
        assertEquals(id + " before " + change, hoursBefore * 3600000, tz.getOffset(t - 1000));
        assertEquals(id + " at " + change, hoursAfter * 3600000, tz.getOffset(t));
        assertEquals(hoursAfter > hoursBefore, tz.inDaylightTime(new java.util.Date(t)));
    }
}
