/*
 * Bridges a status callback to a task. Each status received is handed to ResponseSink.completeTask
 * with Boolean.TRUE as the success value and the stored completion source, and onFinished does
 * nothing.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BooleanResultCallback extends StatusCallbackStub {
    public final TaskCompletionSource completionSource;

    public BooleanResultCallback(TaskCompletionSource completionSource) {
        super();
        this.completionSource = completionSource;
    }

    @Override
    public final void onStatus(StatusResult e) {
        Status response = e.status;
        ResponseSink.completeTask(response, Boolean.TRUE, this.completionSource);
    }

    @Override
    public final void onFinished() {

    }
}
