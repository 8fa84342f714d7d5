// Stand-in for library internals: source that a Sourced reports.
package unnamed;

public interface SourceHandle
{
}
