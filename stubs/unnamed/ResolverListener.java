// Stand-in for library internals: listener handed to AbstractNameResolver.start.
package unnamed;

public interface ResolverListener
{
}
