// Stand-in for library internals: connection result passed to ResultCallback.onComplete.
package unnamed;

public interface ConnectionInfo
{
}
