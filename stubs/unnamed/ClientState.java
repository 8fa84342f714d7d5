// Stand-in for library internals: state of a client that ResetTask clears.
package unnamed;

public final class ClientState
{
    private ClientState()
    {
    }

    static void reset(Object client)
    {
    }

    static void setHandler(Object client, Object handler)
    {
    }

    static void setBusy(Object client, boolean busy)
    {
    }
}
