/*
 * Quadtree node holding its bounding rect, the items attached at this level, any child nodes kept
 * in memory, and the file offsets of child nodes stored on disk. Read parses one node record from
 * a stream and builds each item through the factory. FileQuery walks the file lazily, reading only
 * the one child per level whose quadrant holds the point. Query, Count and SubTreeContents work
 * only over m_nodes, which CreateSubNodes fills and Read does not. Read(dis, pos) depends on the
 * stream having been marked at the start of the node data.
 */
package com.welbelia.geo2timezone.quadtree;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

class QuadTreeNode<T> {
    /**
     * Replaced by the bounds stored in the file whenever Read runs.
     */
    private GeoRect Bounds;
    private final ArrayList<T> m_contents;
    private final ArrayList<QuadTreeNode<T>> m_nodes;
    /**
     * Byte positions of child records counted from the stream's mark; entry i belongs to quadrant
     * i in FileQuery's order.
     */
    private final ArrayList<Long> m_nodes_offsets;

    private final IFactory<T> m_Tfactory;

    public QuadTreeNode(GeoRect rect, IFactory<T> Tfactory) {
        m_contents = new ArrayList<>();
        m_nodes = new ArrayList<>(4);
        m_nodes_offsets = new ArrayList<>(4);

        Bounds = rect;
        m_Tfactory=Tfactory;
    }

    /**
     * Splits only when the area product exceeds 10: a 4 by 4 rect (16) yields four 2 by 2
     * children, while a 3 by 3 rect (9) yields none. Children are added as top-left, bottom-left,
     * top-right, bottom-right, and neighbours share their edge lines.
     */
    private void CreateSubNodes() {
        if ((Bounds.Height() * Bounds.Width()) > 10) {
            double halfWidth = (Bounds.Width() / 2);
            double halfHeight = (Bounds.Height() / 2);

            m_nodes.add(new QuadTreeNode<>(new GeoRect(
                    Bounds.TopLeft,
                    new GeoPoint(Bounds.TopLeft.Longitude + halfWidth, Bounds.TopLeft.Latitude - halfHeight)
            ), m_Tfactory));

            m_nodes.add(new QuadTreeNode<>(new GeoRect(
                    new GeoPoint(Bounds.TopLeft.Longitude, Bounds.TopLeft.Latitude - halfHeight),
                    new GeoPoint(Bounds.TopLeft.Longitude + halfWidth, Bounds.BottomRight.Latitude)
            ), m_Tfactory));

            m_nodes.add(new QuadTreeNode<>(new GeoRect(
                    new GeoPoint(Bounds.TopLeft.Longitude + halfWidth, Bounds.TopLeft.Latitude),
                    new GeoPoint(Bounds.BottomRight.Longitude, Bounds.TopLeft.Latitude - halfHeight)
            ), m_Tfactory));

            m_nodes.add(new QuadTreeNode<>(new GeoRect(
                            new GeoPoint(Bounds.TopLeft.Longitude + halfWidth, Bounds.TopLeft.Latitude - halfHeight),
                            Bounds.BottomRight
                    ), m_Tfactory)
            );
        }
    }

    private ArrayList<Long> SubNodesOffsets() {
        return m_nodes_offsets;
    }

    ArrayList<T> Contents() {
        return m_contents;
    }

    /**
     * Adds up the items in this node and in every in-memory descendant.
     */
    public int Count() {
        int ret = 0;
        for (QuadTreeNode node : m_nodes) {
            ret += node.Count();
        }
        ret += Contents().size();
        return ret;
    }

    /**
     * Counts this node plus all of its descendants, so a node without children gives 1.
     */
    public int GetNodeCount() {
        int ret = 1;
        for (QuadTreeNode<T> node : m_nodes) {
            ret += node.GetNodeCount();
        }
        return ret;
    }

