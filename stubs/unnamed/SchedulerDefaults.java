// Stand-in for library internals: the default TaskScheduler.
package unnamed;

public final class SchedulerDefaults
{
    public static final TaskScheduler DEFAULT = new TaskScheduler();

    private SchedulerDefaults()
    {
    }
}
