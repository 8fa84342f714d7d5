/*
 * Runnable that delivers one captured CallHeaders to a HeadersListener when run; the listener is
 * checked for null at construction.
 */
package unnamed;

import java.util.Objects;

final class ReportingRunnable
implements Runnable {
    final CallHeaders request;
    final HeadersListener listener;

    ReportingRunnable(HeadersListener listener, CallHeaders request) {
        this.request = request;
        Objects.requireNonNull(listener);
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onHeaders(this.request);
    }
}
