// Stand-in for library internals: path that PathBuilder draws its segments into.
package unnamed;

public interface PathSink
{
    void lineTo(float x, float y);
}
