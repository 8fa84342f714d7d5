// Stand-in for library internals: base of TraceSpan.
package unnamed;

public interface TraceElement
{
}
