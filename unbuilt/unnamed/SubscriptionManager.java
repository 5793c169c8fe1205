/*
 * Creates one shared result that follows the outcome of the host's tasks.
 */
package unnamed;

public final class SubscriptionManager {
    public final TaskHost host;
    public AsyncResult subscription;

    public SubscriptionManager(TaskHost host) {
        this.host = host;
    }

    public final void subscribe() {
        // Repeated calls do nothing once a subscription exists.
        if (this.subscription != null) {
            return;
        }
        CompletableResult result = new CompletableResult();
        // The subscription is stored before the callbacks are attached, so a call made while they
        // are being attached already sees it and returns. Success and failure are both forwarded
        // into this result.
        this.subscription = result;
        this.host.tasks().addCallbacks(new SuccessForwarder(result, (byte) 4), new FailureForwarder(result, (byte) 5));
    }
}
