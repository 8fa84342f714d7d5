// Stand-in for library internals: channel settings kept by ChannelShutdownHelper.
package unnamed;

public interface ChannelConfig
{
}
