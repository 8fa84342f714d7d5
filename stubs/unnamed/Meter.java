// Stand-in for library internals: counter that CounterListener and EventStats add to.
package unnamed;

public interface Meter
{
    void increment(long delta);
}
