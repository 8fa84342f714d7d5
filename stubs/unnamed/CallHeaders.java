// Stand-in for library internals: call headers of ReportingRunnable and StatusException2.
package unnamed;

public interface CallHeaders
{
}
