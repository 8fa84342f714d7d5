// Stand-in for library internals: base of ClassProvider.
package unnamed;

public interface DeclarationHolder
{
}
