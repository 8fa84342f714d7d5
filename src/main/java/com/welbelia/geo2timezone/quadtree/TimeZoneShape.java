/*
 * Holds a time-zone shape id with its bounding box and polygon; the id-only constructor starts
 * with a default-constructed box and an empty point list.
 */
package com.welbelia.geo2timezone.quadtree;

public class TimeZoneShape {
    private int ID;
    private BoundingBox BBox;
    public GeoPolygon Polygon;

    public TimeZoneShape(int id, BoundingBox bbox, GeoPolygon polygon) {
        ID = id;
        BBox = bbox;
        Polygon = polygon;
    }
    public TimeZoneShape(int id){
        ID=id;
        BBox = new BoundingBox();
        Polygon = new GeoPolygon();
    }
}
