/*
 * Loads one packed timezone asset through the app's asset manager. The constructor stores the
 * context and parses the header, which fills the static id list, each zone's raw UTC offset and
 * data position, the version string and the zone table text. Later lookups binary-search those
 * ids, reopen the asset, skip to the zone's data and pass the stream to ZoneInfo. Each TimeZone
 * that builds successfully is cached under its trimmed id. Every field is static, so the
 * constructor must run once before any lookup, because the lookup arrays stay null until then.
 */
package com.welbelia.timezones;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * A class to manage the Android timezone definition database.
 */

public final class ZoneInfoDB {
    private ZoneInfoDB() {}

    private final static Object LOCK = new Object();
    private final static Charset us_ascii = StandardCharsets.US_ASCII;

    private static String version;
    private static String zoneTab;
    private static String[] ids;
    /**
     * Raw UTC offset for each zone, parallel to ids; getAvailableIDs(int) compares against it
     * exactly.
     */
    private static int[] rawUtcOffsets;
    /**
     * Absolute position of each zone's record in the asset, in the same order as ids: the index
     * entry's offset plus the data section start.
     */
    private static int[] byteOffsets;

    /**
     * Set by the constructor and used every time the asset is opened; a static lookup made before
     * construction has no context to open it with.
     */
    public static Context appContext;

    public static String[] getAvailableIDs() {
        return ids.clone();
    }

    public ZoneInfoDB(Context context) {
        appContext = context;

        readHeader();
    }

