/*
 * Wraps a root node built from the given bounds and factory and forwards counts and rect or point
 * queries to it, so results cover the root and its in-memory children.
 */
package com.welbelia.geo2timezone.quadtree;

import java.util.ArrayList;

class QuadTree<T> {
    final QuadTreeNode<T> m_root;

    QuadTree(GeoRect rect, IFactory<T> factory) {
        m_root = new QuadTreeNode<>(rect, factory);
    }

    public int Count() {
        return m_root.Count();
    }

    public int GetNodeCount() {
        return m_root.GetNodeCount();
    }

    public ArrayList<T> Query(GeoRect rect) {
        return m_root.Query(rect);
    }
    public ArrayList<T> Query(GeoPoint location) {
        return m_root.Query(location);
    }
}
