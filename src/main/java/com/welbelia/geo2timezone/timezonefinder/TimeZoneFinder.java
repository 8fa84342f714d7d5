/*
 * Looks up the time zone of a coordinate from three assets, opened anew on each call. The quadtree
 * asset gives the candidate entries. The candidates are sorted by shape ID and their polygons are
 * read forward through the shapes asset. The first polygon that contains the point gives an ID,
 * and that ID is a line number in the TZID text asset. The asset manager is the only state kept
 * between calls.
 */
package com.welbelia.geo2timezone.timezonefinder;

import android.content.Context;
import android.content.res.AssetManager;

import com.welbelia.geo2timezone.quadtree.Converter;
import com.welbelia.geo2timezone.quadtree.GeoPoint;
import com.welbelia.geo2timezone.quadtree.GeoPolygon;
import com.welbelia.geo2timezone.quadtree.GeoTzQT;
import com.welbelia.geo2timezone.quadtree.QtStreamReader;
import com.welbelia.geo2timezone.quadtree.TimeZoneShape;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Finds the time zone of a coordinate offline. The quadtree asset gives the zones whose boxes hold
 * the point; their shapes then decide. The assets are made by tools/make_tz_data.js.
 */
public class TimeZoneFinder {
    /**
     * Paths are relative to the app's assets folder.
     */
    private static final String QUADTREE_FILE = "geo2timezone/tz_quadtree.bin";
    private static final String SHAPES_FILE = "geo2timezone/tz_shapes.bin";
    private static final String TZIDS_FILE = "geo2timezone/tz_ids.txt";

    private final AssetManager mAssets;

    public TimeZoneFinder(Context context) {
        mAssets = context.getAssets();
    }

    /**
     * @return the TZID, or null at sea (outside every zone's land and territorial waters) or when the
     * data can't be read.
     */
    public String findTimeZone(double latitude, double longitude) {
        try {
            ArrayList<GeoTzQT> entries;
            // BufferedInputStream supports mark, and FileQuery needs mark to find the start of the
            // tree again.
            try (DataInputStream dis = new DataInputStream(new BufferedInputStream(mAssets.open(QUADTREE_FILE)))) {
                entries = QtStreamReader.FileQuery(dis, longitude, latitude);
            }
            // Shapes are stored smallest first, so an enclave is tested before the zone around it.
            Collections.sort(entries, (a, b) -> a.ShapeID - b.ShapeID);
            try (DataInputStream dis = new DataInputStream(new BufferedInputStream(mAssets.open(SHAPES_FILE)))) {
                // Layout, all little-endian: a uint32 shape count, then one uint32 absolute byte
                // offset per shape, then the shapes themselves, each a uint32 point count followed
                // by that many uint32 x, y pairs.
                int shapeCount = (int) QtStreamReader.ReadUInt32(dis);
                long[] offsets = new long[shapeCount];
                for (int i = 0; i < shapeCount; i++) {
                    offsets[i] = QtStreamReader.ReadUInt32(dis);
                }
                // pos tracks how far the stream has been read. The header is 4 bytes of count plus
                // 4 bytes per offset, so 10 shapes leave pos at 44.
                long pos = 4 + 4L * shapeCount;
                for (GeoTzQT entry : entries) {
                    // Only skips forward from pos and never rewinds, so it relies on offsets
                    // rising with shape ID in the sorted order.
                    dis.skipBytes((int) (offsets[entry.ShapeID] - pos));
                    TimeZoneShape shape = readShape(dis, entry.ShapeID);
                    // Moves past the shape just read: 4 bytes of count plus 8 per point. A shape
                    // at offset 44 with 3 points leaves pos at 44 + 4 + 24 = 72.
                    pos = offsets[entry.ShapeID] + 4 + 8L * shape.Polygon.Points.size();
                    // The first containing shape decides; with no candidates, or none containing
                    // the point, the method falls through to null.
                    if (contains(shape.Polygon, longitude, latitude)) {
                        return readTzId(entry.ID);
                    }
                }
            }
        } catch (IOException e) {
            // A read failure is only printed, and the caller gets null just as for a point at sea.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects the stream to sit at the shape's offset; each x, y is converted to degrees by
     * Converter.
     */
    private static TimeZoneShape readShape(DataInputStream dis, int shapeID) throws IOException {
        TimeZoneShape shape = new TimeZoneShape(shapeID);
        // A long, because the count is an unsigned 32-bit value.
        long count = QtStreamReader.ReadUInt32(dis);
        for (long i = 0; i < count; i++) {
            double longitude = Converter.Pu2Geox(QtStreamReader.ReadUInt32(dis));
            double latitude = Converter.Pu2Geoy(QtStreamReader.ReadUInt32(dis));
            shape.Polygon.Points.add(new GeoPoint(longitude, latitude));
        }
        return shape;
    }

    /**
     * Even-odd ray casting toward the east.
     */
    private static boolean contains(GeoPolygon polygon, double longitude, double latitude) {
        // Walks each edge from point j to point i, where j starts at the last point so the polygon
        // closes. Example with the square 0..10 and the point (5, 5): only the edges at longitude
        // 0 and 10 straddle latitude 5, and only the crossing at 10 lies east of the point, so
        // inside flips once and the result is true.
        ArrayList<GeoPoint> points = polygon.Points;
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            GeoPoint a = points.get(i);
            GeoPoint b = points.get(j);
            // The straddle test is half-open: a vertex exactly on the point's latitude counts as
            // below. It also guarantees the two latitudes differ, so the division cannot be by
            // zero.
            if (((a.Latitude > latitude) != (b.Latitude > latitude)) &&
                    (longitude < a.Longitude + (b.Longitude - a.Longitude) * (latitude - a.Latitude) / (b.Latitude - a.Latitude))) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * id is a zero-based line number. The method skips id lines and returns the next one, which is
     * null past the end of the file. The file is read again on each call.
     */
    private String readTzId(int id) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mAssets.open(TZIDS_FILE), "UTF-8"))) {
            for (int i = 0; i < id; i++) {
                reader.readLine();
            }
            return reader.readLine();
        }
    }
}
