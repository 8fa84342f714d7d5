/*
 * Read-only view of a trace span: its parent, thread, first and last events, start time, span and
 * trace ids, and operation name.
 */
package unnamed;

import java.util.UUID;

public interface TraceSpan extends TraceElement {
    TraceSpan getParentSpan();

    Thread getThread();

    SpanEvent getFirstEvent();

    long getStartTimeNanos();

    UUID getSpanId();

    String getOperationName();

    SpanEvent getLastEvent();

    String getTraceId();
}
