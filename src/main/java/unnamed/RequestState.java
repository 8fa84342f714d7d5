/*
 * Declares how a request is started, paused and cleared, and how its state is queried.
 */
package unnamed;

public interface RequestState {
    boolean isComplete();

    void clear();

    void begin();

    boolean isEquivalentTo(RequestState other);

    boolean isCancelled();

    boolean isRunning();

    void pause();

    boolean isResourceSet();
}
