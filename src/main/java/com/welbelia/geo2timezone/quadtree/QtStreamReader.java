package com.welbelia.geo2timezone.quadtree;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the quadtree data, which is little-endian (DataInputStream itself reads big-endian).
 */
public class QtStreamReader {
    public static int ReadShort(DataInputStream dis) throws IOException {
        return Short.reverseBytes(dis.readShort());
    }

    public static long ReadUInt32(DataInputStream dis) throws IOException {
        return Integer.reverseBytes(dis.readInt()) & 0xFFFFFFFFL;
    }

    /**
     * Time zone entries whose boxes contain the point. The tree starts at the stream's position,
     * which is marked there, so the stream must support mark.
     */
    public static ArrayList<GeoTzQT> FileQuery(DataInputStream dis, double longitude, double latitude) throws IOException {
        dis.mark(Integer.MAX_VALUE);
        QuadTreeNode<GeoTzQT> root = new QuadTreeNode<>(new GeoRect(), new GeoTzQT());
        root.Read(dis);
        return root.FileQuery(dis, longitude, latitude);
    }
}
