// Stand-in for library internals: callback that a StreamState holds until its stream ends.
package unnamed;

public interface StreamCallback
{
    void onTerminated();
}
