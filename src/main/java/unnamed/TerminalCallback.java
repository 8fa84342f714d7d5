/*
 * Stream action that fires onTerminated on the state's pending callback.
 */
package unnamed;

import java.util.Objects;

final class TerminalCallback implements StreamStateAction {

    TerminalCallback(MessageCallback messageCallback) {
        Objects.requireNonNull(messageCallback);
    }

    @Override
    public final void apply(StreamState streamState) {
        // Precondition: pendingCallback must be set, or this call throws NullPointerException.
        streamState.pendingCallback.onTerminated();
    }
}
