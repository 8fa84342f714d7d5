// Stand-in for library internals: options given to UriResolver.resolve.
package unnamed;

public interface ResolverOptions
{
}
