// Stand-in for library internals: provider that ProviderHolder keeps one instance of.
package unnamed;

public final class InstanceProvider
{
}
