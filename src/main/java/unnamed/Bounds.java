/*
 * Declares one callback that receives a rectangle as left, top, right and bottom float edges.
 */
package unnamed;

public interface Bounds {
    void setBounds(float left, float top, float right, float bottom);
}
