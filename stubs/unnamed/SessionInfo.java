// Stand-in for library internals: session that SessionInfoBuilder builds.
package unnamed;

public interface SessionInfo
{
}
