// Stand-in for library internals: connection that ResultCallback performs on and ReleaseTask releases.
package unnamed;

public final class ConnectionHandle
{
    private ConnectionHandle()
    {
    }

    static void release(ConnectionHandle handle, int index)
    {
    }
}
