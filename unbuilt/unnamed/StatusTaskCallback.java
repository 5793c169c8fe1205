/*
 * Completes a TaskCompletionSource from one of two result callbacks. The kind byte given at
 * construction picks which callback acts: kind 0 answers only onResultOne, and any other kind
 * answers only onResultTwo.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusTaskCallback extends CallbackBase {
	public final TaskCompletionSource completionSource;
	public final byte kind;

	public StatusTaskCallback(TaskCompletionSource completionSource, byte kind) {
		super();
		this.kind = kind;
		this.completionSource = completionSource;
	}

	private final void notifyFirst(Status status, DataResult result) {}

	private final void notifySecond(Status status, ItemResult result) {}

	@Override
	public final void onResultOne(Status status, DataResult result) {
        switch (kind) {
            case 0:
                // This throws NullPointerException for a null status before the task source is
                // touched.
                status.getClass();
                ResponseSink.complete(status, result, completionSource);
            default:
        }
    }

	@Override
	public final void onResultTwo(Status status, ItemResult result) {
        switch (kind) {
            case 0:
                break;
            default:
                // Same null-status guard as in onResultOne, applied to the callbacks of the
                // nonzero kinds.
                status.getClass();
                ResponseSink.complete(status, result, completionSource);
        }
    }

}
