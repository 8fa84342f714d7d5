package com.welbelia.lunasolcallibrary.timezones;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads a tzdata file laid out as a 12-byte header ("tzdata", five version characters, a zero
 * byte), then three big-endian int offsets for the index, the zone data and the zone table. One
 * instance is shared through getZoneInfoDB(). The ids and offsets stay null until init() has read
 * a header.
 */
public final class ZoneInfoDB {
  private AssetManager assetManager;
  private String[] ids;
  private int[] byteOffsets;
  private int[] rawUtcOffsets;
  private final Charset us_ascii = StandardCharsets.US_ASCII;
  private String version;
  private String zoneTab;
  private final HashMap<String,TimeZone> mTimeZoneCache = new HashMap<>();
  private String mTimeZoneDatabasePath;
  private boolean mIndexFromFile;  // where readHeader took the index from: cache file or asset

  static int readInt(InputStream is) throws IOException {
    byte[] buf = new byte[4];
    is.read(buf);
    return intFromByteArray(buf);
  }

  private void readZoneTab(RandomAccessFile rdata, long flen, int offset) {
    if (flen < offset) {
      return;
    }
    int len = (int) flen - offset;
    byte[] buf = new byte[len];
    try {
      rdata.seek(offset);
      rdata.read(buf);
      zoneTab = new String(buf, 0, len, us_ascii);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Gets the supported time zone IDs.
   */
  public String[] getAvailableIDs() {
    return ids.clone();
  }

  /**
   * Reads the zone index from a stream.
   * @param rindex stream positioned anywhere, it is reset before reading
   * @param start offset of the index
   * @param end offset of the zone data, which follows the index
   */
  private void readIndex(InputStream rindex, int start, int end) {
    try {
      seek(rindex, start);
      byte[] buf = new byte[40];
      // Each index entry is 52 bytes: a 40-byte zero-padded ID, then the data offset, the data
      // length and the raw UTC offset as 4-byte ints. Example: an index spanning 5200 bytes holds
      // 100 entries.
      int l = (end - start) / (40 + 4 * 3);
      char[] chars = new char[l * 40]; // assume all IDs are 40 characters or less
      int idOffset = 0;
      int[] idLength = new int[l];
      byteOffsets = new int[l];
      rawUtcOffsets = new int[l];
      for (int i = 0; i < l; i++) {
        rindex.read(buf);
        byteOffsets[i] = readInt(rindex);
        // The stored offsets are relative to the start of the zone data. Adding end, its file
        // offset, makes them absolute, which is what makeTimeZone's skip expects.
        byteOffsets[i] = byteOffsets[i] + end;

        int length = readInt(rindex);
        if (length < 44) {  // 44 is size of a typical header
          throw new AssertionError("length in index file < sizeof(tzhead)");
        }
        rawUtcOffsets[i] = readInt(rindex);
        for (int j = 0; j < 40; ++j) {
          if (buf[j] == 0) {
            break;
          }
          chars[idOffset++] = (char) (buf[j] & 0xff);
        }
        // idLength holds the cumulative end of each ID in chars, not its own length. The ids are
        // then sliced out of one concatenated string. Example: "UTC" then "Europe/Paris" give ends
        // 3 and 15.
        idLength[i] = idOffset;
      }
      String idString = new String(chars, 0, idOffset);
      ids = new String[l];
      for (int i = 0; i < l; i++) {
        int off = (i == 0 ? 0 : idLength[i-1]);
        ids[i] = idString.substring(off, idLength[i]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  private ZoneInfoDB() {
  }

  /**
   * Lazily creates the shared instance. It has no ids or offsets until init() has been called on
   * it.
   */
  public static ZoneInfoDB getZoneInfoDB() {
    if(theZoneInfoDB==null) {
      theZoneInfoDB = new ZoneInfoDB();
    }
    return theZoneInfoDB;
  }
  private static ZoneInfoDB theZoneInfoDB;

  /**
   * Big-endian decode. Only the top byte keeps its sign and the lower bytes are masked, so
   * negative values survive. Example: bytes FF FF 8F 80 give -28800.
   */
  private static int intFromByteArray(byte[] buf) {
    int bi0 = buf[0];
    int bi1 = buf[1];
    int bi2 = buf[2];
    int bi3 = buf[3];
    return bi0 << 24 | (bi1 & 0xff) << 16 | (bi2 & 0xff) << 8 | bi3 & 0xff;
  }

  /**
   * Same big-endian rule as intFromByteArray, stretched to eight bytes.
   */
  private static long longFromByteArray(byte[] buf) {
    long bi0 = buf[0];
    long bi1 = buf[1];
    long bi2 = buf[2];
    long bi3 = buf[3];
    long bi4 = buf[4];
    long bi5 = buf[5];
    long bi6 = buf[6];
    long bi7 = buf[7];
    return
            bi0 << 56 |
            (bi1 & 0xff) << 48 |
            (bi2 & 0xff) << 40 |
            (bi3 & 0xff) << 32 |
            (bi4 & 0xff) << 24 |
            (bi5 & 0xff) << 16 |
            (bi6 & 0xff) << 8 |
            bi7 & 0xff;
  }

  private TimeZone makeTimeZone(String id) {
    // Binary search only finds entries if the file stores its IDs in ascending sorted order.
    int idx = Arrays.binarySearch(ids, id);
    if (idx < 0) {
      return null;
    }
    TimeZone timeZone = null;
    InputStream index = null;
    try {
      // Zone data is read from the source readHeader took the index from.
      index = mIndexFromFile ? new FileInputStream(mTimeZoneDatabasePath) : assetManager.open("tzdata.bin");
      // byteOffsets are absolute, so skipping from the start of a fresh stream lands on the zone's
      // own data.
      index.skip(byteOffsets[idx]);
      timeZone = ZoneInfo64.makeTimeZone(id, index);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (index != null) {
        try {
          index.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return timeZone;
  }

  static byte readByte(InputStream is) throws IOException {
    int read = is.read();
    return (byte) read;
  }

  /**
   * Gets the IDs of the time zones that have the specified GMT offset.
   *
   * @param rawOffset a GMT offset in milliseconds
   */
  public String[] getAvailableIDs(int rawOffset) {
    List<String> matches = new ArrayList<String>();
    // A linear scan in index order. Returns an empty array when no zone has this raw offset.
    for (int i = 0, end = rawUtcOffsets.length ; i < end; ++i) {
      if (rawUtcOffsets[i] == rawOffset) {
        matches.add(ids[i]);
      }
    }
    return matches.toArray(new String[0]);
  }

  private void readHeader() {
    try {
      // Read version
      RandomAccessFile rdata = null;
      boolean useFile = false;
      File tzdata = new File(mTimeZoneDatabasePath);
      // An existing, non-empty file in the cache directory takes precedence over the bundled
      // asset.
      if (tzdata.exists() && tzdata.length() > 0) {
        rdata = new RandomAccessFile(tzdata, "r");
        useFile = true;
      }
      mIndexFromFile = useFile;
      InputStream is = null;
      long flen = 0;
      if (!useFile && assetManager!=null){
          is = assetManager.open("tzdata.bin");
        // available() serves as the total length here. The zone table is taken to run from its
        // offset up to this length.
        flen = is.available();
      }
      else if (rdata!=null) flen = rdata.length();
      // neither a cached file nor assets are available
      if (!useFile && is == null) {
        return;
      }
      byte[] buf = new byte[6+5+1];
      if(!useFile) is.read(buf);
      else rdata.read(buf);
      // Rejects input that lacks the "tzdata" magic or the zero byte after the version.
      if (!new String(buf, 0, 6, us_ascii).equals("tzdata") || buf[11] != 0) {
        if (is != null) is.close();
        if (rdata != null) rdata.close();
        throw new RuntimeException("bad tzdata magic: " + Arrays.toString(buf));
      }
      version = new String(buf, 6, 5, us_ascii); // 5: sizeof tzdata version

      // Read offsets of index, zone data and zoneTab
      int[] ioff = new int[3];

      if(!useFile) for (int i = 0; i < 3; i++) { ioff[i] = readInt(is); }
      else
      {
        for (int i = 0; i < 3; i++) { ioff[i] = readInt(rdata); }
      }

      // Read index
      if (!useFile) {
        readIndex(is, ioff[0], ioff[1]);
      }
      else {
        readIndex(rdata, ioff[0], ioff[1]);
      }

      // Read zoneTab
      if (!useFile) {
        readZoneTab(is, flen, ioff[2]);
        is.close();
      }
      else {
        readZoneTab(rdata, flen, ioff[2]);
        rdata.close();
      }
    }
    catch(IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * This is an absolute seek only if the stream's mark sits at its start. Any other mark position
   * shifts every offset read afterwards.
   */
  private void seek(InputStream is, long skip) throws IOException {
    is.reset();
    is.skip(skip);
  }

  private void readIndex(RandomAccessFile rindex, int start, int end) {
    try {
      rindex.seek(start);
      byte[] buf = new byte[40];
      int l = (end - start) / (40 + 4 * 3);
      char[] chars = new char[l * 40]; // assume all IDs are 40 characters or less
      int idOffset = 0;
      int[] idLength = new int[l];
      byteOffsets = new int[l];
      rawUtcOffsets = new int[l];
      for (int i = 0; i < l; i++) {
        rindex.read(buf);
        byteOffsets[i] = readInt(rindex);
        byteOffsets[i] = byteOffsets[i] + end;

        int length = readInt(rindex);
        if (length < 44) {  // 44 is size of a typical header
          throw new AssertionError("length in index file < sizeof(tzhead)");
        }
        rawUtcOffsets[i] = readInt(rindex);
        for (int j = 0; j < 40; ++j) {
          if (buf[j] == 0) {
            break;
          }
          chars[idOffset++] = (char) (buf[j] & 0xff);
        }
        idLength[i] = idOffset;
      }
      String idString = new String(chars, 0, idOffset);
      ids = new String[l];
      for (int i = 0; i < l; i++) {
        int off = (i == 0 ? 0 : idLength[i-1]);
        ids[i] = idString.substring(off, idLength[i]);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  private int readInt(RandomAccessFile is) throws IOException {
    byte[] buf = new byte[4];
    is.read(buf);
    return intFromByteArray(buf);
  }

  static long readLong(InputStream is) throws IOException {
    byte[] buf = new byte[8];
    is.read(buf);
    return longFromByteArray(buf);
  }

  private void readZoneTab(InputStream is, long flen, int offset) {
    int len = (int) flen - offset;
    try {
      byte[] buf = new byte[len];
      seek(is, offset);
      is.read(buf);
      zoneTab = new String(buf, 0, len, us_ascii);
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getVersion () {
    return version;
  }

  public String getZoneTab() {
    return zoneTab;
  }

  /**
   * Gets the {@code TimeZone} for the given ID.
   *
   * @param id the ID for a {@code TimeZone}, either an abbreviation
   *         such as "PST", a full name such as "America/Los_Angeles", or a custom
   *         ID such as "GMT-8:00".
   * @return the specified {@code TimeZone}, or the GMT zone if the given ID
   *         cannot be understood.
   * @throws java.lang.NullPointerException if {@code id} is {@code null}
   */
  public TimeZone getTimeZone(String id) {
    TimeZone timeZone = null;
    try {
      id = id.trim();  // otherwise we might look up ID with whitespace
      // Only successful lookups are cached. Misses go to the platform TimeZone every time, which
      // returns GMT for IDs it cannot parse.
      if (mTimeZoneCache.containsKey(id)) {
        timeZone = mTimeZoneCache.get(id);
      } else {
        timeZone = makeTimeZone(id);
        if (timeZone!=null) {
          mTimeZoneCache.put(id, timeZone);
        }
      }
    } catch (Exception e) {
      Log.e("LunaSolCal-ZoneInfoDB","Failed to get time zone");
    }
    if( timeZone==null ) {
      timeZone = TimeZone.getTimeZone(id);
    }
    return timeZone;
  }

  public void init(Context context) {
    assetManager = context.getAssets();
    // The cache copy has a fixed name. readHeader falls back to the "tzdata.bin" asset when that
    // file is missing or empty.
    File tzdb = new File(context.getCacheDir()+"/tzdata.bin");
    mTimeZoneDatabasePath = tzdb.getAbsolutePath();
    readHeader();
  }
}
