/*
 * Runs subclass work through execute and, when a TaskCompletionSource was supplied, routes any
 * thrown Exception into it instead of letting it escape run.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable {
    public final TaskCompletionSource completionSource;

    public TaskRunnable(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    public TaskRunnable() {
        this.completionSource = null;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            this.execute();
        } catch (Exception throwable) {
            TaskCompletionSource taskCompletionSource = this.completionSource;
            if (taskCompletionSource != null) {
                taskCompletionSource.trySetException(throwable);
            }
        }
    }
}
