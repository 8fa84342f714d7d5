// Stand-in for library internals: runs the tasks of ExecutorProvider's executor on the given ExecutorService.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

final class ExecutorAdapter implements Executor
{
    private final ExecutorService mExecutorService;

    ExecutorAdapter(ExecutorService executorService)
    {
        mExecutorService = executorService;
    }

    @Override
    public void execute(Runnable command)
    {
        mExecutorService.execute(command);
    }
}
