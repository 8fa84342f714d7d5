// Stand-in for library internals: table that ConstantsHolder keeps one instance of.
package unnamed;

public final class ConstantsTable
{
}
