/*
 * Dispatcher backed by one TaskScheduler built in the constructor from the pool sizes, keep-alive
 * time and name. dispatch and dispatchYield both go through the scheduler's default-argument
 * helper and differ in the second flag and the mask. submit passes both flags straight to the
 * scheduler.
 */
package unnamed;

/**
 * Dispatcher that hands its tasks to a {@link TaskScheduler}.
 */
public abstract class SchedulerDispatcher extends TaskDispatcher {
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long keepAliveTime;
    private final String schedulerName;
    private TaskScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize,
                               int maxPoolSize,
                               long keepAliveTime,
                               String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
        this.schedulerName = schedulerName;
        // Created last so that createScheduler reads all four fields after they are assigned.
        this.scheduler = createScheduler();
    }

    private final TaskScheduler createScheduler() {
        return new TaskScheduler(this.corePoolSize, this.maxPoolSize, this.keepAliveTime, this.schedulerName);
    }

    // The int argument is the default-argument mask.
    @Override
    public void dispatch(DispatchContext context, Runnable block) {
        TaskScheduler.dispatchWithDefaults(this.scheduler, block, false, false, 6, (Object) null);
    }

    @Override
    public void dispatchYield(DispatchContext context, Runnable block) {
        // Same route as dispatch, but with the second flag set to true and mask 2 instead of 6.
        TaskScheduler.dispatchWithDefaults(this.scheduler, block, false, true, 2,  null);
    }

    public final void submit(Runnable block, boolean tailDispatch, boolean skipTaskHolder) {
        this.scheduler.dispatch(block, tailDispatch, skipTaskHolder);
    }

}
