/*
 * Singleton SchedulerProvider whose getScheduler always returns the shared
 * SchedulerDefaults.DEFAULT scheduler.
 */
package unnamed;

public final class DefaultScheduler implements SchedulerProvider {
    public static final DefaultScheduler INSTANCE = new DefaultScheduler();
    private static final TaskScheduler scheduler = SchedulerDefaults.DEFAULT;

    private DefaultScheduler() {
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }
}
