// Stand-in for library internals: listener that NullListener implements with nothing.
package unnamed;

public interface Listener
{
}
