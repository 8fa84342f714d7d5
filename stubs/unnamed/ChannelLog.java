// Stand-in for library internals: channel log given to TransportFactory.newTransport.
package unnamed;

public interface ChannelLog
{
}