    /**
     * Rewinds to the stream's mark and skips pos bytes, so offsets are measured from the marked
     * position; an IOException from reset leaves this method.
     */
    void Read(DataInputStream dis, long pos) throws IOException {
        dis.reset();
        dis.skipBytes((int) pos);

        Read(dis);
    }
    /**
     * Record layout: four unsigned 32-bit values converted into bounds, a 32-bit child count
     * followed by that many offsets, then a 32-bit item count followed by that many items, each
     * parsed by the Load of a fresh factory object. An IOException is printed and ends parsing,
     * keeping whatever was already added.
     */
    public void Read(DataInputStream dis) {
        try {
            double minx = Converter.Pu2Geox(QtStreamReader.ReadUInt32(dis));
            double miny = Converter.Pu2Geoy(QtStreamReader.ReadUInt32(dis));
            double maxx = Converter.Pu2Geox(QtStreamReader.ReadUInt32(dis));
            double maxy = Converter.Pu2Geoy(QtStreamReader.ReadUInt32(dis));
            Bounds = new GeoRect(new GeoPoint(minx,miny),new GeoPoint(maxx,maxy));

            long subNodeCount = QtStreamReader.ReadUInt32(dis);
            for (long i = 0; i < subNodeCount; i++) {
                long nodePos = QtStreamReader.ReadUInt32(dis);
                SubNodesOffsets().add(nodePos);
            }

            long contentCount = QtStreamReader.ReadUInt32(dis);
            for (long i = 0; i < contentCount; i++) {
                // With no factory the items are not read, so Contents stays empty and the stream
                // stops in front of them.
                if(m_Tfactory!=null){
                    T t=m_Tfactory.newObject();
                    ((IHasRect) t).Load(dis);
                    Contents().add(t);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<QuadTreeNode<T>> SubNodes() {
        return m_nodes;
    }

    /**
     * Gathers the children's items first and then this node's, with no bounds test.
     */
    ArrayList<T> SubTreeContents() {
        ArrayList<T> ret = new ArrayList<>();
        for (QuadTreeNode<T> node : m_nodes) {
            ret.addAll(node.SubTreeContents());
        }
        ret.addAll(Contents());
        return ret;
    }

    /**
     * Own contents are not considered: a node counts as empty when its rect is empty or it has no
     * in-memory children, and both Query methods skip such nodes.
     */
    boolean IsEmpty() {
        if (Bounds.IsEmpty) return true;
        if (m_nodes.size() == 0) return true;
        return false;
    }

    /**
     * Own items are tested by rect overlap, with touching edges counting, and each child is then
     * handled by case.
     */
    public ArrayList<T> Query(GeoRect rect) {
        ArrayList<T> ret = new ArrayList<>();

        ArrayList<T> contents = Contents();
        for (T entry : contents) {
            if (rect.IntersectsWith(((IHasRect) entry).Rectangle())) {
                ret.add(entry);
            }
        }

        for (QuadTreeNode<T> node : m_nodes) {
            if (node.IsEmpty()) {
                // empty nodes are skipped
            } else if (node.Bounds.Contains(rect)) {
                ret.addAll(node.Query(rect));
                break;
            } else if (rect.Contains(node.Bounds)) {
                ret.addAll(node.SubTreeContents());
            } else if (node.Bounds.IntersectsWith(rect)) {
                ret.addAll(node.Query(rect));
            }
        }

        return ret;
    }

    /**
     * Collects own items whose rect holds the point, then descends into the first non-empty child
     * containing it; on a shared edge only that first child is searched.
     */
    public ArrayList<T> Query(GeoPoint location) {
        ArrayList<T> ret = new ArrayList<>();

        ArrayList<T> contents = Contents();
        for (T entry : contents) {
            if (((IHasRect) entry).Rectangle().Contains(location)) {
                ret.add(entry);
            }
        }

        for (QuadTreeNode<T> node : m_nodes) {
            if (node.IsEmpty()) {
                // empty nodes are skipped
            } else if (node.Bounds.Contains(location)) {
                ret.addAll(node.Query(location));
                break;
            }
        }

        return ret;
    }
    /**
     * Tests own items against the point, then rebuilds the four quadrants of Bounds in the
     * CreateSubNodes order and follows the first one holding the point to its stored child, which
     * is read from the file and searched recursively. The quadrant rect only picks the child,
     * because Read replaces the child's Bounds.
     */
    public ArrayList<T> FileQuery(DataInputStream dis, double longitude, double latitude) throws IOException {
        ArrayList<T> ret = new ArrayList<>();

        ArrayList<T> contents = Contents();
        for (T entry : contents) {
            if (((IHasRect) entry).Rectangle().Contains(longitude, latitude)) {
                ret.add(entry);
            }
        }

        double halfWidth = (Bounds.Width() / 2);
        double halfHeight = (Bounds.Height() / 2);

        // Example: with longitudes 0 to 20 and latitudes 0 to 20 both halves are 10, so the point
        // at longitude 15, latitude 5 falls in the fourth quadrant and offset index 3 is read,
        // while longitude 10, latitude 10 touches every quadrant and goes to index 0.
        ArrayList<GeoRect> nodes = new ArrayList<>();
        nodes.add(new GeoRect(
                Bounds.TopLeft,
                new GeoPoint(Bounds.TopLeft.Longitude + halfWidth, Bounds.TopLeft.Latitude - halfHeight)
        ));
        nodes.add(new GeoRect(
                new GeoPoint(Bounds.TopLeft.Longitude, Bounds.TopLeft.Latitude - halfHeight),
                new GeoPoint(Bounds.TopLeft.Longitude + halfWidth, Bounds.BottomRight.Latitude)
        ));
        nodes.add(new GeoRect(
                new GeoPoint(Bounds.TopLeft.Longitude + halfWidth, Bounds.TopLeft.Latitude),
                new GeoPoint(Bounds.BottomRight.Longitude, Bounds.TopLeft.Latitude - halfHeight)
        ));
        nodes.add(new GeoRect(
                new GeoPoint(Bounds.TopLeft.Longitude + halfWidth, Bounds.TopLeft.Latitude - halfHeight),
                Bounds.BottomRight
        ));

        // With no stored offsets this node is a leaf, and only its own matches are returned.
        if (SubNodesOffsets().size() > 0) {
            int i = 0;

            for (GeoRect subNode : nodes) {
                if (subNode.Contains(longitude, latitude)) {
                    QuadTreeNode<T> node = new QuadTreeNode<>(subNode, m_Tfactory);

                    node.Read(dis, SubNodesOffsets().get(i));
                    ret.addAll(node.FileQuery(dis, longitude, latitude));

                    // Returns after the first matching quadrant, so later quadrants are never
                    // checked.
                    return ret;
                }
                // Advanced for every quadrant tested, which keeps i paired with the matching entry
                // in the offset list.
                i++;
            }
        }
        return ret;
    }
}
