/*
 * Hands completed AsyncResults to a ResultListener on the given Executor, and drops a result when
 * no listener is set.
 */
package unnamed;

import java.util.concurrent.Executor;

final class CallbackDispatcher implements TaskCompletionHandler {
    private final Object lock = new Object();
    private final Executor executor;
    private ResultListener listener;

    public CallbackDispatcher(Executor executor, ResultListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * The static accessors let other classes in the package reach the listener and the same lock
     * object.
     */
    static ResultListener getListener(CallbackDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static Object getLock(CallbackDispatcher dispatcher) {
        return dispatcher.lock;
    }

    @Override
    public final void dispatchResult(AsyncResult result) {
        CallbackDispatcher callbackDispatcher = this;
        synchronized (callbackDispatcher.lock) {
            // The lock is held only for the null check; execute is called after the lock is
            // released, so submitting the runnable never happens under this lock.
            if (callbackDispatcher.listener == null) {
                return;
            }
        }
        callbackDispatcher.executor.execute(new CallbackRunnable(callbackDispatcher, result));
    }
}
