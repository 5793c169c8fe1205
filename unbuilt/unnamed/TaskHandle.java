/*
 * Lets callers pass task events with progress and ask whether the task is done or cancelled.
 */
package unnamed;

public interface TaskHandle {
    void onEvent(TaskEvent event, int progress);
    boolean isDone();
    boolean isCancelled();
}
