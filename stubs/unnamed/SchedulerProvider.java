// Stand-in for library internals: gives out the TaskScheduler that DefaultScheduler holds.
package unnamed;

public interface SchedulerProvider
{
    TaskScheduler getScheduler();
}
