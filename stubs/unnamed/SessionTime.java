// Stand-in for library internals: start or end time given to SessionInfoBuilder.
package unnamed;

public interface SessionTime
{
}
