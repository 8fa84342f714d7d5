/*
 * Creates outbound transports for socket addresses and exposes a ScheduledExecutorService; close
 * is declared again without a checked exception.
 */
package unnamed;

import java.io.Closeable;
import java.net.SocketAddress;
import java.util.concurrent.ScheduledExecutorService;

public interface TransportFactory
extends Closeable {
    public OutboundTransport newTransport(SocketAddress address, TransportOptions options, ChannelLog log);

    public ScheduledExecutorService getScheduler();

    @Override
    public void close();
}
