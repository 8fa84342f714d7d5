// Stand-in for library internals: list view that ImmutableSequence.asImmutableList returns.
package unnamed;

public interface RandomAccessMarker
{
}
