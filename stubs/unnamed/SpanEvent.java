// Stand-in for library internals: first or last event of a TraceSpan.
package unnamed;

public interface SpanEvent
{
}