    /**
     * Decodes four bytes as a big-endian signed int, and the 0xff masks stop sign extension; e.g.
     * bytes 00 00 01 2C give 300. The array must have at least four elements.
     */
    public final static int fromByteArray(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) |
                ((bytes[1] & 0xff) << 16) |
                ((bytes[2] & 0xff) << 8) |
                (bytes[3] & 0xff);
    }

    /**
     * Linear scan that returns, in index order, the ids whose raw offset equals the argument; it
     * returns an empty array when none match.
     */
    public static String[] getAvailableIDs(int rawOffset) {
        List<String> list = new ArrayList<>();
        final int N = rawUtcOffsets.length;
        for (int i = 0; i < N; ++i) {
            if (rawUtcOffsets[i] == rawOffset) {
                list.add(ids[i]);
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * Holds only successful lookups, keyed by trimmed id, so an unknown id yields null and is
     * searched again on every call.
     */
    private static final HashMap<String, TimeZone> timeZoneCache = new HashMap<>();
    public static TimeZone getTimeZone(String id) {
        TimeZone tz = null;
        // Trimming before the cache check makes " UTC" and "UTC" share one cache entry.
        id = id.trim();

        if (timeZoneCache.containsKey(id))
            return timeZoneCache.get(id);

        if ((tz = makeTimeZone(id)) != null) {
            timeZoneCache.put(id, tz);
        }

        return tz;
    }

    public static String getVersion() {
        return version;
    }

    public static String getZoneTab() {
        return zoneTab;
    }

    private static TimeZone makeTimeZone(String id) {
        TimeZone tz = null;
        // Arrays.binarySearch finds ids correctly only if the index stores names in sorted order;
        // a negative result means the id is absent.
        int index = Arrays.binarySearch(ids, id);
        if (index < 0) {
            return null;
        }

        try {
            InputStream inputStream = appContext.getAssets().open("");
            // byteOffsets already include the data section start, so skipping from the asset's
            // start lands on this zone's record.
            inputStream.skip(byteOffsets[index]);
            // If an IOException occurs, it is printed and null is returned, so getTimeZone caches
            // nothing for that id.
            tz = ZoneInfo.makeTimeZone(id, inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tz;
    }

    private static void readHeader() {
        // The first 12 bytes are a six-byte tag, a five-byte version and a zero byte at index 11;
        // the three big-endian ints that follow are read separately.
        byte[] buffer = new byte[12];
        long fileLength;  //文件总字节长度
        int indexOffset;  //索引起始位置
        int dataOffset;  //时区数据起始位置
        int zoneTabOffset;  //zonetab 起始位置

        try {
            InputStream inputStream = appContext.getAssets().open("");
            // Bytes available in the asset, used as its length
            fileLength = inputStream.available();

            // Read the ZoneInfoDB Header: version, index offset, data offset, zonetab offset
            inputStream.read(buffer);
            // A wrong tag or a nonzero byte 11 throws a RuntimeException carrying the raw header
            // bytes, and the IOException handler below does not catch it.
            if (!new String(buffer, 0, 6, us_ascii).equals("") ||
                    buffer[11] != 0) {
                throw new RuntimeException("" + Arrays.toString(buffer));  //格式错误
            }

            version = new String(buffer, 6, 5, us_ascii);
            // The three ints follow the 12-byte header, so after them the stream sits at byte 24.
            indexOffset = readInt(inputStream);
            dataOffset = readInt(inputStream);
            zoneTabOffset = readInt(inputStream);

            // Read the index
            readIndex(inputStream, indexOffset, dataOffset);

            // Read zonetab
            readZoneTab(inputStream, fileLength, zoneTabOffset);

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void readIndex(InputStream inputStream, int start, int end) {
        try {
            // Move the stream to the beginning of the index
            seek(inputStream, start);

            byte[] nameBytes = new byte[40];
            // For example, start 100 and end 2180 give a 2080-byte index, so N = 40 entries.
            final int N = (end - start) / 52;  //每条索引：40字节时区名，之后是三个4字节整数
            char[] chars = new char[N * 40];  //自定义数组，每个时区名占用40位，共提供N个
            int[] m = new int[N];  //每个时区名在 chars 中的结束位置
            byteOffsets = new int[N];
            rawUtcOffsets = new int[N];
            // Running write position in chars; names are packed end to end with no separators, and
            // m records where each one ends.
            int nameEnd = 0;
            for (int i = 0; i < N; ++i) {
                inputStream.read(nameBytes);  //读取时区名称

                byteOffsets[i] = readInt(inputStream);
                // Adds the data section start to turn the entry's data-relative offset into an
                // absolute asset position.
                byteOffsets[i] += end;

                int rawIDTime = readInt(inputStream);  //读取时区数据长度
                // 44 is the tzhead size named in the assertion text; a shorter record cannot hold
                // that header, and the AssertionError is not caught here, so loading stops.
                if (rawIDTime < 44) {  //时区数据长度是否小于44
                    throw new AssertionError("length in index file < sizeof(tzhead)");
                }
                rawUtcOffsets[i] = readInt(inputStream);  //读取时区时差

                // Copies until the first zero byte or all 40 bytes, mapping each byte to a char in
                // 0..255.
                for (int j = 0; j < 40; ++j) {
                    if (nameBytes[j] == 0) {
                        break;
                    }
                    chars[nameEnd++] = (char)(nameBytes[j] & 0xff);  //存入数组
                }
                m[i] = nameEnd;
            }

            final String s = new String(chars, 0, nameEnd);
            ids = new String[N];
            for (int i = 0; i < N; ++i) {
                // Slices the packed string back into names; e.g. m = {3, 16} gives ids made of
                // chars 0..3 and 3..16.
                ids[i] = s.substring(i == 0 ? 0 : m[i - 1], m[i]);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int readInt(InputStream inputStream) throws IOException {
        byte[] nameBytes = new byte[4];
        inputStream.read(nameBytes);
        return fromByteArray(nameBytes);
    }

    private static void readZoneTab(InputStream inputStream, long fileLength, int zoneTabOffset) {
        Charset us_ascii = Charset.forName("US-ASCII");
        try {
            // The zone table is the asset's tail, running from zoneTabOffset up to fileLength.
            byte[] bytes = new byte[(int)fileLength - zoneTabOffset];
            seek(inputStream, zoneTabOffset);
            inputStream.read(bytes);
            zoneTab = new String(bytes, 0, bytes.length, us_ascii);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to absolute position pos with reset() then skip(), so it depends on reset() returning
     * to the start of the stream; InputStream's default reset() throws IOException.
     */
    public static void seek(InputStream inputStream, long pos) throws IOException {
        inputStream.reset();
        inputStream.skip(pos);
    }
}
