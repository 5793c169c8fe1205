/*
 * Client call wrapper whose real call lives in the shared one-element callHolder array and may not
 * exist yet.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public final class DelayedClientCall extends ClientCallBase {
    public final ClientOwner delayedCall;
    public final AbstractReporter[] callHolder;
    public final Task task;

    public DelayedClientCall(ClientOwner call, AbstractReporter[] callHolder, Task task) {
        this.delayedCall = call;
        this.callHolder = callHolder;
        this.task = task;
    }

    @Override
    public final void awaitCall() {
        AbstractReporter[] callHolder = this.callHolder;
        // With no call yet, waiting is deferred by registering a success listener on the task, run
        // on the dispatcher's executor; otherwise the base awaitCall runs.
        if (callHolder[0] == null) {
            TaskExecutor executor = this.delayedCall.dispatcher.executor;
            SuccessListener successListener = new SuccessListener();
            this.task.addOnSuccessListener(executor, successListener);
        } else {
            super.awaitCall();
        }
    }

    @Override
    public final AbstractReporter getCall() {
        AbstractReporter abstractReporter = this.callHolder[0];
        // Fails with the given message if the holder is still empty.
        EnumValues.checkState(abstractReporter != null, "ClientCall used before onOpen() callback");
        return abstractReporter;
    }
}
