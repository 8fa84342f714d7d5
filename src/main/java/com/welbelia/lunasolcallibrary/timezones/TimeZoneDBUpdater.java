package com.welbelia.lunasolcallibrary.timezones;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the copy of the "tzdata.bin" asset in the cache directory, where ZoneInfoDB reads the zone
 * data from, at least as new as the bundled version.
 */
public final class TimeZoneDBUpdater {
  private boolean mHasUpdatedTimeZoneDB;

  public TimeZoneDBUpdater() {
  }

  /**
   * Copies the asset to <cacheDir>/tzdata.bin when that file is missing, empty or its header
   * version ("2025a" style, compared as text) is older than bundledVersion.
   * @return true if the cache file is in place
   */
  public boolean checkAndUpdate(Context context, String bundledVersion) {
    File tzdata = new File(context.getCacheDir(), "tzdata.bin");
    try {
      if (tzdata.length() > 0) {
        byte[] header = new byte[12];
        try (InputStream is = new FileInputStream(tzdata)) {
          is.read(header);
        }
        String version = new String(header, 6, 5, StandardCharsets.US_ASCII);
        if (version.compareTo(bundledVersion) >= 0) {
          return true;
        }
      }
      // Written under another name and renamed, so that ZoneInfoDB, which the app may start on
      // the main thread meanwhile, never reads a half-written file.
      File partial = new File(context.getCacheDir(), "tzdata.bin.part");
      try (InputStream is = context.getAssets().open("tzdata.bin");
           OutputStream os = new FileOutputStream(partial)) {
        byte[] buf = new byte[16384];
        for (int n = is.read(buf); n > 0; n = is.read(buf)) {
          os.write(buf, 0, n);
        }
      }
      if (!partial.renameTo(tzdata)) {
        throw new IOException("cannot rename " + partial);
      }
      mHasUpdatedTimeZoneDB = true;
      return true;
    } catch (IOException e) {
      Log.e("LunaSolCal-TimeZoneDB", "Failed to copy tzdata.bin: " + e.getMessage());
      new File(context.getCacheDir(), "tzdata.bin.part").delete();
      return false;
    }
  }

  /**
   * True once checkAndUpdate has written the cache file.
   */
  public boolean hasUpdatedTimeZoneDB() {
    return mHasUpdatedTimeZoneDB;
  }
}
