// Stand-in for library internals: channel that ChannelShutdownHelper terminates.
package unnamed;

public interface ChannelHandle
{
    void terminate();
}
