// Stand-in for library internals: sink that DefaultSink implements.
package unnamed;

public interface Sink
{
}
