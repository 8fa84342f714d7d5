// Stand-in for library internals: action on a StreamState, as TerminalCallback is one.
package unnamed;

interface StreamStateAction
{
    void apply(StreamState state);
}
