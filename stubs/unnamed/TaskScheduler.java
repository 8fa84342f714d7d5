// Stand-in for library internals: scheduler that DefaultScheduler hands out.
package unnamed;

public final class TaskScheduler
{
}
