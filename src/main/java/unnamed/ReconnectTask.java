/*
 * Runnable that, when fired, clears the transport's reconnect task, logs the step, moves the state
 * to CONNECTING and starts a new transport, in that order.
 */
package unnamed;

import java.util.Objects;

final class ReconnectTask
implements Runnable {
    final ManagedTransport channel;

    ReconnectTask(ManagedTransport transport) {
        Objects.requireNonNull(transport);
        this.channel = transport;
    }

    @Override
    public final void run() {
        this.channel.setReconnectTask(null);
        this.channel.getLogger().log(2, "CONNECTING after backoff");
        this.channel.updateState(LinkState.CONNECTING);
        this.channel.startNewTransport();
    }
}
