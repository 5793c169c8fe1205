/*
 * Holds process-wide executors and helpers, each created once when the class loads: the Play
 * services main-thread executor, a shared HelperFactory and a ThreadPoolHelper.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public abstract class Concurrency {
   public static final Executor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
   public static final HelperFactory sharedHelper = new HelperFactory((byte) 1);
   public static final ThreadPoolHelper threadPoolExecutor;

   static {
      Executor threadPool = AsyncTask.THREAD_POOL_EXECUTOR;
      threadPoolExecutor = new ThreadPoolHelper();
   }
}
