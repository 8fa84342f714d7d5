/*
 * Per-stream record with a fixed id, finished and cancelled flags, and a pending callback.
 */
package unnamed;

final class StreamState {
    final int id;
    boolean finished;
    boolean cancelled;
    StreamCallback pendingCallback;

    StreamState(int id) {
        this.id = id;
    }
}
