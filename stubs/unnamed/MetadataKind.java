// Stand-in for library internals: kind of a Metadata.
package unnamed;

public interface MetadataKind
{
}
