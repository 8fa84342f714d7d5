// Stand-in for library internals: message callback given to TerminalCallback.
package unnamed;

public interface MessageCallback
{
}
