// Stand-in for library internals: options given to TransportFactory.newTransport.
package unnamed;

public interface TransportOptions
{
}
