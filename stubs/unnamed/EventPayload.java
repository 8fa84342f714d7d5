// Stand-in for library internals: payload passed to TimestampedListener.
package unnamed;

public interface EventPayload
{
}
