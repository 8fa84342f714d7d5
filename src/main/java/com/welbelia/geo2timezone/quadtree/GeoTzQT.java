/*
 * Quadtree item for a time-zone shape that gives node queries its bounding rect and acts as its
 * own factory, so QuadTreeNode.Read can create blank instances and fill each one through Load.
 * Load reads a short ID, then four unsigned 32-bit coordinates that Converter turns into
 * geographic values, then a short shape id. TZID and Polygon are set only by the full constructor.
 */
package com.welbelia.geo2timezone.quadtree;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GeoTzQT  implements IHasRect, IFactory<GeoTzQT> {
    private GeoRect BBox;
    public int ID;
    public String TZID;
    public int ShapeID;
    public ArrayList<GeoPoint> Polygon;

    public GeoTzQT() {
    }

    public GeoTzQT(int id, String TZID, GeoRect rect, int shapeID, ArrayList<GeoPoint> polygon) {
        ID = id;
        this.TZID = TZID;
        BBox = rect;
        ShapeID = shapeID;
        Polygon = polygon;
    }

    @Override
    public GeoRect Rectangle() {
        return BBox;
    }

    @Override
    public GeoTzQT newObject() {
        return new GeoTzQT();
    }

    @Override
    public void Load(DataInputStream dis) {
        try {
            ID = QtStreamReader.ReadShort(dis);
            double minx = Converter.Pu2Geox(QtStreamReader.ReadUInt32(dis));
            double miny = Converter.Pu2Geoy(QtStreamReader.ReadUInt32(dis));
            double maxx = Converter.Pu2Geox(QtStreamReader.ReadUInt32(dis));
            double maxy = Converter.Pu2Geoy(QtStreamReader.ReadUInt32(dis));
            BBox = new GeoRect(new GeoPoint(minx, miny), new GeoPoint(maxx,maxy));
            ShapeID = QtStreamReader.ReadShort(dis);
        } catch (IOException e) {
            // The failure is only printed, and fields read before it keep their new values.
            e.printStackTrace();
        }
    }
}
