// Stand-in for library internals: resource that IdentityTransformation hands back unchanged.
package unnamed;

public interface ResourceHandle
{
}
