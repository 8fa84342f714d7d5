package com.welbelia.geo2timezone.quadtree;

import java.io.DataInputStream;

/**
 * A quadtree entry: its box, and how it reads itself from the quadtree stream.
 */
public interface IHasRect {
    GeoRect Rectangle();

    void Load(DataInputStream dis);
}
