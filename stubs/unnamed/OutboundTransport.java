// Stand-in for library internals: transport that TransportFactory makes.
package unnamed;

public interface OutboundTransport
{
}
