// Stand-in for library internals: settings passed to ChunkSink.onConfigure.
package unnamed;

public interface ChunkConfig
{
}
