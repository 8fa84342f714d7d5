package com.welbelia.geo2timezone.quadtree;

/**
 * Makes the empty entries that QuadTreeNode fills from the stream.
 */
public interface IFactory<T> {
    T newObject();
}
