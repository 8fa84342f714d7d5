// Stand-in for library internals: task base of ResetTask.
package unnamed;

public abstract class BackgroundTask
{
    public abstract void execute();
}
