/*
 * Runnable that replays lifecycle callbacks onto one LifecycleCallback so that it catches up with
 * the state recorded in a LifecycleState.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.Objects;

final class BundleDispatch
implements Runnable {
    final LifecycleCallback callback;
    final String key;
    final LifecycleState state;

    BundleDispatch(LifecycleState state, LifecycleCallback callback, String key) {
        this.callback = callback;
        this.key = key;
        Objects.requireNonNull(state);
        this.state = state;
    }

    @Override
    public final void run() {
        LifecycleState current = this.state;
        // Each check adds to the ones before it: state 3 triggers onCreate, onStart and onResume
        // in that order, while state 0 triggers none.
        if (current.getState() > 0) {
            // The callback gets only its own entry from the saved state, looked up by key, or null
            // when nothing was saved.
            Bundle bundle = current.getSavedState() != null ? current.getSavedState().getBundle(this.key) : null;
            this.callback.onCreate(bundle);
        }
        if (current.getState() >= 2) {
            this.callback.onStart();
        }
        if (current.getState() >= 3) {
            this.callback.onResume();
        }
        if (current.getState() >= 4) {
            this.callback.onStop();
        }
        if (current.getState() >= 5) {
            this.callback.onDestroy();
        }
    }
}
