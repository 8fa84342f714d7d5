/*
 * Supplies ExecutorProvider's single-thread executor as a ServiceSupplier through a lazily created
 * singleton.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ExecutorProvider2 implements ServiceSupplier {

    public static ExecutorProvider2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Executor get() {
        return getExecutor();
    }

    public static Executor getExecutor() {
        // Fails with NullPointerException if the provider returns null.
        return (Executor) Preconditions.checkNotNull(ExecutorProvider.singleThreadExecutor());
    }

    /**
     * INSTANCE is built when getInstance first touches this holder, and class initialization makes
     * that thread-safe.
     */
    private static abstract class InstanceHolder {
        private static final ExecutorProvider2 INSTANCE = new ExecutorProvider2();
    }
}
