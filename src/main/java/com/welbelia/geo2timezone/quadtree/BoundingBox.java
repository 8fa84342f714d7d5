package com.welbelia.geo2timezone.quadtree;

/**
 * Bounding box of a TimeZoneShape; the finder uses the quadtree entries' boxes, so it holds nothing.
 */
public class BoundingBox {
}
