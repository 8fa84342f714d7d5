// Stand-in for library internals: dependency entry of a Metadata.
package unnamed;

public interface DependencyInfo
{
}
