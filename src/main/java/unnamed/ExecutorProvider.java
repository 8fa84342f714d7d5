/*
 * Hands out a new single-thread JDK executor, wrapped in ExecutorAdapter, per call.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

abstract class ExecutorProvider {
   static Executor singleThreadExecutor() {
      return new ExecutorAdapter(Executors.newSingleThreadExecutor());
   }
}
