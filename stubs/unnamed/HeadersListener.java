// Stand-in for library internals: listener that ReportingRunnable hands call headers to.
package unnamed;

public interface HeadersListener
{
    void onHeaders(CallHeaders headers);
}
